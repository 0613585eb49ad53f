/*
 * Runs one or more Computables one after another on a background thread and shows their progress
 * in a Swing panel with a status line and progress bars. Messages go either to a text pane inside
 * the panel or to a named tab in the browser's messages view, chosen by a static flag when the
 * controls are built. Text is also written to a ComputeProgressLogger log file whenever one
 * exists. Progress updates from the compute thread are posted to the event thread through reusable
 * Runnable holders, while computeComplete runs its wrap-up on the event thread and waits for it.
 * The constructors call buildControls and then fillForm, and compute must be called afterwards to
 * start work.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.BrowserPreferences;
import com.ixnebex.client.ComputeProgressPanelParent;
import com.ixnebex.editors.ComputeProgressLogger;
import com.ixnebex.message.Message;
import com.ixnebex.message.MessageTabFactory;
import com.ixnebex.message.SimpleMessagesTab;
import com.ixnebex.model.Computable;
import com.ixnebex.model.ComputeCompleteListener;
import com.ixnebex.model.ComputeProgress;
import com.ixnebex.model.RealizationComputable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import rma.swing.RmaColor;
import rma.swing.RmaInsets;
import rma.swing.RmaJTextField;

/**
 * Registers itself with the current Computable in fillForm, so the computable's progress and
 * completion calls land in the ComputeProgress and ComputeCompleteListener methods below.
 */
