/*
 * Lists running Java processes by running the JDK's jps tool, and shows a thread dump of a chosen
 * process by running jstack, with each dump in its own closable tab. The JDK directory is kept in
 * user preferences under "JdkDir". When the window opens without that value, the options dialog
 * asks for it before the list is filled. Selecting a list entry finds or creates a StackTab keyed
 * by the entry text, and the tab runs jstack on a background thread, then hands the text back to
 * the event thread. Both tools go through launchProcess, which starts the process, drains stdout
 * and stderr on two OutputReader threads and waits for them before returning.
 */
package com.ixnebex.ui;

import com.ixnebex.io.ProcessOutput;
import com.ixnebex.swing.RmaFileChooserField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJFrame;
import rma.swing.RmaJList;
import rma.swing.RmaJTextArea;
import rma.swing.list.RmaListModel;

public class RmaStack
    extends RmaJFrame
{
    // start main application panel widgets
    private RmaJList _procList;
    /**
     * Root JDK directory; jps and jstack are looked up under its bin folder. It is null until read
     * from preferences or set by the options dialog, and getProcesses does nothing while it is
     * null.
     */
    private String _jdkdir;
    /**
     * Read each time a trace is generated, so toggling it only affects the next jstack run, which
     * then gets the "-l" argument.
     */
    private JCheckBoxMenuItem _longListingMenu; // view->long listing switch

    // end main application panel widgets

    private JTabbedPane _tabbedPane;
    /**
     * Loaded once in buildControls. When it is null, tab headers fall back to a text button.
     */
    private ImageIcon _closeXIcon;
    /**
     * Icon size plus 2 pixels each way; assigned only when the icon loaded, and used only in that
     * case.
     */
    private Dimension _closeButtonSize;
    /**
     * Preferences node for this class's package, holding the "JdkDir" key.
     */
    private Preferences _prefs;

    /**
     * The order matters: addListeners refers to widgets that buildControls creates. The explicit
     * 500x600 size replaces the packed size, and a null reference component centres the frame on
     * screen.
     */
    public RmaStack()
    {
        buildControls();
        addListeners();
        pack();
        setSize(500, 600);
        setLocationRelativeTo(null);
    }

    protected void buildControls()
    {
        // Must run first, because windowOpened and optionsAction read this node.
        _prefs = Preferences.userNodeForPackage(getClass());
        GridBagConstraints gbc;
        // Grid: the list label and process list sit on row 0, the "StackTrace" label on row 1, and
        // the tabs on row 2 spanning both columns.
        getContentPane().setLayout(new GridBagLayout());
        setTitle("RMA Stacktrace");
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

        buildMenus();

        JLabel label = new JLabel("Java Processes");
        label.setDisplayedMnemonic('J');
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add ( label, gbc );

        _procList = new RmaJList(){
            // keep the process list short
            public Dimension getPreferredScrollableViewportSize(){
                // Only the height is overridden, to 50 pixels, so the list stays short and leaves
                // room for the tabs; the width stays what the list computes.
                Dimension d = super.getPreferredScrollableViewportSize();
                d.height = 50;
                return d;
            }
        };
        label.setLabelFor(_procList);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        // Vertical weight 0.9 against 1.0 for the tab pane, so the two share extra height nearly
        // equally.
        gbc.weighty = 0.9;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add ( new JScrollPane(_procList), gbc );

        label = new JLabel("StackTrace");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(label, gbc);

        _tabbedPane = new JTabbedPane();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add ( _tabbedPane, gbc );

        // the closeX.gif image is used for the tab close buttons.
        _closeXIcon = RmaImage.getImageIcon("closeX.gif");
        // The button size is only needed when icon buttons can be made.
        if (_closeXIcon != null)
            _closeButtonSize = new Dimension(_closeXIcon.getIconWidth() + 2, _closeXIcon.getIconHeight() + 2);
    }

    /** builds the menu bar for this application's main frame window. */
    private void buildMenus()
    {
        JMenuItem optsMenuItem;
        JMenuBar mbar = new JMenuBar();

        // ==== File menu ======================================================
        JMenu fileMenu = new JMenu("File");
        fileMenu.setMnemonic(KeyEvent.VK_F);
        mbar.add(fileMenu);

        // Opens the JDK directory dialog; on OK it stores the directory and reloads the list.
        optsMenuItem = new JMenuItem("Options", KeyEvent.VK_O);
        optsMenuItem.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){ optionsAction(); }
        });
        fileMenu.add(optsMenuItem);
        fileMenu.addSeparator();

        JMenuItem closeMenuItem = new JMenuItem("Exit", KeyEvent.VK_E);
        closeMenuItem.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){ System.exit(0); }
        });
        fileMenu.add(closeMenuItem);

        // ==== View menu ======================================================
        JMenu viewMenu = new JMenu("View");
        viewMenu.setMnemonic(KeyEvent.VK_V);
        mbar.add(viewMenu);

        JMenuItem menuItem;
        menuItem = new JMenuItem("Refresh Process List", KeyEvent.VK_R);
        menuItem.addActionListener(new ActionListener(){
            // Runs jps synchronously, because launchProcess waits for it to exit before the list
            // model is replaced.
            public void actionPerformed(ActionEvent e){ getProcesses(); }
        });
        viewMenu.add(menuItem);

        _longListingMenu = new JCheckBoxMenuItem("Long Listing");
        _longListingMenu.setMnemonic('L');
        viewMenu.add(_longListingMenu);

        // ================= everything added; set this frame's menu bar =====
        setJMenuBar(mbar);
    }

    private void addListeners()
    {
        _procList.addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e){
                // Skips interim events while the selection is still changing, such as during a
                // mouse drag, so jstack runs once for each final selection.
                if (e.getValueIsAdjusting()) return;
                createStackTraceAction();
            }
        });
        addWindowListener(new WindowAdapter(){
            public void windowOpened(WindowEvent e){
                // Checked once on first open. A missing value shows the options dialog, which
                // loads the processes itself on OK; cancelling leaves the list empty.
                _jdkdir = _prefs.get("JdkDir", null);
                // launch options dialog if jdkdir not present
                if (_jdkdir == null)
                    optionsAction();
                else
                    getProcesses();
            }
        });
    }

    protected void optionsAction()
    {
        // Pre-fills the field with "" rather than null when nothing is stored.
        String jdkDir = _prefs.get("JdkDir", "");
        OptionsDialog dlg = new OptionsDialog(jdkDir);
        // The dialog is modal, so this call blocks until OK, Cancel or the window's close button
        // hides it.
        dlg.setVisible(true);
        if (dlg.isCanceled()) return;
        _jdkdir = dlg.getJdkDir();
        // Stored before the refresh, so the next start skips the dialog.
        _prefs.put("JdkDir", _jdkdir);
        getProcesses();
    }

    /** triggered from procList selection event; but it actually 
     * just adds a tab and lets the tab do its thing. */
    protected void createStackTraceAction()
    {
        // Null when nothing is selected.
        String value = (String)_procList.getSelectedValue();
        if(value == null){
            return;
        }
        int cnt = _tabbedPane.getTabCount();
        StackTab stab = null;
        // Tabs are matched by the header's text, which is the full list entry. Selecting the same
        // entry again reuses its tab and regenerates the trace instead of opening a duplicate.
        for(int i = 0; i < cnt; i++){
            TabTitle title = (TabTitle)_tabbedPane.getTabComponentAt(i);
            if(value.equals(title.getText())){
                stab = (StackTab)_tabbedPane.getComponentAt(i);
                break;
            }
        }

        if (stab == null){
            stab = new StackTab(value);
            // Added with a null title because the TabTitle panel set below replaces the header. A
            // new tab is always last, hence index tabCnt - 1.
            _tabbedPane.addTab(null, stab);
            // specifically set the tab header
            int tabCnt = _tabbedPane.getTabCount();
            _tabbedPane.setTabComponentAt(tabCnt - 1, stab.getHeaderComponent());
        }

        // Runs for both new and reused tabs.
        stab.generateStackTraceAction();
    }

    protected void getProcesses()
    {
        if (_jdkdir == null)
            return;

        // Builds <jdk>/bin/jps.exe with the platform separator.
        String jps = _jdkdir + File.separator + "bin" + File.separator + "jps.exe";
        String cmdStr[] = new String[]{jps}; // just need the process name

        ProcessOutput pout = new ProcessOutput(cmdStr[0], "", 0);
        launchProcess(cmdStr, pout);
        // Each stdout line of jps becomes one list entry in jps's "pid name" form. StackTab later
        // takes the text before the first space as the pid.
        RmaListModel newModel = new RmaListModel(true, pout.getOutput());
        _procList.setModel(newModel);
    }

    /** a wrapper for Runtime.exec() */
    protected int launchProcess(String cmdStr[], ProcessOutput pout)
    {
        // Returns the exit code, or -1 when the process cannot be started (after an error dialog)
        // or when waiting is interrupted. Lines reach pout as they arrive, with stdout and stderr
        // kept separate.
        BufferedReader stdoutReader, stderrReader;

        OutputReader stdoutOutputReader = null, stderrOutputReader = null;
        try{

            Process proc;

            try{
                System.out.println("launchProcess:launching " + cmdStr[0]);
                // exec with an array passes each element as one argument, so a JDK path with
                // spaces needs no quoting.
                proc = Runtime.getRuntime().exec(cmdStr);
            }
            catch(IOException e){
                JOptionPane.showMessageDialog(this, 
                    "Error launching " + cmdStr[0] + "\nError:" + e.getMessage(), "Exec Error", JOptionPane.ERROR_MESSAGE);
                e.printStackTrace();
                return -1;
            }

            stdoutReader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
            stderrReader = new BufferedReader(new InputStreamReader(proc.getErrorStream()));

            // Each OutputReader starts its thread in its constructor, so both pipes are drained
            // while waitFor blocks, and a chatty process cannot stall on a full pipe.
            stdoutOutputReader = readOutput(stdoutReader, pout, "stdout", false);
            stderrOutputReader = readOutput(stderrReader, pout, "stderr", true);

            pout.setProcess(proc);

            int rv = -1;
            try{
                rv = proc.waitFor();
                // The readers finish the lines still buffered before they are closed below.
                stdoutOutputReader.join();
                stderrOutputReader.join();
            }
            catch(InterruptedException e){
                System.out.println("generateStackTraceAction:error waiting on process " + e);
                e.printStackTrace();
            }
            // If the wait was interrupted, rv stays -1 and the readers may not have been joined.
            System.out.println("launchProcess:proc exited with a " + rv);
            pout.setExitCode(rv);
            return rv;
        }
        finally{
            // just to make sure the reader's got cleaned up
            if(stdoutOutputReader != null){
                // Runs on every exit after the process started. Closing a reader makes its
                // thread's loop end at the null check or through the caught IOException.
                stdoutOutputReader.close();
            }
            if(stderrOutputReader != null){
                stderrOutputReader.close();
            }
        }
    }

    /**
     * Joins the lines with a newline after each one, including the last, so ["a","b"] gives
     * "a\nb\n"; null gives "". The initial capacity assumes about 80 characters per line.
     */
    private String listToString(List output)
    {
        if (output == null) return "";
        int size = output.size();
        StringBuffer buf = new StringBuffer(size*80);
        for(int i = 0; i < size; i++){
            buf.append(output.get(i));
            buf.append("\n");
        }
        return buf.toString();
    }

    /**
     * Returns a reader thread that is already running.
     */
    public OutputReader readOutput(BufferedReader reader, ProcessOutput output, String name, boolean isStdErr)
    {
        return new OutputReader(reader, output, name, isStdErr);
    }

    /** inner class for encapsulating buffer reading from the std i/o streams
    of the process that was launched */
    private class OutputReader
        extends Thread
    {
        private BufferedReader _reader;
        private ProcessOutput _output;
        /**
         * Written only by the reader thread; hasReadLines and getLinesRead read it without
         * synchronisation.
         */
        private long _linesRead;
        /**
         * Chooses which ProcessOutput list each line goes to.
         */
        private boolean _isStdErr;
        public OutputReader(BufferedReader reader, ProcessOutput output, String name, boolean isStdErr)
        {
            super(name + " Reader");
            _output = output;
            _reader = reader;
            _isStdErr = isStdErr;
            // NORM_PRIORITY + 2 is 7 on the 1 to 10 scale. Starting in the constructor means the
            // thread is live before launchProcess holds the object.
            setPriority(Thread.NORM_PRIORITY + 2);
            start();
        }

        public void close()
        {
            // _reader is nulled only after a successful close, so a second call does nothing; a
            // failed close leaves it set.
            if (_reader != null) try{
                _reader.close();
                _reader = null;
            }
            catch (IOException e){
                System.out.println("close: IOException " + e);
            }
        }

        public void run()
        {
            if (_reader == null) return;
            String line;
            System.out.println("readOutput: " + getName() + " started");
            try{
                // Loops until end of stream, which comes when the process closes that output, or
                // until close() nulls the field.
                while ((_reader != null) && (line = _reader.readLine()) != null){
                    _linesRead++;
                    if (_isStdErr)
                        _output.addStdErrLine(line);
                    else
                        _output.addStdOutLine(line);
                }
            }
            catch(IOException e){
                System.out.println("readOutput:IOException " + e);
            }
        }

        public boolean hasReadLines(){ return (_linesRead > 0); }
        public long getLinesRead(){ return _linesRead; }
    }

    /**
     * One tab's panel: a read-only text area with the jstack output for the process named by
     * _tabName, plus the TabTitle that the frame installs as the tab header.
     */
    class StackTab
        extends JPanel
    {
        private RmaJTextArea _stackTxt;
        private String _tabName;
        private TabTitle _tabHeader;

        public StackTab(String processName)
        {
            _tabName = processName;
            buildControls();
        }

        public Component getHeaderComponent(){
            return _tabHeader;
        }

        protected void buildControls()
        {
            // The header is made first so that getHeaderComponent is non-null right after
            // construction, which createStackTraceAction relies on.
            _tabHeader = new TabTitle(_tabName, this);
            setLayout(new GridBagLayout());

            _stackTxt = new RmaJTextArea();
            // 30 rows by 50 columns only sets the preferred size; the scroll pane with fill BOTH
            // lets it grow.
            _stackTxt.setRows(30);
            _stackTxt.setColumns(50);
            _stackTxt.setEditable(false);

            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = RmaInsets.INSETS5505;
            add(new JScrollPane(_stackTxt), gbc);
        }

        public void setText(String txt){ _stackTxt.setText(txt); }

        public String getTabName(){ return _tabName; }

        /** runs jstack for the process id at the start of the tab name
         * in a background thread and shows its output in this tab.
         */
        public void generateStackTraceAction()
        {
            String value = getTabName();
            if(value == null){
                _stackTxt.setText("");
                return;
            }
            // Names use jps's "pid name" form, so "4312 Main" gives idx 4 and pid "4312". A name
            // with no space, or one starting with a space (an empty pid), clears the text instead
            // of running jstack.
            int idx = value.indexOf(" ");
            if (idx == -1){
                _stackTxt.setText("");
                return;
            }
            String pidStr = value.substring(0, idx);

            if (pidStr == null || pidStr.length() == 0){
                _stackTxt.setText("");
                return;
            }

            // Uses the frame's current _jdkdir at the time of the call.
            String jstack = _jdkdir + File.separator + "bin" + File.separator + "jstack.exe";
            int size = 2;
            // With Long Listing checked the command is {jstack, "-l", pid}; otherwise it is
            // {jstack, pid}.
            if (_longListingMenu.isSelected())
                size = 3;
            final String cmdStr[] = new String[size];
            cmdStr[0] = jstack;
            if (size == 3){
                cmdStr[1] = "-l";
                cmdStr[2] = pidStr;
            }
            else{
                cmdStr[1] = pidStr;
            }

            // Runs jstack off the event thread so the window stays responsive while launchProcess
            // waits. The text is built here and only handed to Swing through invokeLater.
            Thread t = new Thread("StackTrace for " + getTabName())
            {
                public void run()
                {
                    ProcessOutput pout = new ProcessOutput(cmdStr[0], "", 0);
                    launchProcess(cmdStr, pout);
                    final String s = listToString(pout.getOutput());
                    EventQueue.invokeLater(new Runnable(){
                        public void run(){
                            try{
                                _stackTxt.setText(s);
                                // Moving the caret to 0 scrolls the view back to the top of the
                                // dump.
                                _stackTxt.setCaretPosition(0);
                            }
                            catch(Exception e){
                            }
                            finally{
                                // back to the wimpy cursor
                                setCursor(Cursor.getDefaultCursor());
                            }
                            // Brings this tab to the front once its text is ready, even if the
                            // user picked another tab in the meantime.
                            _tabbedPane.setSelectedComponent(StackTab.this);
                        }
                    });
                }
            };
            // set mouse to hourglass
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // The wait cursor is set on this panel before the thread starts. It is cleared on the
            // event thread in the finally block above, even if setting the text failed.
            t.start();
        }
    }

    /**
     * Header for one StackTab. Its title text is also the key createStackTraceAction uses to find
     * an existing tab.
     */
    class TabTitle
        extends JPanel
    {
        private String _title;
        private StackTab _stackTab;

        public TabTitle(String title, StackTab tab)
        {
            _title = title;
            _stackTab = tab;
            buildControls();
        }

        public String getText(){ return _title; }

        protected void buildControls()
        {
            setBackground(null); // transparent
    
            // label for the tab header
            JLabel tabLabel = new JLabel(_title);

            JButton tabCloseButton;

            if (_closeXIcon != null){
                // close button
                tabCloseButton = new JButton(_closeXIcon);
                // Uses the frame's icon-based size, which exists whenever _closeXIcon is non-null.
                tabCloseButton.setPreferredSize(_closeButtonSize);
            }
            else{
                tabCloseButton = new JButton("X");
            }
            tabCloseButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The index is looked up at click time because closing earlier tabs shifts the
                    // positions.
                    int closeTabNumber = _tabbedPane.indexOfComponent(_stackTab);
                    _tabbedPane.removeTabAt(closeTabNumber);
                }
            });

            add(tabLabel, BorderLayout.WEST);
            add(tabCloseButton, BorderLayout.EAST);
        }
    }

    /**
     * Modal dialog that edits the JDK directory. The caller shows it, then reads isCanceled and
     * getJdkDir once it is hidden.
     */
    class OptionsDialog
        extends RmaJDialog
    {
        // start widgets
        private RmaFileChooserField _jdkDirFld;
        private ButtonCmdPanel _cmdPanel;
        // end widgets

        // Stays true when the dialog is closed by its window's close button.
        protected boolean _canceled = true;

        /** create dialog to set an option */
        public OptionsDialog(String jdkDir)
        {
            // Modal with the frame as owner, so setVisible(true) in the caller blocks.
            super(RmaStack.this, true); // modal
            buildControls();
            addListeners();

            // fill up the controls after they have been added
            _jdkDirFld.setText(jdkDir);

            pack();
            setLocationRelativeTo(getParent());
        }

        protected void buildControls()
        {
            setTitle("Options");
            getContentPane().setLayout(new GridBagLayout());
            GridBagConstraints gbc;

            // jdk directory
            JLabel label = new JLabel("JDK Directory:");
            label.setDisplayedMnemonic('J');
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = RmaInsets.INSETS5505;
            getContentPane().add(label, gbc);

            _jdkDirFld = new RmaFileChooserField();
            _jdkDirFld.setOpenDirectory();
            label.setLabelFor(_jdkDirFld);
            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = RmaInsets.INSETS5505;
            getContentPane().add(_jdkDirFld, gbc);

            // ok/cancel controls
            _cmdPanel = new ButtonCmdPanel(12);
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 10;
            gbc.weightx = 1.0;
            // This is the only row with a non-zero vertical weight, so it takes all extra height,
            // and SOUTHWEST keeps the buttons at the bottom.
            gbc.weighty = 0.00001;
            gbc.gridwidth = 2;
            gbc.anchor = GridBagConstraints.SOUTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = RmaInsets.INSETS5505;
            getContentPane().add(_cmdPanel, gbc);
        }

        protected void addListeners()
        {
            _cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener(){
                public void buttonCmdActionPerformed(ActionEvent e){
                    switch (e.getID()){
                    // Clears the cancel flag before hiding; hiding releases the blocked setVisible
                    // call in optionsAction.
                    case 8: // ok
                        _canceled = false;
                        setVisible(false);
                        break;
                    case 4: // cancel
                        _canceled = true;
                        setVisible(false);
                        break;
                    }
                }
            });
        }

        public String getJdkDir(){ return _jdkDirFld.getPath(); }
        public boolean isCanceled(){ return _canceled; }
    }

    public static void main(String[] args)
    {
        // Builds and shows the frame on the event dispatch thread.
        EventQueue.invokeLater(new Runnable(){
            public void run(){ new RmaStack().setVisible(true); }
        });
    }
}
