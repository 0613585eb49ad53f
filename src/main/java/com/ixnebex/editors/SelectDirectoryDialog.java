/*
 * Modal dialog that shows a list of directories, seeded from the caller's list, and lets the user
 * add more through a directory-only file chooser. The constructor must build the controls before
 * wiring listeners and loading the list, because both steps use the components that buildControls
 * creates. OK and Cancel only set _canceled and hide the dialog. The caller then reads every entry
 * through getSelectedDirectories. When a browser frame exists, the window size and location are
 * restored under the key "SelectDirectoryDialog" and saved again each time the dialog is hidden.
 */
package com.ixnebex.editors;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.BrowserI18n;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJList;
import rma.swing.list.RmaListModel;

public class SelectDirectoryDialog extends RmaJDialog
{
	/** List of directories.  */
	private RmaJList _directoryTable;
	
	/** Button used to display file chooser dialog.  */
	private JButton _browseButton;
	
	/** OK and Cancel buttons.  */
	private ButtonCmdPanel _cmdPanel;
	
	/** Flag indicating the operation associated with this dialog
	 * was canceled.  */
	protected boolean _canceled;
	
	/** File chooser starts from this directory.  */
	private String _startDir;
	
	/**
	 * Base constructor.
	 * @param parent The parent frame.
	 * @param existingDirectories Directories that are already included.
	 */
	public SelectDirectoryDialog(Frame parent, List existingDirectories)
	{
		// Passing true makes the dialog modal, so a caller's setVisible(true) blocks until OK or
		// Cancel hides it.
		super(parent, true);
		buildControls();
		addListeners();
		// Runs after buildControls because it replaces the model on the list that buildControls
		// creates.
		fillForm(existingDirectories);
		setLocationAndSize();
	}
	
	/**
	 * Initially load data into the form.
	 * @param existingDirectories Existing directories.
	 */
	private void fillForm(List existingDirectories)
	{
		// Wraps the caller's list as the initial contents, so an empty list gives an empty table.
		RmaListModel model = new RmaListModel(false, existingDirectories); 
		_directoryTable.setModel(model);
		// Clears the modified flag so that loading the initial contents does not count as a user
		// edit.
		setModified(false);
	}
	
	/**
	 * Builds the UI objects.
	 */
	private void buildControls()
	{
		getContentPane().setLayout(new GridBagLayout());
		
		String title = BrowserI18n.getI18n("SelectDirectoryDialog.Title").getText();
		setTitle(title);
		
		JLabel label = BrowserI18n.getI18n("SelectDirectoryDialog.ListLabel").createJLabel();
		GridBagConstraints gbc;
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(label, gbc);
		
		// Starts with an empty model; fillForm replaces it once the controls exist.
		_directoryTable = new RmaJList(new RmaListModel(false));
		label.setLabelFor(_directoryTable);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		// The list goes in a scroll pane and takes all spare width and height through its weights
		// of 1, so a long list scrolls instead of growing the dialog.
		getContentPane().add(new JScrollPane(_directoryTable), gbc);
		
		_browseButton = BrowserI18n.getI18n("BrowseButton").createJButton();
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_browseButton, gbc);
		
		//  12: OK and Cancel buttons
		_cmdPanel = new ButtonCmdPanel(12);   
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        // Row 10 keeps the command buttons below the list rows; a gridwidth of 2 spans both the
        // list and browse-button columns.
        gbc.gridy = 10;
        gbc.gridwidth = 2;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(_cmdPanel, gbc);
	}
	
	/**
	 * Adds listeners to the controls.
	 */
	private void addListeners()
	{
		_browseButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				browseAction();
			}
		});
		
		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				switch(e.getID())
				{
				case 4: // Cancel
					_canceled = true;
					setVisible(false); 
					break;
				case 8: // OK
					_canceled = false;
					setVisible(false); 
					break;
				default:
					break;
				}				
			}
		});
	}

    protected void setLocationAndSize()
    {
    	// Packs and centres on the parent first, so the preferences call can override the size and
    	// location when a saved one exists.
    	pack();
    	setLocationRelativeTo(getParent());
    	BrowserFrame browserFrame = Browser.getBrowserFrame();
    	if(browserFrame != null)
    	{
    		browserFrame.getPreferences().setWindowSizeLocation(this, "SelectDirectoryDialog");
    	}
    }
	
	/**
	 * On the first call _startDir is null, so the chooser opens at its default directory; each
	 * accepted pick then becomes the start for the next browse.
	 */
	protected void browseAction()
	{
		BrowserFrame browserFrame = Browser.getBrowserFrame();
		JFileChooser chooser = browserFrame != null ? browserFrame.getFileChooser(
				_startDir) : new JFileChooser(_startDir);
		chooser.setAcceptAllFileFilterUsed(true);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		int opt = chooser.showOpenDialog(this);
		if (opt != JFileChooser.APPROVE_OPTION) return;
		File dir = chooser.getSelectedFile();
		if (dir == null) return;
		// Ignores a chosen path that is not an existing directory.
		if(dir.isDirectory() == false) return;
		// Appends the path to the end of the list; this method does not check whether the path is
		// already listed.
		_startDir = dir.getPath();
		((RmaListModel)_directoryTable.getModel()).addElement(_startDir);
	}
	
	/**
	 * Gets the selected directories.
	 * @return The selected directories.
	 */
	public List getSelectedDirectories()
	{
		// Returns every entry in the model in list order, not just the highlighted rows. The
		// result is a new list, so changes to it do not touch the dialog.
		RmaListModel model = (RmaListModel)_directoryTable.getModel();
		List selections = new ArrayList(model.getSize());
		for(int i = 0; i < model.getSize(); i++)
		{
			selections.add(model.get(i));
		}
		return selections;
	}
	
    public void setVisible(boolean visible)
    {
        // Hides or shows the dialog first; when hiding, the final size and location are then
        // written to preferences.
        super.setVisible(visible);
        if(!visible)
        {
        	BrowserFrame browserFrame = Browser.getBrowserFrame();
        	if(browserFrame != null)
        	{
        		browserFrame.getPreferences().saveWindowSizeLocation(this, "SelectDirectoryDialog");
        	}
        }
    	
    }

	/**
	 * Shows the dialog in a standalone frame.
	 * @param args Unused.
	 */
	public static void main(String[] args)
	{
		EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				Frame frame = new JFrame();
				
				List dirs = new ArrayList();
				// The dialog is shown before the frame; because it is modal, the frame appears
				// only after the dialog closes.
				SelectDirectoryDialog dialog = new SelectDirectoryDialog(frame, dirs);
				dialog.setVisible(true);
				frame.setVisible(true);
			}
		});

	}

}