public class ComputeProgressPanel extends JPanel
        implements ComputeProgress, ComputeCompleteListener {

    /** If true compute messages are displayed in the compute dialog, if false compute messages are sent to the MessagesView*/
    private static boolean _computeMessagesToComputeWindow = true;
    /** If true the compute panel will run unattended, closing itself when the compute completes */
    private static boolean _runUnattended = false;
    /**
     * The three colours are only defaults; compute replaces them with values read from the browser
     * preferences before any computable runs.
     */
    private Color _warningColor = Color.magenta;
    private Color _errorColor = Color.red;
    private Color _textColor = Color.black;
    private Font _textAreaFont = null;
    private JProgressBar _currentModelProgress;
    private JProgressBar _overallComputeProgress;
    private RmaJTextField _statusLine;
    private SimpleMessagesTab _messagesTab;
    private ComputeTextPane _messagesTxt;
    /**
     * Read only as the initial maximum of the overall bar; setModelCount later sets the real
     * maximum.
     */
    private int _numRecords;
    /**
     * Each holder is reused: a setter overwrites its value and then posts the same Runnable, so
     * when several calls queue up before the event thread runs, every posted run shows the latest
     * value.
     */
    private SetCurrentModelPositionRunner _setCurrentModelPositionRunner;
    private SetComputePositionRunner _setComputePositionRunner;
    private SetStatusRunner _setStatusRunner;
    /**
     * Computed in list order by compute; setComputable appends to it.
     */
    private List<Computable> _simulations;
    private ComputeProgressLogger _progressLogger;
    private String _msgViewName;
    private boolean _computeSuccessful;
    private JProgressBar _realizationComputeProgress;
    /**
     * Notified in insertion order on the event thread after the status, log and dialog wrap-up in
     * computeComplete.
     */
    private List<ComputeCompleteListener> _computeCompleteListeners = new ArrayList<ComputeCompleteListener>();
    private ExecutorService _executor;
    private Computable _simulation;
    private Thread _computeThread;
    /**
     * When true, the compute loop returns after the first computable whose compute returns false.
     */
    protected boolean _stopOnError = true;
    /**
     * Checked after each computable finishes, so a request to stop lets the one currently running
     * complete first.
     */
    private boolean _stopSubsequentComputes;
    private ComputeProgressPanelParent _parent;

    /**
     * Affects only panels built afterwards, because buildControls reads the flag once when it
     * chooses the message destination.
     */
    public static void setComputeMessagesToComputeWindow(final boolean toComputeWindow){
        _computeMessagesToComputeWindow = toComputeWindow;
    }
    /**
     * Read when computeComplete wraps up; when true and a parent exists, the dialog is closed
     * before listeners are notified.
     */
    public static void setRunUnattended(final boolean runUnattended){
        _runUnattended = runUnattended;
    }
    public ComputeProgressPanel(ComputeProgressPanelParent parent, final Computable sim) {
        super(new GridBagLayout());
        _parent = parent;
        _simulations = new ArrayList<Computable>(1);
        _simulations.add(sim);
        _simulation = sim;
        buildControls();
        fillForm();
    }
    /**
     * The list is copied, so later changes to the caller's list do not reach this panel. An empty
     * list leaves _simulation null, and fillForm then returns without doing anything.
     */
    public ComputeProgressPanel(ComputeProgressPanelParent parent,final List<Computable> sims) {
        super(new GridBagLayout());
        _parent = parent;
        _simulations = new ArrayList<Computable>();
        _simulations.addAll(sims);
        if (_simulations.size() > 0) {
            _simulation = _simulations.get(0);
        }
        buildControls();
        fillForm();
    }

    /**
     * Lays out rows top to bottom: message pane (row 0, only in window mode), status line,
     * current-model bar, overall bar, and realization bar. It then creates the three runners that
     * the progress setters rely on.
     */
    protected void buildControls() {
        _executor = Executors.newFixedThreadPool(1);
        Computable comp = null;
        if (_simulations != null && _simulations.size() > 0) {
            comp = _simulations.get(0);
            if (_parent != null){
                _parent.setTitle(BrowserI18n.getI18n("ComputeProgressDialog.Title").format(comp));
            }
        }
        GridBagConstraints gbc = new GridBagConstraints();
        // This choice is static and fixed per panel at build time. When messages go to the
        // messages view, _messagesTxt stays null, and the calls that use it check it for null.
        if (_computeMessagesToComputeWindow){
            _messagesTxt = new ComputeTextPane();
            _messagesTxt.setName("ComputeProgress");
            Dimension d = getPreferredSize();
            d.height = 300;
            d.width = 560;
            _messagesTxt.setPreferredSize(d);
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = RmaInsets.INSETS5505;
            add(new JScrollPane(_messagesTxt), gbc);
        }else{
            // The tab name is built from the first computable's name. An existing tab with that
            // name is reused after being cleared; otherwise a new one is registered under it.
            _msgViewName =BrowserI18n.getI18n("ComputeProgress.MessageTab").format(comp.getName());
            _messagesTab = (SimpleMessagesTab) Browser.getBrowserFrame().getMessagesView().getMessageView(_msgViewName);
            if (_messagesTab  != null){
                _messagesTab .clearMessages();
            } else {
                _messagesTab = new SimpleMessagesTab();
                MessageTabFactory.addMessageTab(_msgViewName, _messagesTab );
            }
        }
        _statusLine = new RmaJTextField();
        _statusLine.setName("status line");
        _statusLine.setEditable(false);
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        add(_statusLine, gbc);
        // Created with range 0 to 1 and then widened to 0 to 100, so setModelPosition values are
        // read against a maximum of 100.
        _currentModelProgress = new JProgressBar(0, 1);
        _currentModelProgress.setMaximum(100);
        _currentModelProgress.setStringPainted(true);
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        add(_currentModelProgress, gbc);
        // The tooltip override shows value and maximum, for example "2 of 5". The empty
        // setToolTipText call registers the bar with Swing's tooltip manager so that the override
        // is consulted.
        _overallComputeProgress = new JProgressBar(
                                                   0,
                                                   _numRecords) {
            public String getToolTipText(MouseEvent e) {
                return String.valueOf(getValue()) + " of " + getMaximum();
            }
        };
        _overallComputeProgress.setString(BrowserI18n.getI18n("ComputeProgressDialog.OverallProgress").getText());
        _overallComputeProgress.setToolTipText("");
        _overallComputeProgress.setStringPainted(true);
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        add(_overallComputeProgress, gbc);
        _realizationComputeProgress = new JProgressBar() {
            public String getToolTipText(MouseEvent e) {
                return String.valueOf(getValue()) + " of " + getMaximum();
            }
        };
        _realizationComputeProgress.setToolTipText("");
        _realizationComputeProgress.setString(BrowserI18n.getI18n("ComputeProgressDialog.RealizationProgress").getText());
        _realizationComputeProgress.setStringPainted(true);
        // Placed in row 4 and reuses the remaining horizontal-fill constraints; it stays hidden
        // until fillForm sees a RealizationComputable.
        gbc.gridy++;
        add(_realizationComputeProgress, gbc);
        _realizationComputeProgress.setVisible(false);
        _setCurrentModelPositionRunner = new SetCurrentModelPositionRunner();
        _setStatusRunner = new SetStatusRunner();
        _setComputePositionRunner = new SetComputePositionRunner();
    }

    /**
     * Detaches from the previous computable and closes its log, then appends the new one and
     * starts compute at once. compute starts its loop from the first list entry, so earlier
     * entries run again as well.
     */
    public void setComputable(Computable simulation) {
        if (_simulation != null){
            _simulation.removeComputeProgressListener(this);
        }
        if (_progressLogger != null){
            _progressLogger.closeLogFile();
        }
        _simulation = simulation;
        if (_simulation != null){
            _simulations.add(simulation);
            fillForm();
            compute();
        }
    }

    /**
     * Removing the listener before adding it keeps the panel from being registered twice when
     * fillForm runs again for the same computable. Each call resets the overall position to 0,
     * opens a fresh log file and clears the in-panel text.
     */
    public void fillForm(){
        if (_simulation == null){
            return;
        }
        _simulation.removeComputeProgressListener(this);
        _simulation.addComputeListener(this);
        if (_simulation instanceof RealizationComputable){
            RealizationComputable rc = (RealizationComputable)_simulation;
            setRealizationCount(rc.getNumberLifeCycles());
            setInitialRealization(rc.getInitialLifeCycle());
            _realizationComputeProgress.setVisible(true);
        }else{
            _realizationComputeProgress.setVisible(false);
        }
        int modelCnt = _simulation.getModelCount();
        setModelCount(modelCnt);
        setComputePosition(0);
        setupLogFile();
        if (_messagesTxt != null){
            _messagesTxt.setText("");
        }
    }

    /**
     * Any previous logger is closed before it is replaced. The anonymous subclass asks the panel
     * for its computable on each call, so the logger follows later changes of _simulation.
     */
    public void setupLogFile() {
        if (_progressLogger != null){
            _progressLogger.closeLogFile();
        }
        _progressLogger = new ComputeProgressLogger(){
            public Computable getComputable(){
                return ComputeProgressPanel.this.getComputable();
            }
        };
        _progressLogger.setupLogFile();
    }

    public Computable getComputable() {
        return _simulation;
    }

    /**
     * The overall bar is shown only for more than one model: a count of 1 hides it, and a count of
     * 3 shows it with maximum 3.
     */
    public void setModelCount(int cnt) {
        _overallComputeProgress.setVisible(cnt > 1);
        _overallComputeProgress.setMaximum(cnt);
    }

    /**
     * The count is stored only as the overall bar's maximum.
     */
    public int getModelCount() {
        return _overallComputeProgress.getMaximum();
    }

    public void setRealizationCount(int count) {
        _realizationComputeProgress.setMinimum(0);
        _realizationComputeProgress.setMaximum(count);
    }

    public void setInitialRealization(int initial) {
        _realizationComputeProgress.setValue(initial);
    }

    /**
     * Returns at once; the bar changes later on the event thread.
     */
    public void setModelPosition(int currentLocation) {
        _setCurrentModelPositionRunner.setCurrentLocation(currentLocation);
        run(_setCurrentModelPositionRunner);
    }

    public void setStatusMessage(String msg) {
        _setStatusRunner.setStatusMessage(msg);
        run(_setStatusRunner);
    }

    public void setComputePosition(int computePosition) {
        _setComputePositionRunner.setCurrentLocation(computePosition);
        run(_setComputePositionRunner);
    }

    /**
     * Logs with the fallback off because the text is displayed right below anyway. This also ends
     * the mutual recursion: addLogMessage(msg, true) with no logger calls here, and this call does
     * nothing further when the logger is absent.
     */
    public void addMessage(String msg) {
        addLogMessage(msg, false);
        if (_messagesTxt != null){
            _messagesTxt.addMessage(msg);
        }else{
            MutableMessage message = new MutableMessage(msg, _textColor);
            displayMessage(message);
        }
    }

    /**
     * When no logger exists, the text is shown as a normal message instead, so it is not lost.
     */
    public void addLogMessage(String msg) {
        addLogMessage(msg, true);
    }
    protected void addLogMessage(String msg, boolean addMessageIfNoLog) {
        if (_progressLogger == null) {
            if (addMessageIfNoLog){
                addMessage(msg);
            }
        } else {
            _progressLogger.addLogMessage(msg);
        }
    }

    public void addWarningMessage(String msg) {
        // The log gets the text wrapped in a localized warning format, while the display gets the
        // raw text in the warning colour.
        addLogMessage(BrowserI18n.getI18n("ComputeProgress.WarningMsg").format(msg), false);
        if (_messagesTxt != null){
            _messagesTxt.addWarningMessage(msg);
        }else{
            MutableMessage message = new MutableMessage(msg, _warningColor);
            displayMessage(message);
        }
    }

    public void addErrorMessage(String msg) {
        // Same split as warnings: a formatted error line in the log, and raw text in the error
        // colour on screen.
        addLogMessage(BrowserI18n.getI18n("ComputeProgress.ErrorMsg").format(msg), false);
        if (_messagesTxt != null){
            _messagesTxt.addErrorMessage(msg);
        }else{
            MutableMessage message = new MutableMessage(msg, _errorColor);
            displayMessage(message);
        }
    }

    public void clearMessageText() {
        if (_messagesTxt != null){
            _messagesTxt.clearMessages();
        }
    }

    /**
     * Images appear only in the in-panel pane and are dropped when messages go to the messages
     * view.
     */
    public void addImage(String imageFile) {
        if (_messagesTxt != null){
            _messagesTxt.addImage(imageFile);
        }
    }

    /**
     * Guarantees that each entry in the messages view ends in one line break: null or empty text
     * becomes "\n", "done" becomes "done\n", and "x\n" is left unchanged.
     */
    protected void displayMessage(MutableMessage msg) {
        String txt = msg.getMessageTxt();
        if (txt == null || txt.length() == 0) {
            txt = "\n";
        } else {
            if (txt.charAt(txt.length() - 1) != '\n') {
                txt += "\n";
            }
        }
        msg.setMessageTxt(txt);
        Browser.getBrowserFrame().addMessage(_msgViewName, msg);
    }

    /**
     * Queues the work on the event thread without waiting, so callers on the compute thread are
     * not blocked.
     */
    private void run(Runnable run) {
        SwingUtilities.invokeLater(run);
    }

    /**
     * Records the result and then runs the wrap-up on the event thread. It runs inline when
     * already on that thread; otherwise invokeAndWait blocks the caller, so the compute loop
     * continues only after listeners have run.
     */
    public void computeComplete(final boolean successful) {
        _computeSuccessful = successful;
        System.out.println("============>compute complete success="+successful);
        final boolean wasSuccessful = successful;
        Runnable computeComplete = new Runnable() {
            public void run() {
                try {
                    System.out.println("============>run:compute complete runUnattended="+_runUnattended);
                    // Switches the dialog button back from cancel to close once computing ends.
                    if (ComputeProgressPanel.this._parent != null){
                        JButton closeCancelButton = ComputeProgressPanel.this._parent.getCloseCancelButton();
                        if (closeCancelButton != null){
                            closeCancelButton.setText(BrowserI18n.getI18n("ComputeProgressDialog.CloseButon").getText());
                            closeCancelButton.setActionCommand("close");
                        }
                    }

                    // Even on the event thread this posts through invokeLater, so the status text
                    // appears after this Runnable returns.
                    if (wasSuccessful) {
                        setStatusMessage(BrowserI18n.getI18n("Compute.Successful").getText());
                    } else {
                        setStatusMessage(BrowserI18n.getI18n("Compute.Failed").getText());
                    }
                    if (null != _simulation) {
                        _simulation.removeComputeProgressListener(ComputeProgressPanel.this);
                    }
                    closeLogFile();

                    // Closes the dialog before notifying listeners, so listeners run with the
                    // dialog already closed.
                    if(ComputeProgressPanel.this._runUnattended && ComputeProgressPanel.this._parent != null){
                        ComputeProgressPanel.this._parent.closeDialog(false);
                    }
                    System.out.println("============>run:compute complete listeners="+_computeCompleteListeners.size());
                    for(int i = 0; i < _computeCompleteListeners.size(); i++){
                            _computeCompleteListeners.get(i).computeComplete(wasSuccessful);
                    }
                } finally {
                }
            }
        };

        if (EventQueue.isDispatchThread()) {
            computeComplete.run();
        } else {
            try {
                EventQueue.invokeAndWait(computeComplete);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the compute thread can still see that it was
                // interrupted.
                Thread.currentThread().interrupt();
            } catch (InvocationTargetException e) {
                System.out.println(
                          "computeComplete:Caught InvocationTargetException.\n" +
                                        e.getLocalizedMessage());
                e.printStackTrace();
            }
        }
    }

    public void stopSubsequentComputes(boolean stopThem) {
        _stopSubsequentComputes = stopThem;
    }

    public void setStopOnError(boolean stopOnError) {
        _stopOnError = stopOnError;
    }

    public boolean shouldStopOnError(){
        return _stopOnError;
    }

    protected void closeLogFile() {
        if (_progressLogger != null) {
            _progressLogger.closeLogFile();
        }
    }

    /**
     * Reads the message colours from the "ComputeMessages" preference node, with black, red and
     * orange as defaults. It starts the compute thread only when the parent is visible or there is
     * no parent.
     */
    public void compute() {
        BrowserPreferences bprefs = Browser.getBrowserFrame().getPreferences();
        Preferences prefs = bprefs.getNode("ComputeMessages");
        String s = prefs.get("NormalMessage", "black");
        s = prefs.get("NormalMessage", "black");
        _textColor = RmaColor.parseColorString(s);
        s = prefs.get("ErrorMessage", "red");
        _errorColor = RmaColor.parseColorString(s);
        s = prefs.get("WarningMessage", "orange");
        _warningColor = RmaColor.parseColorString(s);
        boolean visible = true;
        if (_parent != null){
            visible = _parent.isVisible();
        }
        if (visible && _simulations != null) {
            Runnable run = new Runnable() {
                public void run() {
                    // The visibility check is made before each computable, so hiding the panel
                    // stops the loop at the next boundary without cancelling the running compute.
                    for (int i = 0; i < _simulations.size() && ComputeProgressPanel.this.isVisible(); i++) {
                        _simulation = _simulations.get(i);
                        if (_simulation != null) {
                            fillForm();
                            if (_parent != null){
                                _parent.setTitle(BrowserI18n.getI18n("ComputeProgressDialog.Title").format(_simulation));
                            }
                            addMessage("\n");
                            addMessage("Computing " + _simulation.getName());
                            addMessage("\n");
                            // Posted to the event thread because this code runs on the compute
                            // thread; it turns the close button into a cancel button for the run.
                            SwingUtilities.invokeLater(new Runnable(){
                                public void run () {
                                    if (ComputeProgressPanel.this._parent != null){
                                        JButton closeCancelButton = ComputeProgressPanel.this._parent.getCloseCancelButton();
                                        closeCancelButton.setText(BrowserI18n.getI18n("ComputeProgressDialog.CancelButon").getText());
                                        closeCancelButton.setActionCommand("cancel");
                                    }
                                }
                            });
                            // Blocks this thread for the whole run. For example, with three
                            // computables where the second returns false and _stopOnError is true,
                            // computeComplete(false) runs and the third is never started.
                            if (!_simulation.compute()){
                                computeComplete(false);
                                if (_stopOnError){
                                    return;
                                }
                            }
                            if (_stopSubsequentComputes){
                               return;
                            }
                            // Shows the parent dialog again after each computable if it was hidden
                            // during the run.
                            if (_parent != null && !_parent.isVisible()){
                                _parent.setVisible(true);
                            }
                        }
                    }
                }
            };
            _computeThread = new Thread(run,"ComputeProgressDialog Compute Thread");
            // Priority 3 is below Thread.NORM_PRIORITY (5), so the computation yields to the UI
            // and other normal-priority threads.
            _computeThread.setPriority(3);
            _computeThread.start();
        }
    }

    /**
     * A null listener is ignored. Duplicates are kept and are notified once per registration.
     */
    public void addComputeCompleteListener(ComputeCompleteListener ccl){
        if (ccl == null){
            return;
        }
        _computeCompleteListeners.add(ccl);
    }

    public void removeComputeCompleteListener(ComputeCompleteListener ccl){
        _computeCompleteListeners.remove(ccl);
    }

    /**
     * These runners are posted by run() and touch Swing components only from inside run, so the
     * components are changed only on the event thread.
     */
    class SetCurrentModelPositionRunner implements Runnable {
        int _currentLocation;

        public void setCurrentLocation(int currentLocation) {
            _currentLocation = currentLocation;
        }

        public void run() {
            _currentModelProgress.setValue(_currentLocation);
        }
    }

    class SetComputePositionRunner implements Runnable {
        int _currentLocation;

        public void setCurrentLocation(int currentLocation) {
            _currentLocation = currentLocation;
        }

        public void run() {
            _overallComputeProgress.setValue(_currentLocation);
        }
    }

    class SetStatusRunner implements Runnable {
        String _msg;

        public void setStatusMessage(String msg) {
            _msg = msg;
        }

        public void run() {
            _statusLine.setText(_msg);
        }
    }

    /**
     * Overrides the Message setters as public so that displayMessage can rewrite the text before
     * handing the message to the browser frame.
     */
    class MutableMessage extends Message {
        MutableMessage(String msg, Color foreground) {
            super(msg, foreground);
        }

        public void setMessageBackgroundColor(Color color) {
            super.setMessageBackgroundColor(color);
        }

        public void setMessageForegroundColor(Color color) {
            super.setMessageForegroundColor(color);
        }

        public void setMessageTxt(String text) {
            super.setMessageTxt(text);
        }
    }

    /**
     * When called off the event thread, it re-posts itself to that thread. On the event thread it
     * sets the value only when it differs from the current one.
     */
    public void setRealizationPosition(final int pos) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setRealizationPosition(pos);
                }
            });
        } else {
            int value = _realizationComputeProgress.getValue();
            if (value != pos){
                _realizationComputeProgress.setValue(pos);
            }
        }
    }

    public void newLogFile() {
        setupLogFile();
    }

    /**
     * Reflects the argument of the most recent computeComplete call, and is false before any call.
     */
    public boolean wasComputeSuccessful() {
        return _computeSuccessful;
    }

    /**
     * Cancels only the computable currently assigned, returning false when there is none.
     */
    public boolean cancelCompute() {
        if (_simulation != null){
            return _simulation.cancelCompute();
        }
        return false;
    }
}
