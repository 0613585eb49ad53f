/*
 * Opens a web page when an action fires, using the name of the source component as the URL.
 * Sources that are not JComponents are ignored. displayBrowser launches the page only when the
 * os.name property starts with Windows; on any other system, and for a null URL, it does nothing.
 */
package com.ixnebex.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JComponent;

public class WebSiteActionListener implements ActionListener
{
	public WebSiteActionListener()
	{
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		Object obj = e.getSource();
		if (obj instanceof JComponent)
		{
			JComponent c = (JComponent) obj;
			String url = c.getName();
			displayBrowser(url);
		}
	}

	protected void displayBrowser(String url)
	{
		if (url == null)
		{
			return;
		}
		if (System.getProperty("os.name").startsWith("Windows"))
		// Windows
		{
			// The URL is handed to the registered protocol handler directly, without a shell.
			String[] cmd =
			{
				"rundll32", "url.dll,FileProtocolHandler", url
			};
			try
			{
				Runtime.getRuntime().exec(cmd);

			}
			catch (IOException ioe)
			{
				// A failure to start the process is printed to standard output and not rethrown.
				System.out.println("Exception running " + String.join(" ", cmd) + " " + ioe);
			}
		}
	}
}
