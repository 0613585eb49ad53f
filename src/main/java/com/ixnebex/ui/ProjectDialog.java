package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;

import hec.gui.NameDialog;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

import rma.swing.RmaJTextField;
import rma.util.RMAFilenameFilter;

/**
 * <p>
 * Title: ProjectDialog
 * </p>
 * <p>
 * Description: This is a dialog for opening or saving files. The user
 * will enter a filename and have the abbility to use the Browse button
 * to select a file location.</p>
 */
public class ProjectDialog extends NameDialog
{
    /**
     * OPEN takes JFileChooser's own value, and any mode other than SAVE or OPEN makes browse show
     * no chooser.
     */
    public static final int SAVE = 1;
    public static final int OPEN = JFileChooser.OPEN_DIALOG;
    private JLabel _fileLabel;
    private RmaJTextField _fileTxt;
    private JButton _browseButton;
    private JFileChooser _chooser;
    private int _mode;
    /**
     * Each entry is either a FileFilter or a String extension. Other types are skipped in
     * browseAction.
     */
    private List _filters = new ArrayList();
    private boolean _allowAllFileFilter;

    public ProjectDialog(Frame parent, String title, int mode, List filters, boolean
                         allowAllFilter)
    {
        super(parent, true);
        if(title == null)
        {
            setTitle(BrowserI18n.getI18n("ProjectDialog.Title").getText());
        }
        else
            setTitle(title);
        // The mode, filters and flag are stored before the dialog is shown, and browseAction reads
        // them later.
        configurePanel(mode, filters, allowAllFilter);
    }

    protected void createControls()
    {
        super.createControls();

        _fileLabel =
            BrowserI18n.getI18n("FileSelectorPanel.FileLabel").createJLabel();

        GridBagConstraints cn = new GridBagConstraints();
        cn.anchor = GridBagConstraints.NORTHWEST;
        cn.gridx = 0;
        // Row 5 places the file row below the rows built by the superclass createControls.
        cn.gridy = 5;
        cn.fill = GridBagConstraints.NONE;
        cn.insets = new Insets(11, 12, 0, 0);
        this.getContentPane().add(_fileLabel, cn);

        JPanel panel = new JPanel(new GridBagLayout());
        cn.gridx = 1;
        cn.weightx = 1;
        cn.fill = GridBagConstraints.HORIZONTAL;
        cn.insets = new Insets(11, 0, 0, 0);
        this.getContentPane().add(panel, cn);

        _fileTxt = new RmaJTextField(30);
        _fileLabel.setLabelFor(_fileTxt);

        cn.gridx = 1;
        cn.weightx = 1;
        cn.fill = GridBagConstraints.HORIZONTAL;
        cn.insets = new Insets(0, 0, 0, 0);
        panel.add(_fileTxt, cn);

        _browseButton =
            BrowserI18n.getI18n("FileSelectorPanel.Elipses").createJButton();
        cn.gridx = 2;
        cn.fill = GridBagConstraints.NONE;
        cn.weightx = 0;
        cn.insets = new Insets(0, 2, 0, 2);
        panel.add(_browseButton, cn);

        _browseButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                browseAction();
            }

        });
    }

    protected void browseAction()
    {
        String currentDir = _fileTxt.getText();
        if(_chooser == null)
        {
            // The chooser is created once, starting at the typed text if there is any. Later
            // browses keep the chooser's own directory.
            _chooser = Browser.getBrowserFrame().getFileChooser(currentDir
                .length() > 0 ? currentDir : null);
        }
        _chooser.resetChoosableFileFilters();
        _chooser.setAcceptAllFileFilterUsed(_allowAllFileFilter);
        Object obj;
        // The cached chooser's filter list is reset and the filters are added again on every
        // browse.
        for(int i = 0; i < _filters.size(); i++)
        {
            obj = _filters.get(i);
            if(obj instanceof FileFilter)
            {
                _chooser.addChoosableFileFilter((FileFilter)obj);
            }
            else if(obj instanceof String)
            {
                RMAFilenameFilter filter = new RMAFilenameFilter( (String)obj,
                    "");
                _chooser.addChoosableFileFilter(filter);
            }
        }

        // An unsupported mode leaves ret as CANCEL_OPTION, so the text field is not changed.
        int ret = JFileChooser.CANCEL_OPTION;

        if(_mode == SAVE)
        {
            ret = _chooser.showSaveDialog(this);
        }
        else if(_mode == OPEN)
        {
            ret = _chooser.showOpenDialog(this);
        }

        if(ret == JFileChooser.APPROVE_OPTION)
        {
            File f = _chooser.getSelectedFile();
            if(f != null)
            {
                _fileTxt.setText(f.getAbsolutePath());
            }
        }
    }

    /** sets up the file chooser used by the browse button
     * @param mode int - this should be one of the modes in JFileChooser. The
     * currently supported modes are OPEN and SAVE their value matches the values
     * in JFileChooser
     * @param filters List containing file extensions in String format or
     * FileFilters.
     * @param allowAllFileFilter boolean
     */
    public void configurePanel(int mode, List filters, boolean allowAllFileFilter)
    {
        _mode = mode;
        if(filters != null)
        {
            // Filters accumulate: each call appends to the existing list rather than replacing it.
            _filters.addAll(filters);
        }
        _allowAllFileFilter = allowAllFileFilter;
    }

    protected void cmdOk_Action(ActionEvent ae)
    {
        // An empty text field counts as no file selected. The text is not checked against the file
        // system.
        if(getSelectedFile() == null)
        {
            JOptionPane.showMessageDialog(
                this,
                BrowserI18n.getI18n("ProjectDialog.NoFileSelectedMessage").
                getText(),
                BrowserI18n.getI18n("ProjectDialog.NoFileSelectedMessage.Title").
                getText(),
                JOptionPane.WARNING_MESSAGE);
            // the dialog stays open while no file is selected
        }
        else
        {
            super.cmdOk_Action(ae);
        }
    }

    public File getSelectedFile()
    {
        // The path is used exactly as typed, relative or absolute, and with no trimming.
        if(_fileTxt.getText().length() > 0)
        {
            return new File(_fileTxt.getText());
        }
        return null;
    }
}
