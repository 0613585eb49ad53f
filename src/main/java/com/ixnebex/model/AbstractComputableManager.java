/*
 * Adds compute-progress reporting to an XML-backed manager. Listener registration for progress and
 * completion, status and message text, image files, progress values and the completion signal all
 * go to one private ComputeProgressHandler. run calls the subclass's compute, and needToCompute
 * reports false unless a subclass overrides it.
 */
package com.ixnebex.model;

public abstract class AbstractComputableManager extends AbstractXMLManager implements Computable {

    /**
     * transient keeps the handler and the listeners registered on it out of Java serialization of
     * the manager.
     */
    private transient ComputeProgressHandler _computeProgressHandler = new ComputeProgressHandler();

    public AbstractComputableManager() {
        super();
    }

    public AbstractComputableManager(String name) {
        super(name);
    }

    public void addComputeListener(ComputeProgressListener listener) {
        _computeProgressHandler.addComputeListener(listener);
    }

    public void removeComputeProgressListener(ComputeProgressListener listener) {
        _computeProgressHandler.removeComputeProgressListener(listener);
    }

    public void addComputeCompleteListener(ComputeCompleteListener listener) {
        _computeProgressHandler.addComputeCompleteListener(listener);
    }

    public void removeComputeCompleteListener(ComputeCompleteListener listener) {
        _computeProgressHandler.removeComputeCompleteListener(listener);
    }

    /**
     * Running the manager means computing it, so it can be handed to code that calls run.
     */
    public void run() {
        compute();
    }

    public void setComputeStatusMessage(String msg) {
        _computeProgressHandler.setComputeStatusMessage(msg);
    }

    public void addComputeErrorMessage(String msg) {
        _computeProgressHandler.addComputeErrorMessage(msg);
    }

    public void addComputeWarningMessage(String msg) {
        _computeProgressHandler.addComputeWarningMessage(msg);
    }

    public void addComputeLogMessage(String msg) {
        _computeProgressHandler.addComputeLogMessage(msg);
    }

    public void addComputeMessage(String msg) {
        _computeProgressHandler.addComputeMessage(msg);
    }

    public void addComputeImage(String imgFile) {
        _computeProgressHandler.addComputeImage(imgFile);
    }

    public void setComputeProgress(int progress) {
        _computeProgressHandler.setComputeProgress(progress);
    }

    public void setModelProgress(int progress) {
        _computeProgressHandler.setModelProgress(progress);
    }

    public void computeComplete(boolean successful) {
        _computeProgressHandler.computeComplete(successful);
    }

    /**
     * Lets subclasses reach the handler directly for anything not forwarded here.
     */
    protected ComputeProgressHandler getComputeProgressHandler() {
        return _computeProgressHandler;
    }

    public boolean needToCompute() {
        return false;
    }
}
