/*
 * Adds compute-progress reporting to an ASCII-serialized manager by forwarding listener
 * registration, status, error, warning, log and message text, progress values and completion to
 * one private ComputeProgressHandler. run calls the subclass's compute, and needToCompute reports
 * false unless a subclass overrides it.
 */
package com.ixnebex.model;

public abstract class AbstractComputableAsciiSerializedManager extends AsciiSerializedManager implements Computable {

    /**
     * Created with the object, so the reporting calls work right after construction with no
     * further setup.
     */
    private ComputeProgressHandler _computeProgressHandler = new ComputeProgressHandler();

    public void addComputeListener(ComputeProgressListener listener) {
        _computeProgressHandler.addComputeListener(listener);
    }

    public void removeComputeProgressListener(ComputeProgressListener listener) {
        _computeProgressHandler.removeComputeProgressListener(listener);
    }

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
