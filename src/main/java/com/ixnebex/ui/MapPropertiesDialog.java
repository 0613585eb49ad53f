/*
 * Modal dialog that edits a project's map properties through tabbed pages supplied by
 * MapPropertiesPageFactory. The constructor builds the controls, then fills every page from the
 * project, and shows the dialog only when a project was given. All pages share one CommandManager,
 * which the undo and redo key bindings drive. OK and Apply save every page to the project, and the
 * modified flag is cleared only when all pages save successfully.
 */
package com.ixnebex.ui;

import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.PropertiesPage;
import com.ixnebex.commands.CommandManager;
import com.ixnebex.commands.RedoCommand;
import com.ixnebex.commands.UndoCommand;
import com.ixnebex.factories.MapPropertiesPageFactory;
import com.ixnebex.model.Project;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;

/**
 * Modal dialog that shows the map property pages of a project in tabs.
 */
public class MapPropertiesDialog extends RmaJDialog
{
	private JTabbedPane _tabbedPane;
	private ButtonCmdPanel _cmdPanel;
	private Project _project;
	/**
	 * Obtained from CommandManager.getInstance with this dialog as the argument, so edits and undo
	 * history are tracked for this dialog.
	 */
	private CommandManager _cmdManager;

	/**
	 * Constructor Builds the controls and creates listeners
	 */
	public MapPropertiesDialog( Frame parent, Project project )
	{
		// Modal, so the setVisible(true) call below blocks the constructor until the dialog is
		// hidden.
		super( parent, true );
		
		_project = project;
		buildControls();
		fillForm( project );
		// With a null project the controls are built but the dialog is never shown.
		if ( project != null )
			setVisible( true );
	}

	/**
	 * Builds the tabbed property pages, the command buttons and the
	 * undo/redo key bindings.
	 */
	protected void buildControls()
	{
		setTitle( BrowserI18n.getI18n( "MapPropDialog.Title" ).format( _project != null ? _project.getName() : "" ) );
		_cmdManager = CommandManager.getInstance( this );
		
		getContentPane().setLayout( new GridBagLayout() );

		_tabbedPane = new JTabbedPane();
		GridBagConstraints gbc = new GridBagConstraints();
		// A new GridBagConstraints starts with gridy set to RELATIVE (-1), so this increment puts
		// the tabs in row 0 and the later one puts the buttons in row 1.
		gbc.gridy++;
		gbc.gridx = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = 2;
		gbc.weightx = 1;
		gbc.weighty = 1;
		getContentPane().add( _tabbedPane, gbc );
		// Each page becomes a tab in list order; saveForm and fillForm cast the tabbed pane's
		// children back to PropertiesPage.
		List pages = MapPropertiesPageFactory.getPages( _cmdManager );
		for( int i = 0; i < pages.size(); ++i )
		{
			PropertiesPage page = (PropertiesPage)pages.get( i );
			page.setCommandManager( _cmdManager );
			_tabbedPane.addTab( page.getTabName(), page );
		}
		_cmdPanel = new ButtonCmdPanel( 14 );
		
		gbc.gridy++;
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.weighty = 0;
		gbc.insets = RmaInsets.INSETS5555;
		getContentPane().add( _cmdPanel, gbc );
		_cmdPanel.addCmdPanelListener( new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed( ActionEvent event )
			{
				// OK hides the dialog even when a page fails to save.
				switch ( event.getID() )
				{
					case 8: // OK
						saveForm();
						setVisible( false );
						break;
					case 2: // Apply
						saveForm();
						break;
					case 4: // Cancel
						setVisible(false);
						break;
					default:
						break;
				}
			}
		});
		
		// A keystroke missing from the resources leaves the action unbound. Once bound, the key
		// works anywhere in the focused dialog, and each press builds a new UndoCommand on the
		// shared manager.
		KeyStroke key = BrowserI18n.getI18n( "UndoKey" ).getKeyStroke();
		if ( key != null )
		{
			Action undoAction = new AbstractAction()
			{
				public void actionPerformed( ActionEvent e )
				{
					new UndoCommand( _cmdManager );
				}
			};
			JComponent contentPanel = (JComponent)getContentPane();
			contentPanel.getActionMap().put( "undo", undoAction );
			contentPanel.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ).put( key, "undo" );
		}
		
		key = BrowserI18n.getI18n( "RedoKey" ).getKeyStroke();
		if ( key != null )
		{
			Action redoAction = new AbstractAction()
			{
				public void actionPerformed( ActionEvent e )
				{
					new RedoCommand( _cmdManager );
				}
			};
			JComponent contentPanel = (JComponent)getContentPane();
			contentPanel.getActionMap().put( "redo", redoAction );
			contentPanel.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ).put( key, "redo" );
		}
		
		// Packed after every component is added, so the size fits the tabs and buttons.
		pack();
		setLocationRelativeTo( getParent() );
	}

	/**
	 * Saves all property pages to the project.
	 */
	protected void saveForm()
	{
		if ( _project == null )
			return;
		
		// Every page is still saved after one fails; the flag only blocks clearing the modified
		// state.
		boolean error = false;
		for( int i = 0; i < _tabbedPane.getTabCount(); ++i )
		{
			// Relies on tab i being the tabbed pane's child component i.
			PropertiesPage page = (PropertiesPage)_tabbedPane.getComponent( i );
			if ( ! page.savePanel( _project ) )
				error = true;
		}
		if ( ! error )
			setModified( false );
	}

	/**
	 * Fills the panels with the data from the given project.
	 *
	 * @param project
	 *            Project
	 */
	protected void fillForm( Project project )
	{
		if ( project == null )
			return;
			
		// Read-only projects open with the pages not editable.
		if ( project.isReadOnly() )
			setEditable( false );
		else
			setEditable( true );
			
		for( int i = 0; i < _tabbedPane.getTabCount(); ++i )
		{
			PropertiesPage page = (PropertiesPage)_tabbedPane.getComponent( i );
			page.fillPanel( project );
		}
		// Clearing the modified flag and the command history keeps the initial fill from counting
		// as an edit or from being undoable.
		setModified( false );
		_cmdManager.clear();
	}
}
