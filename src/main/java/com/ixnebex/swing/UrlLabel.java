/*
 * A label that, once given a target through setUrl, opens it on a mouse click using the platform
 * Desktop. Targets starting with "http" or ending with "html" (case-insensitive) go to the
 * browser, targets starting with "mailto" go to the mail client, and any other target is opened as
 * a local file. Hovering turns the text blue, and leaving restores the text-field foreground
 * colour.
 */
package com.ixnebex.swing;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * Creates a label that can be clicked on to open an url.
 */
public class UrlLabel extends JLabel
{
	private String	_url;
	private boolean	_listenerAdded;

	public UrlLabel()
	{}

	public UrlLabel(String label)
	{
		super(label);
	}

	public void setUrl(String url)
	{
		// The click listener is attached only on the first setUrl call, so later calls change the
		// target without stacking extra listeners.
		if (!_listenerAdded) addMouseListener(new LabelMouseListener());
		_listenerAdded = true;
		_url = url;
		setToolTipText(_url);
	}

	public String getUrl()
	{
		return _url;
	}

	private class LabelMouseListener extends MouseAdapter
	{
		LabelMouseListener()
		{}
		
		public void mouseClicked(MouseEvent e)
		{
			File f;
			String url = getUrl();

			// A click does nothing until a non-null url has been set.
			if (url == null) return;
			
			String lowerUrl = url.toLowerCase();
			
			// For example, "C:/docs/help.HTML" ends with "html", so it goes to the browser as a
			// file URI built by toBrowseUri.
			if ((lowerUrl.startsWith("http")) || (lowerUrl.endsWith("html"))) 
			{
				try
				{
					Desktop.getDesktop().browse(toBrowseUri(url));
				}
				catch (IOException | URISyntaxException e1)
				{
					System.out.println("Exception opening " + url + " " + e1);
				}
			}
			else if (lowerUrl.startsWith("mailto"))
			{
				try
				{
					Desktop.getDesktop().mail(new URI(url));
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
				}
				catch (URISyntaxException e1)
				{
					e1.printStackTrace();
				}
			}
			else
			{
				f = new File(url);
				try
				{
					Desktop.getDesktop().open(f);
				}
				catch (IOException e1)
				{
					System.out.println("Exception opening " + url + " Exception:" + e1);
					e1.printStackTrace();
				}
			}					
		}

		/**
		 * A string that parses as an absolute URI with a scheme longer than one character is used
		 * as is. A Windows path such as "C:/a.html" parses with the one-letter scheme "C", so it
		 * becomes a file URI instead. A parse failure is rethrown only for http strings; other
		 * unparsable text, such as a path with spaces, also becomes a file URI.
		 */
		private URI toBrowseUri(String url) throws URISyntaxException
		{
			try
			{
				URI uri = new URI(url);
				if (uri.isAbsolute() && uri.getScheme().length() > 1) return uri;
			}
			catch (URISyntaxException e1)
			{
				if (url.toLowerCase().startsWith("http")) throw e1;
			}
			return new File(url).toURI();
		}

		public void mouseEntered(MouseEvent e)
		{
			setForeground(Color.BLUE);
		}

		public void mouseExited(MouseEvent e)
		{
			setForeground(UIManager.getColor("TextField.foreground"));
		}
	}
}
