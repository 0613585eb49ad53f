/*
 * Displays the main attributes of Java jar manifests in a window, with one sortable two-column tab
 * per opened jar. Jars come from a multi-select file chooser, from a dialog listing the jars on
 * the running program's class path, or from files dropped onto the frame. All three routes end in
 * openJarFile, which reads the manifest, fills a ManifestPanel, adds it as the selected tab and
 * then closes the jar. The constructor must build the controls before adding listeners, because
 * the listeners are attached to menu items that only exist once buildMenus has run.
 */
package com.ixnebex.editors;

import com.ixnebex.client.LookAndFeel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.RowSorter;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJFrame;
import rma.swing.RmaJList;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextField;
import rma.swing.list.RmaListModel;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

public class ManifestEditor extends RmaJFrame{

    private JTabbedPane             _tabbedPane;
    private JMenuItem               _openMenu;
    private JMenuItem               _exitMenu;
    private String                  _lastDirectory;
    private JMenuItem               _openClassPathMenu;
    private RmaJTextField           _statusLine;

    /**
     * Builds the menus, drop target and layout, then wires the menu actions. The call order
     * matters: addListeners dereferences the menu item fields, so calling it before buildControls
     * would throw a NullPointerException. setSize runs after pack, so the frame always opens at
     * 300 by 300 rather than at its packed size.
     */
    public ManifestEditor(){
        buildControls();
        addListeners();
        pack();
        setSize(300, 300);
        setLocationRelativeTo(null);
    }

    /**
     * Lays out a two-row grid: the tabbed pane on top with all the weight, and a read-only status
     * field below it.
     */
    private void buildControls(){
        buildMenus();

        getContentPane().setLayout(new GridBagLayout());
        setTitle("Jar Manifest Viewer");

        _tabbedPane = new JTabbedPane();

        GridBagConstraints  gbc = new GridBagConstraints();

        gbc.gridx       =   0;
        gbc.gridy       =   0;
        gbc.weightx     =   1.0;
        gbc.weighty     =   1.0;
        gbc.anchor      =   GridBagConstraints.NORTHWEST;
        gbc.fill        =   GridBagConstraints.BOTH;
        gbc.insets      =   RmaInsets.INSETS5505;
        
        getContentPane().add(_tabbedPane, gbc);


        _statusLine = new RmaJTextField();
        _statusLine.setEditable(false);
        
        // Any gridy larger than 0 places the status line below the tabs. Because weighty is 0, the
        // tabbed pane takes all extra vertical space when the frame is resized.
        gbc.gridx       =   0;
        gbc.gridy       =   10;
        gbc.weightx     =   1.0;
        gbc.weighty     =   0.0;
        gbc.anchor      =   GridBagConstraints.SOUTHWEST;
        gbc.fill        =   GridBagConstraints.HORIZONTAL;
        gbc.insets      =   RmaInsets.INSETS5555;
        
        getContentPane().add(_statusLine, gbc);

    }

    /**
     * Creates the File menu with Open (Ctrl+O), the class path chooser and Close. It also installs
     * the drop target, so drag-and-drop works on the whole frame.
     */
    private void buildMenus(){
        JMenuBar    mbar = new JMenuBar();

        JMenu       fileMenu = new JMenu("File");

        mbar.add(fileMenu);

        _openMenu = new JMenuItem("Open", KeyEvent.VK_O);
        _openMenu.setAccelerator(KeyStroke.getKeyStroke("control O"));

        fileMenu.add(_openMenu);

        _openClassPathMenu  = new JMenuItem("Open Jar in Classpath...", KeyEvent.VK_J);

        fileMenu.add(_openClassPathMenu);

        fileMenu.addSeparator();

        _exitMenu = new JMenuItem("Close", KeyEvent.VK_C);
        fileMenu.add(_exitMenu);

        setJMenuBar(mbar);

        DropTarget      dropTarget = new DropTarget(this, new JarDropListener());

        setDropTarget(dropTarget);
    }

