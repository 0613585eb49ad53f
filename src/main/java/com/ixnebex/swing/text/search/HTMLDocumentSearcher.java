package com.ixnebex.swing.text.search;

import java.awt.Color;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

public class HTMLDocumentSearcher
	implements TextDocumentSearcher
{
	private static final DefaultHighlighter.DefaultHighlightPainter FIND_HIGHLIGHT_PAINTER =
		new DefaultHighlighter.DefaultHighlightPainter(Color.YELLOW);

	private JTextComponent	_textComp;

	public HTMLDocumentSearcher( JTextComponent textComp )
	{
		_textComp = textComp;

	}

	public void search( boolean matchCase, boolean searchNext, String searchText, boolean wrapAround )
	{
		int count = 0;
		Highlighter h = _textComp.getHighlighter();
		HTMLDocument doc = (HTMLDocument)_textComp.getDocument();
		// The search text is compiled as a regular expression, so characters such as "." or "("
		// act as pattern syntax; searchNext and wrapAround are not consulted.
		Pattern pattern = Pattern.compile(searchText, matchCase ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

		// Iterate over the text content of the document.
		HTMLDocument.Iterator iter = doc.getIterator( HTML.Tag.CONTENT );
		while (iter.isValid())
		{
			try
			{
				// Grab the text that we'll try to match against:
				int start = iter.getStartOffset();
				int len = iter.getEndOffset() - start;
				String contentText = doc.getText(start, len);

				Matcher m = pattern.matcher(contentText);
				// Offsets from the matcher are relative to this content run, so each is shifted by
				// the run's start offset to become a document position. Earlier highlights are
				// never removed here, so repeated searches add to them.
				while (m.find())
				{
					// Hilite
					h.addHighlight(iter.getStartOffset() + m.start(), iter.getStartOffset() + m.end(), FIND_HIGHLIGHT_PAINTER);
					count++;
				}
			}
			catch (BadLocationException ex)
			{
				// we'll continue the loop
			}
			iter.next();
		}
	}


}
