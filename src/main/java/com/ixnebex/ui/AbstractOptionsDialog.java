/*
 * Shows a modal dialog whose tabs are the property pages a subclass supplies, loads each page from
 * the frame's current project, and writes them back through the command buttons. The constructor
 * builds the controls, fills the pages, packs, selects the requested tab, then sizes and shows the
 * dialog. Subclasses provide the title, the pages and the key under which window geometry is
 * stored, which is saved whenever the dialog is hidden.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.PropertiesPage;
import com.ixnebex.commands.CommandManager;
import com.ixnebex.model.Project;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JTabbedPane;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;

public abstract class AbstractOptionsDialog
	extends RmaJDialog
{
	private CommandManager _cmdManager;

	private JTabbedPane _tabbedPane;

	private ButtonCmdPanel _cmdPanel;

	private Project _project;

	private BrowserFrame _frame;

	public AbstractOptionsDialog( BrowserFrame frame, Class pageToDisplayCls )
	{
		super(frame, true /*modal*/);

		_frame = frame;

		// Modified events are suppressed while pages are filled, so loading values doesn't mark
		// the dialog modified; they are re-enabled only after tab selection.
		setIgnoreModifiedEvents(true);
		
		_project = frame.getCurrentProject();

		buildControls();
		fillForm();
		pack();

		// The first tab whose component is an instance of the class is selected; if none matches,
		// the default selection stays.
		if (pageToDisplayCls != null)
		{
			int tabcnt = _tabbedPane.getTabCount();
			for (int i = 0; i < tabcnt; i++)
			{
				Component tab = _tabbedPane.getComponentAt(i);
				if (pageToDisplayCls.isInstance(tab))
				{
					_tabbedPane.setSelectedComponent(tab);
					break;
				}
			}
		}
		setIgnoreModifiedEvents(false);
		
		setSizeLocation();
		// Because the dialog is modal, this call blocks until it is hidden, so the constructor
		// returns only after the dialog closes.
		setVisible(true);
	}

	public AbstractOptionsDialog( BrowserFrame frame )
	{
		this(frame, null);
	}

	protected void buildControls()
	{
		_cmdManager = CommandManager.getInstance(this);

		getContentPane().setLayout(new GridBagLayout());

		String projectType = Browser.getBrowser().getProjectLabel();

		setTitle(getOptionsTitle(projectType));

		_tabbedPane = new JTabbedPane();

		GridBagConstraints gbc = new GridBagConstraints();
		// The default gridy is RELATIVE (-1), so incrementing puts the tabbed pane in row 0 and
		// the command panel in row 1.
		gbc.gridy++;
		gbc.gridx = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		getContentPane().add(_tabbedPane, gbc);

		List<?> pages = getPages(_cmdManager);
		for (int i = 0; i < pages.size(); i++)
		{
			// Every element must be a PropertiesPage, or this cast throws.
			PropertiesPage page = (PropertiesPage)pages.get(i);
			page.setCommandManager(_cmdManager);
			_tabbedPane.addTab(page.getTabName(), page);
		}

		//--------------------------------
		// Command buttons
		//--------------------------------
		_cmdPanel = new ButtonCmdPanel(14);
		gbc.gridy++;
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.weighty = 0.0;
		gbc.insets = RmaInsets.INSETS5555;
		getContentPane().add(_cmdPanel, gbc);
		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed( ActionEvent event )
			{
				// ID 2 saves and stays open, 4 hides without saving, and 8 hides only if the save
				// succeeds.
				switch (event.getID())
				{
					case 2:
					{
						saveFormAction();
						break;
					}
					case 4:
					{
						setVisible(false);
						break;
					}
					case 8:
					{
						if (saveFormAction())
						{
							setVisible(false);
						}
						break;
					}
				}
			}
		});
	}

	private void setSizeLocation()
	{
		// The 500x475 default is applied first so stored preferences can override it; it also
		// becomes the minimum size.
		Dimension d = new Dimension(500, 475);
		setSize(d);
		_frame.getPreferences().setWindowSizeLocation(this, getOptionsTypeName());
		setMinimumSize(d);
		setLocationRelativeTo(getParent());
	}

	protected abstract String getOptionsTypeName();

	protected abstract List<?> getPages( CommandManager cmdManager );

	protected abstract String getOptionsTitle( String projectType );

	protected void fillForm()
	{
		int i;

		for (i = 0; i < _tabbedPane.getTabCount(); i++)
		{
			PropertiesPage page = (PropertiesPage)_tabbedPane.getComponent(i);

			// A failing page is reported and skipped, so the remaining pages still load.
			try
			{
				page.fillPanel(_project);
			}
			catch (Exception e)
			{
				System.out.println("fillForm:error filling page " + page.getTabName() + " Exception:" + e);
			}
			catch (NoClassDefFoundError cne)
			{
				System.out.println("fillForm:error filling page " + page.getTabName() + " Exception:" + cne);
			}
		}
	}

	public boolean saveFormAction()
	{
		int i;
		boolean saved = true;

		// With no project there is nothing to save, so success is reported and OK still closes.
		if (_project == null)
		{
			return true;
		}

		for (i = 0; i < _tabbedPane.getTabCount(); i++)
		{
			PropertiesPage page = (PropertiesPage)_tabbedPane.getComponent(i);
			// All pages are saved even after one fails.
			if (page.savePanel(_project) == false)
			{
				saved = false;
			}
		}

		// The modified flag is cleared only when every page saved; the method returns whether
		// every page saved.
		if (saved)
		{
			setModified(false);
		}

		return saved;
	}

	public void setVisible( boolean visible )
	{
		super.setVisible(visible);
		if (!visible)
		{
			Browser.getBrowserFrame().getPreferences().saveWindowSizeLocation(this, getOptionsTypeName());
		}
	}

}
