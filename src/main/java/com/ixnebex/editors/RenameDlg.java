/*
 * Runs a modal dialog that renames either a Manager or a NamedType, edits its description, and
 * shows a read-only file path that follows the typed name. Each constructor stores its target and
 * then calls createControls (layout, name verifier, configuration-driven resizing, file field
 * visibility and name length) followed by addListeners. addListeners wires the buttons, window
 * close, Enter/Escape, fillForm, the name document listener and focus. Command ID 8 runs
 * okCmdAction: it checks for a clashing file, asks for confirmation, and on Yes renames through
 * RenameManagerFactory for managers or RenameCmd for named types. isCanceled reports the outcome
 * afterwards.
 */
package com.ixnebex.editors;

import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.ConfigurationManager;
import com.ixnebex.commands.RenameCmd;
import com.ixnebex.factories.RenameManagerFactory;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Manager;
import com.ixnebex.ui.ExistingNameVerifier;

import hec.lang.NamedType;
import hec.watershed.model.ComputationPoint;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDescriptionField;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTextField;
import rma.util.RMAIO;

/**
 *  Base class for Manager rename dialogs
 *
 */
public class RenameDlg extends RmaJDialog
{
	/**
	 * Set to true by cancel, by window close, and by No or a closed prompt; set to false only
	 * after a confirmed save.
	 */
	private boolean _canceled = false;
	private boolean _showConfirmMsg = true;

	protected Manager _manager;
	protected NamedType _namedType;
	protected String _mgrType;
	protected RmaJTextField _nameTxt;
	protected RmaJDescriptionField _descriptionTxt;
	protected JLabel _nameLbl;
	protected JLabel _descriptionLbl;
	protected RmaJTextField _filenameTxt;
	protected JLabel _filenameLbl;
	protected JPanel _filePanel;
	protected ButtonCmdPanel _cmdPanel;
	/**
	 * Either supplied by the NamedType constructor or built by getExistingNames from the manager's
	 * project.
	 */
	protected List _existingNames;
	protected ExistingNameVerifier _nameVerifier;

	
	/**
	 * _manager stays null here, so fillForm, getExistingNames and saveForm take their NamedType
	 * paths. The name list must come from the caller because getExistingNames builds one only for
	 * a manager.
	 */
	public RenameDlg(Frame parent, NamedType nt, String ntType, List existingNames)
	{	
		super( parent, true );
		_namedType = nt;
		_mgrType = ntType;
		_existingNames = existingNames;
		createControls(ntType);        // create controls according to manager type
		addListeners();
		pack();
		setLocationRelativeTo( getParent() );
	}
	
	public RenameDlg( Frame parent, Manager mgr, String mgrType )
	{	
		super( parent, true );
		_manager = mgr;
		_mgrType = mgrType;
		createControls( mgrType );        // create controls according to manager type
		addListeners();
		pack();
		setLocationRelativeTo( getParent() );
	}
	
	public RenameDlg( Dialog parent, Manager mgr, String mgrType )
	{	
		super( parent, true );
		_manager = mgr;
		_mgrType = mgrType;
		createControls( mgrType );        // create controls according to manager type
		addListeners();
		pack();
		setLocationRelativeTo( getParent() );
	}
	
	/**
	 * Override this method to make changes to created ui
	 * @param mgrType
	 */
	protected void createControls( String mgrType )
	{
		getContentPane().setLayout( new GridBagLayout() );
		
		// The Object cast lets instanceof compile regardless of how NamedType and ComputationPoint
		// are related. For manager dialogs _namedType is null, so the localized title is used.
		if( (Object)_namedType instanceof ComputationPoint)
			setTitle("Rename Computation Point");
		else
		setTitle( BrowserI18n.getI18n("RenameDialog.Title").format(mgrType) );

		
		_nameLbl = BrowserI18n.getI18n("RenameDialog.NameLabel").createJLabel();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5,5,0,0);
		getContentPane().add( _nameLbl, gbc );
		
		_nameTxt = new RmaJTextField();
		_nameTxt.setColumns(30);
		_nameLbl.setLabelFor( _nameTxt );
		gbc.gridx = 1;
		gbc.weightx = 1.0;
		gbc.gridwidth = 3;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(5,0,0,5);
		getContentPane().add( _nameTxt, gbc );
		// Must run before the verifier is built because the verifier takes the list. The verifier
		// is then given the current name of whichever target is set.
		getExistingNames();
		_nameVerifier = new ExistingNameVerifier(_existingNames);
		if (_manager != null)
			_nameVerifier.setOriginalName(_manager.getName());
		else if (_namedType != null)
			_nameVerifier.setOriginalName(_namedType.getName());
			
