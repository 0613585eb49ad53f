package com.ixnebex.io;

import hec.appInterface.AppDaddy;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.FilenameFilter;

import javax.swing.ProgressMonitor;
import javax.swing.SwingWorker;

/**
 * This class will copy a directory in a background thread. Updates on the
 * progress are sent to the ProgressMonitor. This class creates and then
 * executes a CopyDirTask.
 *
 */
public class CopyDirProgressCallbackImpl {
    private int _copyNotifyCnt;
    private volatile ProgressMonitor _monitor;
    private String _srcDir;
    private String _destDir;
    private CopyDirTask _task;
    private int _totalFileCnt;
    private CopyListener _copyCallback;
    private FilenameFilter _filter;
    private FilenameFilter _excludeFilter;

    /**
     * Construct a CopyDirProgressCallbackImpl object that will copy a
     * directory.
     *
     * @param copyNotifyCnt A message is sent to the ProgressMonitor for every
     * n files copied.
     * @param srcDir the directory to copy
     * @param destDir the destination directory.
     * @param msg the message for the ProgressMonitor.
     * @param note a note for the ProgressMonitor.
     * @param excludeFilter the filter to use when filtering files. All files
     * that return true will be excluded from the copy. If null all files will
     * be copied.
     * @param callback the callback object to be notified when the copy is
     * completed.
     */
    public CopyDirProgressCallbackImpl(int copyNotifyCnt, final String srcDir,
            final String destDir, String msg, String note, FilenameFilter excludeFilter, CopyListener callback) {
        _srcDir = srcDir;
        _destDir = destDir;
        _copyNotifyCnt = copyNotifyCnt;
        // The file total is counted once, before copying starts, and is used as the 100% mark for
        // the progress bar.
        _totalFileCnt = FileManagerImpl.getFileManager().getFileCount(srcDir);

        _monitor = new ProgressMonitor((Component) AppDaddy.getFrame(), msg, note, 0, 100);
        // Both delays are zero so the monitor appears at once instead of waiting to estimate the
        // copy time.
        _monitor.setMillisToDecideToPopup(0);
        _monitor.setMillisToPopup(0);
        _task = new CopyDirTask();
        _copyCallback = callback;
        _excludeFilter = excludeFilter;

        _task.addPropertyChangeListener(new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // Runs on the event thread when the worker calls setProgress; _monitor is null
                // once copyFinished has closed it, so updates after that are ignored.
                if ("progress".equals(evt.getPropertyName())) {
                    int progress = (Integer) evt.getNewValue();
                    ProgressMonitor monitor = _monitor;
                    if (monitor != null) {
                        monitor.setProgress(progress);
                        String message = String.format("Copied %d files of %d.\n", _task.getCopyCount(), _totalFileCnt);
                        monitor.setNote(message);
                        if (monitor.isCanceled() || _task.isDone()) {
                            if (monitor.isCanceled()) {
                                // Cancelling the user's dialog cancels the worker, and
                                // copyCanceled then reports true to the copy loop.
                                _task.cancel(true);
                            }
                        }
                    }
                }
            }
        });
        _task.execute();
    }

    /**
     * This class is the actual background thread that the ProgressMonitor will
     * call when tracking it's progress. When an instance of this class is
     * executed it will cause the directory to be copied.
     *
     */
    class CopyDirTask extends SwingWorker<Void, Void> implements CopyDirProgressCallback {
        private int _copyCnt;

        public CopyDirTask() {
        }

        @Override
        public Void doInBackground() {
            setProgress(0);
            try {
                if (!FileManagerImpl.getFileManager().copyDirectory(_srcDir, _destDir, _excludeFilter, this)) {
                    AppDaddy.getApp().postError("Failed to copy all files from " + _srcDir, "Copy Error");
                }
            } catch (Throwable t) {
                System.out.println("doInbackground:Error " + t);
                AppDaddy.getApp().postError("Failed to copy all files from " + _srcDir + ": " + t, "Copy Error");
                if (_monitor != null) {
                    copyFinished(_copyCnt);
                }
                // Any error ends the task as cancelled, so the error path and a user cancel look
                // the same to listeners.
                cancel(true);
            }
            return null;
        }

        @Override
        public void done() {
            if (_monitor != null) {
                _monitor.setProgress(0);
            }
        }

        public int getCopyCount() {
            return _copyCnt;
        }

        @Override
        public void fileCopied(int totalcnt) {
            this._copyCnt = totalcnt;
            // Percent of the precounted total, for example 25 of 200 files gives 12. If more files
            // are copied than were counted, the value is held at 100.
            int percent = Math.min(100, (int) ((totalcnt / ((double) _totalFileCnt)) * 100.0));
            setProgress(percent);
        }

        @Override
        public int getNotifyCount() {
            return _copyNotifyCnt;
        }

        @Override
        public void copyFinished(int totalCopied) {
            // Called by the copy code; the monitor is closed and dropped before the caller's
            // listener is told.
            _monitor.close();
            _monitor = null;
            if (_copyCallback != null) {
                _copyCallback.copyFinished(totalCopied);
            }

        }

        @Override
        public boolean copyCanceled() {

            return super.isCancelled();
        }
    }
}