    private void addListeners(){
        _openMenu.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                openFileAction();
            }
        });

        _openClassPathMenu.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                openClassPathAction();
            }
        });

        _exitMenu.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                exitAction();
            }
        });
        
    }

    /**
     * Reads isCanceled right after setVisible(true). This relies on that call not returning until
     * one of the dialog's buttons has hidden it. A null or empty selection opens nothing.
     */
    protected void openClassPathAction(){
        CPJarChooser        chooser = new CPJarChooser();

        chooser.setVisible(true);
        
        if(chooser.isCanceled()) return;

        File[]      files = chooser.getSelectedJars();

        openJarFiles(files);
    }

    /**
     * When main has set EXIT_ON_CLOSE, Close ends the whole JVM. Otherwise only this frame is
     * hidden and disposed, which leaves any hosting application running.
     */
    protected void exitAction(){
        if(getDefaultCloseOperation() == JFrame.EXIT_ON_CLOSE){
            System.exit(0);
        }

        setVisible(false);
        dispose();
    }

    /**
     * Starts in _lastDirectory, adds a jar filter and allows several files to be picked at once.
     * Any result other than approve, such as cancel or an error, returns without opening anything.
     */
    protected void openFileAction(){
        JFileChooser        chooser = new JFileChooser(_lastDirectory);
        
        chooser.addChoosableFileFilter(new RMAFilenameFilter("jar", "Java Jar Files"));
        chooser.setMultiSelectionEnabled(true);

        int     opt = chooser.showOpenDialog(this);
        
        if(opt != JFileChooser.APPROVE_OPTION) return;

        File[]      files = chooser.getSelectedFiles();

        openJarFiles(files);
    }

    /**
     * Opens the files in array order, so the last file that has a manifest ends up as the selected
     * tab. A null array is ignored.
     */
    private void openJarFiles(File[] files){
        if(files == null) return;

        for(int i = 0; i < files.length; i++){
            openJarFile(files[i]);
        }
    }

    /**
     * A null path or a path that does not exist is skipped silently. An unreadable jar only prints
     * its stack trace, so no tab appears. Nothing checks for duplicates: opening the same jar
     * twice gives two tabs.
     */
    private void openJarFile(File file){
        if((file == null) || (! file.exists())) return;

        JarFile         jar = null;

        try {
            jar = new JarFile(file);

            Manifest        manifest = jar.getManifest();

            if(manifest != null){
                Attributes      attr = manifest.getMainAttributes();
                // The tab title is the file name taken from jar.getName(), and the full path goes
                // into the tool tip. For example, /opt/app/lib/util.jar gives the title util.jar.
                ManifestPanel   panel = new ManifestPanel(jar.getName());

                panel.fillPanel(attr);

                
                _tabbedPane.addTab(panel.getTabName(), panel);

                // The new tab is selected first so that getSelectedIndex below returns its index
                // for the tool tip.
                _tabbedPane.setSelectedComponent(panel);

                // Add full file path as tool tip

                int     idx = _tabbedPane.getSelectedIndex();

                _tabbedPane.setToolTipTextAt(idx, jar.getName());
            }
            else{
                JOptionPane.showMessageDialog(this, "Jar file doesnt' contain a Manifest file");
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The jar is closed whether or not reading the manifest throws.
            if(jar != null){
                try {
                    jar.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * One tab's content: a read-only, sortable Entry/Value table inside a scroll pane. It keeps
     * the jar's full path and the short tab name derived from it.
     */
    private class ManifestPanel extends JPanel{

        private RmaJTable       _manifestTable;
        private String          _name;
        private String          _tabname;

        public ManifestPanel(String name){
            super(new GridBagLayout());

            _tabname = RMAIO.getFileFromPath((name));
            _name = name;

            buildControls();
        }

        /**
         * The TableRowSorter is built over the table's own model, so clicking a column header
         * sorts the rows without changing the model.
         */
        protected void buildControls(){
            String[]            headers = {"Entry", "Value"};

            _manifestTable = new RmaJTable(this, headers);

            TableModel                  model = _manifestTable.getModel();
            RowSorter<TableModel>       sorter = new TableRowSorter<TableModel>(model);

            _manifestTable.setRowSorter(sorter);
            _manifestTable.setEditable(false);

            GridBagConstraints  gbc = new GridBagConstraints();

            gbc.gridx       = 0;
            gbc.gridy       = 0;
            gbc.weightx     = 1.0;
            gbc.weighty     = 1.0;
            gbc.anchor      = GridBagConstraints.NORTHWEST;
            gbc.fill        = GridBagConstraints.BOTH;
            gbc.insets      = RmaInsets.INSETS5505;

            add(_manifestTable.getScrollPane(), gbc);
        }

        /**
         * Clears the table, then appends one row per main attribute, with the attribute name as
         * Entry and its value as Value. An empty attribute set leaves the table empty.
         */
        public void fillPanel(Attributes attr){
            _manifestTable.deleteCells();

            Set<Object>     keys = attr.keySet();
            Iterator<Object>    keyIter = keys.iterator();

            while(keyIter.hasNext()){
                Object                  key = keyIter.next();
                Object                  value = attr.get(key);
                Vector<Object>          row = new Vector<Object>(2);

                row.add(key);
                row.add(value);

                _manifestTable.appendRow(row);
            }
        }

        /**
         * Like the overload above, but each row holds a per-entry name and that entry's whole
         * Attributes object as the value cell.
         */
        public void fillPanel(Map<String, Attributes> entries){
            _manifestTable.deleteCells();

            Set<String>         keys = entries.keySet();
            Iterator<String>    keyiter = keys.iterator();

            while(keyiter.hasNext()){
                String      key = keyiter.next();

                Attributes  attr = entries.get(key);

                Vector<Object>      row = new Vector<Object>(2);
                
                row.add(key);
                row.add(attr);

                _manifestTable.appendRow(row);
            }
        }

        public String getTabName(){
            return _tabname;
        }
    }

    /**
     * Handles files dragged onto the frame. The decision to accept or reject a drag is made only
     * in dragEnter, because dragOver and dropActionChanged do nothing.
     */
    private class JarDropListener implements DropTargetListener {

        /**
         * Rejects the drag unless it offers a file list that passes shouldAcceptDrag.
         */
        public void dragEnter(DropTargetDragEvent dtde) {
            if(dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor)){
                Transferable        t = dtde.getTransferable();

                if(shouldAcceptDrag(t)){
                    dtde.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);

                    return;
                }
            }

            dtde.rejectDrag();
        }

        /**
         * Returns true as soon as any listed file has a .jar extension, compared without regard to
         * case. For example, [notes.txt, App.JAR] is accepted. The list is rejected when the data
         * cannot be read, when the list is empty, or when its first element is not a File.
         */
        protected boolean shouldAcceptDrag(Transferable t) {
            Object             flav;
            
            try {
                flav = t.getTransferData(DataFlavor.javaFileListFlavor);
            }
            catch(UnsupportedFlavorException e){
                return false;
            }
            catch(IOException e){
                return false;
            }
            
            if(flav instanceof List<?>){
                List<?>             files = (List<?>) flav;
                int                 size = files.size();

                if(size == 0) return false;

                if(files.get(0) instanceof File){
                    for(int i = 0; i < size; i++){
                        File        f = (File) files.get(i);
                        String      fileExt = RMAIO.getFileExtension(f.getName());

                        if((fileExt != null) && (".jar".equalsIgnoreCase(fileExt))){
                            return true;
                        }
                    }
                }
            }

            return false;
        }

        public void dragExit(DropTargetEvent dte) {
        }

        public void dragOver(DropTargetDragEvent dtde) {
        }

        @SuppressWarnings("unchecked")

        public void drop(DropTargetDropEvent dtde) {
            // Non-jar files in a mixed drop are ignored. For example, dropping a.jar and b.txt
            // opens only a.jar. The drop is reported as successful only when at least one jar was
            // found.
            if(dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor)){
                Transferable        t = dtde.getTransferable();
                Object              obj;
                int                 dropAction = dtde.getDropAction();

                // The drop is accepted before the data is read because the file list is only
                // guaranteed readable after acceptDrop; on a read failure it is then completed as failed.
                dtde.acceptDrop(dropAction);

                boolean         makeCopy = (dropAction == DnDConstants.ACTION_MOVE);

                try {
                    obj = t.getTransferData(DataFlavor.javaFileListFlavor);
                }
                catch(UnsupportedFlavorException e) {
                    dtde.dropComplete(false);
                    return;
                }
                catch(IOException e) {
                    dtde.dropComplete(false);
                    return;
                }

                @SuppressWarnings("rawtypes")
                List        files = (List) obj;
                int         size = files.size();
                List<File>  validFiles = new ArrayList<File>();

                for(int i = 0; i < size; i++){
                    // Each element is cast to File, as the java file list flavor delivers
                    // java.io.File entries.
                    File        f = (File) files.get(i);
                    String      fileExt = RMAIO.getFileExtension(f.getName());

                    if((fileExt != null) && (".jar".equalsIgnoreCase(fileExt))){
                        validFiles.add(f);
                    }
                }

                if(validFiles.size() == 0){
                    dtde.dropComplete(false);

                    return;
                }
                
                // The jars are opened while the drop event is still being handled, before
                // dropComplete(true) is called.
                for(int i = 0; i < validFiles.size(); i++){
                    openJarFile(validFiles.get(i));
                }

                dtde.dropComplete(true);

            }
            else{
                dtde.rejectDrop();
            }
        }

        public void dropActionChanged(DropTargetDragEvent dtde) {
        }
    }

    /**
     * Modal dialog listing the class path jars for multiple selection. Its result is read through
     * isCanceled and getSelectedJars after it has been hidden.
     */
    private class CPJarChooser extends RmaJDialog{

        private RmaJList                _jarList;
        private ButtonCmdPanel          _cmdPanel;
        /**
         * Starts true, so closing the dialog by its window frame counts as cancel.
         */
        protected boolean               _canceled = true;
        
        /**
         * Passes the editor frame as owner and centers the dialog on it. The form is filled before
         * pack so the list is sized to its contents.
         */
        public CPJarChooser(){
            super(ManifestEditor.this, true);
            buildControls();
            addListeners();
            fillForm();
            pack();
            setLocationRelativeTo(ManifestEditor.this);
        }

        protected void buildControls(){
            getContentPane().setLayout(new GridBagLayout());
            setTitle("Select Jars");

            JLabel              label = new JLabel("Jars in Classpath");

            GridBagConstraints  gbc = new GridBagConstraints();

            gbc.gridx       =   0;
            gbc.gridy       =   0;
            gbc.weightx     =   0.0;
            gbc.weighty     =   0.0;
            gbc.anchor      =   GridBagConstraints.NORTHWEST;
            gbc.fill        =   GridBagConstraints.NONE;
            gbc.insets      =   RmaInsets.INSETS5505;
            
            getContentPane().add(label, gbc);

            _jarList = new RmaJList();

            gbc.gridx       =   0;
            gbc.gridy       =   1;
            gbc.weightx     =   1.0;
            gbc.weighty     =   1.0;
            gbc.anchor      =   GridBagConstraints.NORTHWEST;
            gbc.fill        =   GridBagConstraints.BOTH;
            gbc.insets      =   RmaInsets.INSETS5505;
            
            // The list sits in a scroll pane and takes all extra space, so long class paths stay
            // scrollable.
            getContentPane().add(new JScrollPane(_jarList), gbc);

            // OK and Cancel buttons
            _cmdPanel = new ButtonCmdPanel(36);

            gbc.gridx       =   0;
            gbc.gridy       =   10;
            gbc.weightx     =   1.0;
            gbc.weighty     =   0.0;
            gbc.anchor      =   GridBagConstraints.SOUTHWEST;
            gbc.fill        =   GridBagConstraints.HORIZONTAL;
            gbc.insets      =   RmaInsets.INSETS5505;
            
            getContentPane().add(_cmdPanel, gbc);
        }

        /**
         * Both buttons only set _canceled and hide the dialog. Any other event ID leaves the
         * dialog open and its state unchanged.
         */
        protected void addListeners(){
            _cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener(){
                public void buttonCmdActionPerformed(ActionEvent e){
                    switch(e.getID()){
                    // Cancel
                    case 4:
                        _canceled = true;
                        setVisible(false);
                        break;

                    // OK
                    case 32:
                        _canceled = false;
                        setVisible(false);
                        break;
                    default:
                        break;
                    }
                }
            });
        }

        /**
         * Splits the java.class.path property on the platform path separator and keeps only
         * entries whose extension is exactly ".jar", compared case-sensitively. For example,
         * app.jar:classes:lib/util.jar on a Unix system lists app.jar and lib/util.jar.
         * Directories and names such as X.JAR are left out.
         */
        protected void fillForm(){
            String          cp = System.getProperty("java.class.path");
            StringTokenizer tokenizer = new StringTokenizer(cp, File.pathSeparator);
            List<String>            l = new ArrayList<String>();

            while(tokenizer.hasMoreTokens()){
                String      s = tokenizer.nextToken();
                String      ext = RMAIO.getFileExtension(s);

                if(".jar".equals(ext)){
                    l.add(s);
                }
            }

            RmaListModel    newModel = new RmaListModel(true, l);

            _jarList.setModel(newModel);
        }

        public boolean  isCanceled(){
            return _canceled;
        }

        /**
         * Turns each selected list value into a File built from its string form. A null selection
         * returns null, and an empty selection returns an empty array; openJarFiles tolerates
         * both.
         */
        public File[] getSelectedJars(){
            Object[]        jars = _jarList.getSelectedValues();

            if(jars == null) return null;

            File[]          selectedJars = new File[jars.length];

            for(int i = 0; i < jars.length; i++){
                File        f = new File(jars[i].toString());

                selectedJars[i] = f;
            }

            return selectedJars;
        }

    }

    /**
     * The look and feel is set before the frame is built so that its components use it.
     * EXIT_ON_CLOSE makes both the window's close button and the Close menu end the program.
     */
    public static void main(String[] args) {
        LookAndFeel.setLookAndFeel();
        ManifestEditor        editor = new ManifestEditor();

        editor.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        editor.setVisible(true);
    }
}