		_nameTxt.setInputVerifier(_nameVerifier);
			
				
		_descriptionLbl = BrowserI18n.getI18n("RenameDialog.DescriptionLabel").createJLabel();
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.weightx = 0.0;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5,5,0,0);
		getContentPane().add( _descriptionLbl, gbc );
		
		_descriptionTxt = new RmaJDescriptionField();
		_descriptionLbl.setLabelFor(_descriptionTxt);
		gbc.gridx = 1;
		gbc.gridwidth = 3;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(5,0,0,5);
		getContentPane().add( _descriptionTxt, gbc );
				
		_filenameLbl = BrowserI18n.getI18n("RenameDialog.FileLabel").createJLabel(); 
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.gridwidth = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(5,5,0,0);
		getContentPane().add(_filenameLbl, gbc);
		
		_filePanel = new JPanel(new GridBagLayout());
		gbc.gridx = 1;
		gbc.gridwidth = 3;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(0,0,0,0);
		getContentPane().add(_filePanel, gbc);
		
		_filenameTxt = new RmaJTextField();
		_filenameTxt.setColumns( 20 );
		_filenameLbl.setLabelFor(_filenameTxt);
		_filenameTxt.setEditable( false );
		gbc.gridx = 0;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;  
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(5,0,0,5);
		_filePanel.add( _filenameTxt, gbc );
			
		_cmdPanel = new ButtonCmdPanel( 12 );
		gbc.gridx = 0;
		// Row 99 sits well below the rows used here, leaving room for rows added by overrides.
		gbc.gridy = 99;
		gbc.gridwidth = 5;
		getContentPane().add( _cmdPanel, gbc );
		
		boolean resizable = ConfigurationManager.getBoolean( "RenameDlg.resizable");
		setResizable(resizable);
		
		boolean visible = ConfigurationManager.getBoolean( "RenameDlg.fileFieldVisible");
		// fillForm may hide the file field again when the target has no file.
		_filePanel.setVisible(visible);
		_filenameLbl.setVisible(visible);
		
		determineMaxNameLength(mgrType);
	}
	
	
	protected void determineMaxNameLength( String mgrType )
	{
		// Tries the type-specific key first, then the general key; values below 1 mean no limit.
		// Example: mgrType "T" reads "RenameTNameLength". If that is missing (-1) or 0,
		// "RenameManagerAsNameLength" is read, and if that is also below 1, no maximum is set.
		int nameLength = ConfigurationManager.getInt( "Rename"+mgrType+"NameLength", -1 );
		if( nameLength < 1)
			nameLength = ConfigurationManager.getInt( "RenameManagerAsNameLength", -1 );
		
		if( nameLength > 0 )
			setMaxNameLength( nameLength );
	}
	
	protected void addListeners()
	{
		_cmdPanel.addCmdPanelListener( new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed( ActionEvent event )
			{
				switch ( event.getID() )
				{
				case 8:
					okCmdAction();
					break;
				case 4:
					cancelCmdAction();
					break;
				default:
					break;
				}
			}
		});
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener( aSymWindow );
		registerEnterKey( true );
		registerEscapeKey( true );
		
		// Runs before the document listener is added, so loading the current name does not rewrite
		// the loaded file path.
		fillForm();
		
		_nameTxt.getDocument().addDocumentListener( new DocumentListener()
		{
			public void changedUpdate(DocumentEvent e) {}

			public void insertUpdate(DocumentEvent e)
			{
				updateFileName();
			}

			public void removeUpdate(DocumentEvent e)
			{
				updateFileName();
			}
		});
		
		// Raise the dialog unless the OS type is 2, then focus the description field
		addFocusListener(new FocusAdapter()
		{
			public void focusGained( FocusEvent e )
			{
				if( RMAIO.getOSType() != 2 )
					toFront();
				_descriptionTxt.requestFocus();
			}
		});
	}
	
	protected void getExistingNames()
	{
		// Builds the list only when none was passed and a manager exists. It holds the toString of
		// every manager of the same class in the project, including this one.
		if (_existingNames == null && _manager != null)
		{
			List existingMgrs = _manager.getProject().getManagerListForType(_manager.getClass());
			_existingNames = new ArrayList(existingMgrs.size());
			for (int i = 0; i < existingMgrs.size(); i++)
				_existingNames.add(existingMgrs.get(i).toString());
		}
	}
	
	protected void updateFileName()
	{
		// Keeps the directory and extension of the current path and replaces the base name with
		// the file-name form of the typed text. The result is joined with '/', and each '/' is
		// then turned into the platform separator. This runs on every insertion or removal in the
		// name field.
		String name = RMAIO.userNameToFileName(_nameTxt.getText());	
		String path = _filenameTxt.getText();
		String ext = RMAIO.getFileExtension(path);
		String dir = RMAIO.getDirectoryFromPath(path);
		path = dir.concat("/").concat(name).concat(ext);
		path = path.replace("/".charAt(0),File.separatorChar);
		_filenameTxt.setText(path);
	}

	protected void fillForm()
	{
		// For a manager without a file, the file field is hidden, which also makes fileExists
		// return false. Named types never show the file field.
		if( _manager != null)
		{
			_nameTxt.setText( _manager.getName() );
			_descriptionTxt.setText( _manager.getDescription() );
				
			RmaFile file = _manager.getFile();
			if( file != null )
			{
				_filenameTxt.setText( file.getAbsolutePath() );
			}
			else
			{
				_filePanel.setVisible(false);
				_filenameTxt.setVisible( false );
				_filenameLbl.setVisible( false );
			}
		}
		else if (_namedType != null)
		{
			_nameTxt.setText( _namedType.getName() );
			_descriptionTxt.setText( _namedType.getDescription() );
			_filenameTxt.setVisible( false );
			_filenameLbl.setVisible( false );
			_filenameLbl.setVisible( false );
		}
	}
	
	/**
	 * Reacts only to closing of this dialog, not of other windows.
	 */
	class SymWindow extends WindowAdapter
	{
		public void windowClosing( WindowEvent event )
		{
			Object object = event.getSource();
			if ( object == RenameDlg.this )
				Dialog1_WindowClosing( event );
		}
	}

	/**
	 * Closing the window counts as a cancel but only hides the dialog, whereas the Cancel button
	 * disposes it.
	 */
	void Dialog1_WindowClosing( WindowEvent event )
	{
		_canceled = true;
		setVisible( false );
	}
	
	/**
	 * Returns true, after a warning, only when the shown path differs from the manager's current
	 * file and a file already exists there. A hidden field or an unchanged path returns false. On
	 * true, okCmdAction returns and the dialog stays open.
	 */
	protected boolean fileExists()
	{
		if( !_filenameTxt.isVisible() )
			return false;
		
		String path = _filenameTxt.getText();
		if( !RMAIO.pathsEqual( path, _manager.getFile().getAbsolutePath()) )
		{
			File f = new File(path);
			if( f.exists() )
			{
				JOptionPane.showMessageDialog( this,
						BrowserI18n.getI18n("RenameDialog.ExistsMsg").format(path),
						BrowserI18n.getI18n("RenameDialog.ExistsMsgTitle").getText(),
						JOptionPane.WARNING_MESSAGE );
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the JOptionPane option chosen, or CLOSED_OPTION if the prompt is closed.
	 */
	protected int okToSave()
	{
		String name = _nameTxt.getText();
		return JOptionPane.showConfirmDialog( this,
				BrowserI18n.getI18n("RenameDialog.ConfirmMsg").format( name ),
				BrowserI18n.getI18n("RenameDialog.ConfirmMsgTitle").getText(),
				JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE );
	}
	
	protected void okCmdAction()
	{
		if( fileExists() )
			return;
		
			
		int retValue = okToSave();
		if( retValue == JOptionPane.YES_OPTION )
		{
			saveForm();
			_canceled = false;
		}
		else if( retValue == JOptionPane.NO_OPTION || retValue == JOptionPane.CLOSED_OPTION )
		{
			_canceled = true;
		}
		else if( retValue == JOptionPane.CANCEL_OPTION )
		{
			// Cancel on the prompt leaves the dialog open for further edits without changing
			// _canceled.
			return;
		}
		// Reached after Yes, No, or a closed prompt (CLOSED_OPTION). A closed prompt is treated
		// as No.
		dispose();
	}
	
	protected void saveForm()
	{
		// Managers are renamed with the new file path from the field; named types get only a name
		// and description through RenameCmd.
		if( _manager != null)
		{
			RenameManagerFactory.renameManager( _manager, 
					_nameTxt.getText(), 
					_descriptionTxt.getText(), 
					_filenameTxt.getText() );
		}
		else
		{
			new RenameCmd(_namedType,_nameTxt.getText(), _descriptionTxt.getText());
		}
	}
	
	void cancelCmdAction()
	{
		_canceled = true;
		dispose();
	}
	
	public boolean isCanceled() { return _canceled; }
	public Manager getOriginalManager() { return _manager; }

	/**
	 * Also callable after construction to override the configured limit.
	 */
	public void setMaxNameLength( int nameLength ) 
	{
		_nameTxt.setMaxLength( nameLength );
	}

	public RmaJTextField getNameField() { return _nameTxt; }
	
	public JLabel getNameLabel() { return _nameLbl; }
	
	public RmaJDescriptionField getDescriptionField() { return _descriptionTxt; }
	
	public JLabel getDescriptionLabel() { return _descriptionLbl; }
}
