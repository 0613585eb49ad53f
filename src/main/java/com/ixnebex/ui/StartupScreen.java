/*
 * Modal startup dialog that turns each enabled entry of the browser frame's reopen menu into a
 * clickable button, adds a final browse button, and offers a new-project button at the bottom. The
 * constructor builds the layout, attaches listeners, fills the project list, sizes and centers the
 * dialog, then shows it. Every button hides the dialog once its action succeeds, and Escape hides
 * it too. A right-click on a reopen button can remove that entry from both the panel and the
 * reopen menu, which depends on panel order matching the order of enabled menu entries.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;
import com.ixnebex.swing.MouseOverButton;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.swing.RmaJList;
import rma.swing.RmaJObjectMenuItem;
import rma.util.RMAIO;

public class StartupScreen extends RmaJDialog
{
	private RmaJList _openList;

	/**
	 * The panel containing controls to open projects.
	 */
	private JPanel _openPanel;

	/**
	 * The New Project button.
	 */
	private MouseOverButton _newProjectLabel;

	/**
	 * The New Project Now label.
	 */
	private JLabel _newLabel;

	/**
	 * Constructor for the StartupScreen.
	 * 
	 * @param parent the parent
	 */
	public StartupScreen( Frame parent )
	{
		super( parent, true );
		
		// Order matters: fillForm adds buttons to _openPanel and may hide _newLabel, both created
		// in buildControls, and addListeners needs _newProjectLabel to exist.
		buildControls();
		addListeners();
		fillForm();

		// Packing after fillForm lets the preferred size include every reopen button.
		pack();

		//make sure dialog is wide enough
		Dimension d = getSize();
		// Enforces a minimum width of 215 pixels; for example a packed width of 180 becomes 215
		// while the height stays as packed.
		if ( d.width < 215 )
		{
			d.width = 215;
			setSize( d );
		}

		setLocationRelativeTo( getParent() );
		
		// The dialog is modal, so this call does not return until some action calls
		// setVisible(false).
		setVisible( true );
	}

	protected void buildControls()
	{
		getContentPane().setLayout( new GridBagLayout() );
		// The same argument array fills the title, the top label and the new-project button text.
		Object[] args = {Browser.getBrowser().getProjectLabel()};
		setTitle( BrowserI18n.getI18n("StartupScreen.Title").format( args ) );

		_newLabel = BrowserI18n.getI18n("StartupScreen.NewProjectLabel").createJLabel( args );

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add( _newLabel, gbc );

		JSeparator sep = new JSeparator( JSeparator.HORIZONTAL );
		gbc.gridy++;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		getContentPane().add( sep, gbc );

		_openPanel = new JPanel( new GridBagLayout() );
		gbc.gridy++;
		// The open panel takes all extra vertical space; the separators and buttons around it keep
		// their preferred height.
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		getContentPane().add( _openPanel, gbc );

		sep = new JSeparator( JSeparator.HORIZONTAL );
		gbc.gridy++;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add( sep, gbc );

		_newProjectLabel = new MouseOverButton( BrowserI18n.getI18n("StartupScreen.NewProjectButton").format( args ) );
		_newProjectLabel.setIcon( RmaImage.getImageIcon( "Images/New.gif" ) );

		gbc.gridy++;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5555;
		getContentPane().add( _newProjectLabel, gbc );
	}
	
	/**
	 * Add the listeners
	 */
	protected void addListeners()
	{
		// Opens the new-project action, suggesting a directory derived from the first reopen
		// button when one exists, otherwise passing null.
		_newProjectLabel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e)
			{
				//try to get the first label, if there is one
				String dir = null;
				
				//the last component is always the browse button
				if (_openPanel.getComponentCount() > 1)
				{
					//should be the first label
					Component c = _openPanel.getComponent(0);
					// The first component is used only if it is a reopen button, recognized by its
					// action command rather than its type alone.
					if (c instanceof MouseOverButton)
					{
						MouseOverButton mob = (MouseOverButton)c;
						if ("projectOpen".equalsIgnoreCase(mob.getActionCommand()))
						{
							// The button's name is the reopen menu item's name, copied in
							// fillForm, and the directory helper is applied twice, the second time
							// to the first result.
							dir = mob.getName();
							dir = RMAIO.getDirectoryFromPath(dir);
							dir = RMAIO.getDirectoryFromPath(dir);
							// Either separator style counts as already terminated, so a separator
							// is appended only when the path ends in neither.
							if (!dir.endsWith("/") && !dir.endsWith("\\"))
							{
								dir = dir.concat(RmaFile.separator);
							}
						}
					}
				}
				
				Browser.getBrowserFrame().newProjectAction(dir);
				setVisible( false );
			}
		});
		
		//close out with the ESC key
		InputMap im = getRootPane().getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW );
		ActionMap am = getRootPane().getActionMap();
		
		Action escAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e)
			{
				setVisible(false);
			}
		};
		// The shared key "cancel" links the Escape keystroke in the input map to escAction in the
		// action map.
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
		am.put("cancel", escAction);
	}

	protected void fillForm()
	{
		//reload the open menu items
		JMenu menu = Browser.getBrowserFrame().getReopenMenu();
		// With no reopen menu, the panel stays empty (not even a browse button) and the top label
		// stays visible.
		if ( menu == null )
		{
			return;
		}
		int cnt = menu.getMenuComponentCount();

		// One listener serves every reopen button and the browse button, choosing its action from
		// the button's action command.
		ActionListener al = new ActionListener()
			{
				@Override
				public void actionPerformed( ActionEvent e )
				{
					JButton button = (JButton) e.getSource();
					String cmd = button.getActionCommand();

					if ( "projectOpen".equals( cmd ) )
					{
						StartupScreen.this.setVisible( false );
						Browser.getBrowserFrame().projectOpen( button.getName() );
					}
					else if ( "browseForProject".equals( cmd ) )
					{
						// Browsing may end without opening anything, so the dialog is hidden only
						// when the current project is no longer the no-project sentinel.
						Browser.getBrowserFrame().openProjectAction();

						//did we really select a project?
						if ( Browser.getBrowserFrame().getCurrentProject() != Project.getNoProject() )
						{
							StartupScreen.this.setVisible( false );
						}
					}
				}
			};

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;

		// With no menu entries the top label is hidden, and the same localized text is reused on
		// the bottom browse button instead.
		if ( cnt == 0 )
		{
			_newLabel.setVisible(false); //we'll do our own later...
		}

		for(int i=0; i<cnt; i++)
		{
			// Every menu component is cast to ProjectMenuItem, so the reopen menu must hold only
			// those.
			ProjectMenuItem menuItem = (ProjectMenuItem)menu.getMenuComponent(i);
			// Disabled entries get no button, so a button's panel index equals the number of
			// enabled entries before it, an order removeButtonAction relies on.
			if ( menuItem.isEnabled() )
			{
				MouseOverButton label = new MouseOverButton( menuItem.getText() );
				label.setActionCommand( "projectOpen" );
				// The name carries the project path used by projectOpen, the tooltip and the
				// new-project directory lookup.
				label.setName( menuItem.getName() );
				label.setIcon( RmaImage.getImageIcon( "Images/empty18.gif" ) );
				label.addActionListener( al );
				label.setFocusPainted( true );
				label.setFocusable( true );
				// The mnemonic follows the menu index, disabled entries included: index 0 gets
				// VK_1, index 2 gets VK_3 even if index 1 was skipped.
				label.setMnemonic(KeyEvent.VK_0 + i+1);
				label.setToolTipText(menuItem.getName());
				label.addMouseListener(new MouseAdapter()
				{
					@Override
					public void mouseReleased( MouseEvent e )
					{
						// The right-button test is checked as well because some platforms report
						// the popup trigger on press rather than release.
						if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e))
						{
							System.out.println("mouseReleased:" + e.getSource());
							JPopupMenu menu = new JPopupMenu();
							// The menu item stores the clicked button, so the remove handler can
							// recover it from the item without other lookups.
							JMenuItem menuItem = new RmaJObjectMenuItem( "Remove From List", e.getSource() );
							menu.add( menuItem );
							
							menuItem.addActionListener( new ActionListener() {
								@Override
								public void actionPerformed( ActionEvent e )
								{
									RmaJObjectMenuItem menuItem = (RmaJObjectMenuItem)e.getSource();
									
									MouseOverButton btn = (MouseOverButton)menuItem.getObject();
									
									removeButtonAction( btn );
								}
							});
							
							menu.show( (Component)e.getSource(), e.getX(), e.getY() );
						}
					}
				});

				_openPanel.add( label, gbc );

				// gridy advances only when a button is added, keeping the column free of gaps.
				gbc.gridy++;
			}
		}

		//some extra labels
		MouseOverButton label;
		Object[] args = {Browser.getBrowser().getProjectLabel()};
		if ( cnt ==0 )
		{
			label = new MouseOverButton( BrowserI18n.getI18n("StartupScreen.NewProjectLabel").format( args ) );
		}
		else
		{
			label = new MouseOverButton( BrowserI18n.getI18n("StartupScreen.BrowserProjectsButton").format( args ) );
		}
		label.setIcon( RmaImage.getImageIcon( "Images/Open.gif" ) );
		label.setActionCommand( "browseForProject" );
		label.addActionListener( al );
		// Added after all reopen buttons, so the browse button is always the panel's last
		// component, which both the new-project listener and removeButtonAction assume.
		_openPanel.add(label, gbc);
	}
	
	private void removeButtonAction(MouseOverButton btn)
	{
		if (btn == null)
		{
			return;
		}

		System.out.println("removeButtonAction:btn to remove " + btn.getText());
		
		JMenu menu = Browser.getBrowserFrame().getReopenMenu();
		// Without a reopen menu nothing is removed, neither from the menu nor from the panel.
		if (menu == null)
		{
			return;
		}

		String txt = btn.getText();
		int idx = -1;
        // The bound stops before the last component, the browse button, so idx is the button's
        // position among reopen buttons, or -1 if not found.
        for ( int i = 0; i < _openPanel.getComponentCount() - 1; i++ )
        {
            Object obj = _openPanel.getComponent(i);
            if (obj == btn)
            {
                idx = i;
                break;
            }
        }

		// Starting at -1 gives the first enabled entry position 0; example: menu [A on, B off, C
		// on] and panel [A, C, browse], removing C gives idx 1, and pos reaches 1 at menu index 2,
		// so that entry is removed.
		int pos = -1;
		for(int i=0; i<menu.getMenuComponentCount(); i++)
		{
			JMenuItem menuItem = (JMenuItem)menu.getMenuComponent(i);
			if (menuItem.isEnabled())
			{
				pos++;
			}

			if (txt.equals(menuItem.getText()))
			{
                // The menu entry is removed only when both its text and its position match the
                // button's panel index; the position counts only enabled entries, as the panel does.
                if (menuItem.isEnabled() && idx == pos)
                {
                    // The menu is trimmed by its own index i, which counts disabled entries, while
                    // the panel loses the button object itself.
                    menu.remove(i);
                    _openPanel.remove(btn);
                    // Revalidating and repainting make the remaining buttons close the gap at
                    // once.
                    _openPanel.revalidate();
                    _openPanel.repaint();
                    break;
                }
			}
		}
	}
}
