package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

import rma.swing.RmaJTextField;
import rma.util.RMAFilenameFilter;

/** Contains a JTextField and a button. Entering text in the JTextField treats
  * the entered string as a filename and when the button is pressed a file
  * chooser dialog is put up. If the user selects a file, the filename is
  * placed in the JTextField.
  */
public class FileSelectorPanel extends JPanel
{
    public static final int SAVE = 1;
    public static final int OPEN = 0;

    private JLabel _fileLabel;
    private RmaJTextField _fileTxt;
    private JButton _browseButton;
    private JFileChooser _chooser;
    private int _mode;
    private List _filters = new ArrayList();
    private boolean _allowAllFileFilter;

    public FileSelectorPanel()
    {
        super(new GridBagLayout());
        buildControls();
    }


    public FileSelectorPanel(int mode, List filters, boolean allowAllFileFilter)
    {
        this();
        configurePanel(mode, filters, allowAllFileFilter);
    }


    protected void buildControls()
    {
        _fileLabel = BrowserI18n.getI18n("FileSelectorPanel.FileLabel").createJLabel();

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        add(_fileLabel, gbc);
        
        _fileTxt = new RmaJTextField(30);
        _fileLabel.setLabelFor(_fileTxt);
        gbc.gridx = 1;
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add(_fileTxt, gbc);

        _browseButton = BrowserI18n.getI18n("FileSelectorPanel.Elipses").createJButton();
        gbc.gridx = 2;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0;
        add(_browseButton, gbc);
        _browseButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                browseAction();
            }
        });
    }


    /**
     * Filters are appended to those already held, never replaced, so calling this twice keeps both
     * sets.
     */
    public void configurePanel(int mode, List filters, boolean allowAllFileFilter)
    {
        _mode = mode;
        if (filters != null)
        {
            _filters.addAll(filters);
        }
        _allowAllFileFilter = allowAllFileFilter;
    }


    protected void browseAction()
    {
        String currentDir = _fileTxt.getText();
        // The chooser is made once; later browses keep whatever directory it was left in, not the
        // current text.
        if (_chooser == null)
        {
            _chooser = Browser.getBrowserFrame()
                   .getFileChooser(currentDir.length()>0? currentDir : null);
        }

        // Filters are cleared and re-added on every browse, so each is listed once.
        _chooser.resetChoosableFileFilters();
        _chooser.setAcceptAllFileFilterUsed(_allowAllFileFilter);
        RMAFilenameFilter filter;
        for (int i=0; i<_filters.size(); i++)
        {
            Object obj = _filters.get(i);
            if (obj instanceof FileFilter)
            {
                _chooser.addChoosableFileFilter((FileFilter)obj);
            }
            else
            if (obj instanceof String)
            {
                // A plain String entry becomes an RMAFilenameFilter with an empty second argument.
                filter = new RMAFilenameFilter((String)obj, "");
                _chooser.addChoosableFileFilter(filter);
            }
        }

        // A mode other than SAVE or OPEN shows no dialog and leaves the text unchanged.
        int ret = JFileChooser.CANCEL_OPTION;
        if (_mode == SAVE)
        {
            ret = _chooser.showSaveDialog(this);
        }
        else
        if (_mode == OPEN)
        {
            ret = _chooser.showOpenDialog(this);
        }

        if (ret == JFileChooser.APPROVE_OPTION)
        {
            File f = _chooser.getSelectedFile();
            // The field only changes when the user approves a file; cancelling keeps the old text.
            if (f != null)
            {
                _fileTxt.setText(f.getAbsolutePath());
            }
        }
    }


    public void setLabelMinSize(int size)
    {
        // Only the width is overridden; the label keeps its own minimum height.
        Dimension d = _fileLabel.getMinimumSize();
        d.width = size;
        _fileLabel.setMinimumSize(d);
    }


    /** Returns the File in the JTextField; doesn't check to make sure the file
      * exists, it just creates a File with the contents of the JTextField as
      * a filename and returns it.
      */
    public File getSelectedFile()
    {
        // Unlike the verifier, the text is not trimmed, so a field holding only spaces yields a
        // File.
        if (_fileTxt.getText().length() > 0)
        {
            return(new File(_fileTxt.getText()));
        }
        return(null);
    }

}
