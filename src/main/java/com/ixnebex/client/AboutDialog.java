package com.ixnebex.client;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;

/**
 * Class which displays information about the browser
 */
public class AboutDialog extends RmaJDialog
{
	private SplashPanel _panel;
	private ButtonCmdPanel _cmdPanel;
	private JButton _tcuButton;
	/**
	 * Constructor to display the default info about the browser
	 */
	public AboutDialog(Frame parent)
	{
		super(parent,true);
		SplashInformation info = Browser.getBrowser().getSplashInformation();
		buildControls(new SplashPanel(info));
	}
	/**
	 * Constructor
	 */
	public AboutDialog(Frame parent, SplashPanel panel)
	{
		super(parent,true);
		buildControls(panel);
	}
	/**
	 * Helper method to build controls
	 */
	protected void buildControls(SplashPanel panel)
	{
		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();

		// Row 0: SplashPanel
		gbc.gridx=0;
		gbc.gridy=0;
		gbc.gridheight=1;
		// The splash panel spans both columns of row 1, which holds the TCU button on the left and
		// the command panel on the right.
		gbc.gridwidth=2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx=1;
		gbc.weighty=1;
		gbc.insets = RmaInsets.insets(0,0,0,0);
		getContentPane().add(panel,gbc);

		// Row 1: TCU Button
		_tcuButton = new JButton(Browser.getBrowser().getTCUButtonText());
		gbc.gridy=1;
		gbc.gridwidth = 1;
		// Row 1 gets no vertical weight, so extra height goes to the splash panel and the buttons
		// keep their preferred size.
		gbc.fill = GridBagConstraints.NONE;
		gbc.weighty = 0;
		getContentPane().add(_tcuButton,gbc);

		// Row 1: Ok Button
		_cmdPanel = new ButtonCmdPanel(256);
		gbc.gridy = 1;
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weighty = 0;
		getContentPane().add(_cmdPanel,gbc);
		
		_cmdPanel.addCmdPanelListener(
			new ButtonCmdPanelListener()
			{
				public void buttonCmdActionPerformed(ActionEvent event)
				{
					// The dialog is only hidden here, not disposed.
					setVisible(false);
				}
			}
		);
		_tcuButton.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					displayTcuAction();
				}
			}
		);

		// The splash information is fetched again here even when a panel was passed in, so the
		// dialog size always comes from the browser's own splash information.
		SplashInformation info = Browser.getBrowser().getSplashInformation();
		if (info == null)
		{
			pack();
		}
		else
		{
			// The command panel has not been laid out yet at this point, so the preferred height
			// of the button row is used instead of its current height.
			setSize(info.width,info.height + Math.max(_cmdPanel.getPreferredSize().height,
				_tcuButton.getPreferredSize().height));
		}

		String fullVersion = panel.getFullVersion();
		if (fullVersion != null)
		{
			setTitle(fullVersion);
		}
		// The dialog is modal, so this call blocks the constructor until the dialog is hidden.
		setLocationRelativeTo(getParent());
		setVisible(true);
	}
	/**
	 * Method called when action performed on the TCU Button
	 */
	public void displayTcuAction()
	{
		new TcuDialog(this);
	}
}
