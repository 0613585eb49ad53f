/*
 * Stand-in for the absent rma.swing library class RmaJCompTitledPanel: a panel framed by a border
 * whose title is a component (typically a check box) instead of text. Its contents go in
 * getContentPane(); setEnabled enables or disables the contents but leaves the title component
 * alone, so a title check box can switch the contents on and off.
 */
package rma.swing;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class RmaJCompTitledPanel extends JPanel
{
	private final JComponent _titleComponent;
	private final JPanel _contentPane;

	public RmaJCompTitledPanel(JComponent titleComponent)
	{
		super(null);
		_titleComponent = titleComponent;
		_contentPane = new JPanel();
		int half = _titleComponent.getPreferredSize().height / 2;
		_contentPane.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createEtchedBorder(),
			BorderFactory.createEmptyBorder(half + 2, 5, 5, 5)));
		// added first, so it is drawn over the top line of the content's border
		add(_titleComponent);
		add(_contentPane);
	}

	public JPanel getContentPane()
	{
		return _contentPane;
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		_contentPane.setEnabled(enabled);
		EnabledJPanel.setChildrenEnabled(_contentPane, enabled);
	}

	/** the title overlaps the content's border, so children must be painted in turn */
	@Override
	public boolean isOptimizedDrawingEnabled()
	{
		return false;
	}

	/** the title sits on the top line of the border, the contents below it */
	@Override
	public void doLayout()
	{
		Dimension t = _titleComponent.getPreferredSize();
		int half = t.height / 2;
		_titleComponent.setBounds(8, 0, Math.min(t.width, Math.max(0, getWidth() - 16)), t.height);
		_contentPane.setBounds(0, half, getWidth(), Math.max(0, getHeight() - half));
	}

	@Override
	public Dimension getPreferredSize()
	{
		if (isPreferredSizeSet())
		{
			return super.getPreferredSize();
		}
		Dimension t = _titleComponent.getPreferredSize();
		Dimension c = _contentPane.getPreferredSize();
		return new Dimension(Math.max(t.width + 16, c.width), t.height / 2 + c.height);
	}

	@Override
	public Dimension getMinimumSize()
	{
		if (isMinimumSizeSet())
		{
			return super.getMinimumSize();
		}
		Dimension t = _titleComponent.getPreferredSize();
		Dimension c = _contentPane.getMinimumSize();
		return new Dimension(Math.max(t.width + 16, c.width), t.height / 2 + c.height);
	}
}
