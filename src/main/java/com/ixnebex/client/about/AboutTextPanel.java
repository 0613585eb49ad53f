/*
 * Loads a named text file into a read-only, scrollable JEditorPane. It uses the file manager's
 * file when that file exists and otherwise a classpath resource. The content type comes from the
 * file extension: RTF and HTML get their own kits, and anything else is shown as plain text. For
 * HTML, an activated link whose first token starts with mailto: or http: is handed to the desktop
 * mail client or browser. Read errors are printed, and the panel is still built with whatever text
 * was loaded.
 */
package com.ixnebex.client.about;

import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;

import java.awt.Desktop;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.StringTokenizer;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import rma.swing.RmaInsets;
import rma.util.RMAIO;

public class AboutTextPanel extends JPanel {
	private JEditorPane _textArea;

	public AboutTextPanel(String name, String textFile) {
		super(new GridBagLayout());
		setName(name);
		buildControls(textFile);
	}

	protected void buildControls(String textFile) {
		// The path is tried as a file first; only when that file doesn't exist is the same string
		// looked up as a classpath resource.
		RmaFile file = FileManagerImpl.getFileManager().getFile(textFile);
		InputStream stream = null;
		if (!file.exists()) {
			stream = getClass().getClassLoader().getResourceAsStream(textFile);
		}
		String mimeType = "text/plain";
		// The extension keeps its leading dot and is compared case-insensitively, so "notes.HTM"
		// gives ".HTM", which matches ".htm" and selects text/html.
		String ext      = RMAIO.getFileExtension(textFile);
		boolean addHtmlListener = false;
		if (".rtf".equalsIgnoreCase(ext)) {            // RTF
			mimeType = "text/rtf";
		}
		else if (".html".equalsIgnoreCase(ext) ||	   // HTML
			".htm".equalsIgnoreCase(ext))
		{
			mimeType = "text/html";
			addHtmlListener = true;						// enable hyperlink listener
		}

		_textArea = new JEditorPane();
		// The content type must be set before read so that the matching editor kit parses the
		// stream.
		_textArea.setContentType(mimeType);
		
		if (addHtmlListener) {
			_textArea.addHyperlinkListener(new HyperlinkListener() {
				public void hyperlinkUpdate(HyperlinkEvent e)
				{
					if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
						// Only the part of the link before the first space is used; for example
						// "mailto:x extra" yields "mailto:x". Tokens with other prefixes are
						// ignored.
						StringTokenizer st= new StringTokenizer(e.getDescription(), " ");
						if (st.hasMoreTokens()) {
							String s = st.nextToken();
							if (s.toLowerCase().startsWith("mailto:")) {
								try
								{
									Desktop.getDesktop().mail(new URI(s).normalize());
								} catch (IOException e1)
								{
									e1.printStackTrace();
								} catch (URISyntaxException e1)
								{
									e1.printStackTrace();
								}
							} else if (s.toLowerCase().startsWith("http:")) {
								try
								{
									Desktop.getDesktop().browse(new URI(s));
								} catch (IOException e1)
								{
									System.out.println("Exception launching url " + s + " " + e1);
								} catch (URISyntaxException e1)
								{
									System.out.println("Exception launching url " + s + " " + e1);
								}
							}
						}
					}
				}
			});
		}
		try
		{
			if (stream != null) {
				// try-with-resources closes the resource stream after reading, and the reader on
				// the other branch, even when read fails.
				try (InputStream in = stream) {
					_textArea.read(in, null);
				}
			} else
				try (Reader reader = file.getBufferedReader()) {
					_textArea.read(reader, null);
				}
		} catch (IOException e)
		{
			System.out.println("buildControls:Error Reading " + textFile + " Error:" + e);
		}
		// Making the pane read-only also matters for HTML, because JEditorPane fires hyperlink
		// activation only when it isn't editable.
		_textArea.setEditable(false);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy      = 0;
		gbc.gridx      = 0;
		gbc.weightx    = 1.0;
		gbc.weighty    = 1.0;
		gbc.anchor     = GridBagConstraints.NORTHWEST;
		gbc.fill       = GridBagConstraints.BOTH;
		gbc.insets     = RmaInsets.INSETS5505;
		add(new JScrollPane(_textArea), gbc);
	}
}
