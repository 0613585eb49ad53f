package com.ixnebex.swing.text.search;

import java.awt.Color;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

/**
 * Searches a styled document (such as a message or compute log pane) the way
 * PlainDocumentSearcher does, and also marks the match with a yellow highlight, which stays
 * visible in read-only panes that show no selection. Each search moves the highlight to the new
 * match.
 */
public class StyledDocumentSearcher extends PlainDocumentSearcher
{
	private static final DefaultHighlighter.DefaultHighlightPainter FIND_HIGHLIGHT_PAINTER =
		new DefaultHighlighter.DefaultHighlightPainter(Color.YELLOW);

	private Object _highlight;

	public StyledDocumentSearcher(JTextComponent textComp)
	{
		super(textComp);
	}

	@Override
	protected void showMatch(int start, int end)
	{
		super.showMatch(start, end);
		Highlighter h = getTextComponent().getHighlighter();
		if (h == null)
		{
			return;
		}
		if (_highlight != null)
		{
			h.removeHighlight(_highlight);
			_highlight = null;
		}
		try
		{
			_highlight = h.addHighlight(start, end, FIND_HIGHLIGHT_PAINTER);
		}
		catch (BadLocationException e)
		{
			// the match was just found in the document, so its offsets are valid
		}
	}
}
