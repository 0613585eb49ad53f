/*
 * Shows the text of a TcuInfo in a read-only, scrollable JEditorPane whose content type comes from
 * the info's MIME type, with a Print button below. The button prints the pane through a
 * DocumentRenderer. After the widgets are built, the caret is moved to the start of the text
 * through a call queued on the event thread.
 */
package com.ixnebex.client.about;

import com.ixnebex.client.BrowserI18n;
import com.ixnebex.util.TcuInfo;

import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import rma.swing.RmaInsets;
import rma.swing.print.DocumentRenderer;

/**
 *  AboutTcuPanel displays a TcuInfo object
 */
public class AboutTcuPanel
	extends JPanel
{
	private JEditorPane  _tcuText;

	//----------------------------------------------------------------------------
	public AboutTcuPanel(TcuInfo tcuInfo)
	{
		super(new GridBagLayout());
		buildControls(tcuInfo);
	}
	
	private void buildControls(TcuInfo info)
	{
		// The MIME type chooses the editor kit that parses the text, such as HTML or plain text.
		_tcuText = new JEditorPane(info.getMimeType(), info.getText());
		_tcuText.setEditable(false);
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add (new JScrollPane(_tcuText), gbc);
		
		JPanel lowerPanel = new JPanel(new GridBagLayout());
		// Rows 1 and 2 are empty and GridBagLayout collapses them, so the button row sits directly
		// under the text; its weighty of 0 leaves all extra height to the text.
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add (lowerPanel, gbc);
		
		// The label comes from a BrowserI18n entry shared with the print menu; its icon is cleared
		// so the button shows text only.
		JButton printButton = BrowserI18n.getI18n("BrowserFrame.PrintMenu").createJButton();
		printButton.setIcon(null);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		lowerPanel.add (printButton, gbc);
		printButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent src)
			{
				printTcuAction();
			}
		});
		// move the caret to the beginning of the text later, on the event thread
		EventQueue.invokeLater(new Runnable(){
			public void run()
			{
				// Any exception from moving the caret is swallowed, so it can't break the dialog.
				try
				{
					_tcuText.setCaretPosition(0);
				}
				catch (Exception e) {
					// ignored
				}
			}
		});
	}
	
	/**
	 * Prints the pane's current document.
	 */
	public void printTcuAction()
	{
		DocumentRenderer renderer = new DocumentRenderer();
		renderer.print(_tcuText);
	}

	public String getName() {
		return "TCU";
	}
}
