/*
 * Stand-in for the absent rma.swing library class FontChooser: a dialog for picking a font
 * (family, style, size) with a preview. A modal chooser is shown by its constructor; afterwards
 * getSelectedFont() gives the font picked, or null when the user cancelled.
 */
package rma.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class FontChooser extends JDialog
{
	private static final String[] STYLES = {"Plain", "Bold", "Italic", "Bold Italic"};
	private static final Integer[] SIZES = {8, 9, 10, 11, 12, 14, 16, 18, 20, 24, 28, 36, 48, 72};

	private final JList<String> _families;
	private final JComboBox<String> _style;
	private final JComboBox<Integer> _size;
	private final JLabel _preview;
	private Font _selected;

	public FontChooser(JFrame owner, String title, boolean modal, Font font)
	{
		super(owner, title, modal);
		_families = new JList<String>(GraphicsEnvironment.getLocalGraphicsEnvironment()
			.getAvailableFontFamilyNames());
		_style = new JComboBox<String>(STYLES);
		_size = new JComboBox<Integer>(SIZES);
		_preview = new JLabel("AaBbYyZz 0123456789", SwingConstants.CENTER);
		build(owner, font);
	}

	public FontChooser(JDialog owner, String title, boolean modal, Font font)
	{
		super(owner, title, modal);
		_families = new JList<String>(GraphicsEnvironment.getLocalGraphicsEnvironment()
			.getAvailableFontFamilyNames());
		_style = new JComboBox<String>(STYLES);
		_size = new JComboBox<Integer>(SIZES);
		_preview = new JLabel("AaBbYyZz 0123456789", SwingConstants.CENTER);
		build(owner, font);
	}

	private void build(Window owner, Font font)
	{
		Font start = font != null ? font : new Font(Font.DIALOG, Font.PLAIN, 12);
		_families.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_families.setSelectedValue(start.getFamily(), true);
		if (_families.getSelectedIndex() < 0)
		{
			_families.setSelectedValue(start.getName(), true);
		}
		_style.setSelectedIndex(start.getStyle() & (Font.BOLD | Font.ITALIC));
		_size.setEditable(true);
		_size.setSelectedItem(Integer.valueOf(start.getSize()));
		_preview.setPreferredSize(new Dimension(300, 60));
		_preview.setFont(start);

		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = RmaInsets.INSETS5505;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridheight = 4;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty = 1;
		JScrollPane sp = new JScrollPane(_families);
		sp.setPreferredSize(new Dimension(200, 180));
		panel.add(sp, gbc);
		gbc.gridheight = 1;
		gbc.gridx = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		panel.add(new JLabel("Style"), gbc);
		gbc.gridy = 1;
		panel.add(_style, gbc);
		gbc.gridy = 2;
		panel.add(new JLabel("Size"), gbc);
		gbc.gridy = 3;
		panel.add(_size, gbc);
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.gridwidth = 2;
		panel.add(_preview, gbc);

		_families.addListSelectionListener(e -> _preview.setFont(currentFont()));
		_style.addActionListener(e -> _preview.setFont(currentFont()));
		_size.addActionListener(e -> _preview.setFont(currentFont()));

		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON
			| ButtonCmdPanel.CANCEL_BUTTON);
		buttons.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				if (e.getID() == ButtonCmdPanel.OK_BUTTON)
				{
					_selected = currentFont();
				}
				else
				{
					_selected = null;
				}
				setVisible(false);
			}
		});
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
		JPanel south = new JPanel(new BorderLayout());
		south.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		south.add(buttons, BorderLayout.EAST);
		getContentPane().add(south, BorderLayout.SOUTH);
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		pack();
		setLocationRelativeTo(owner);
		if (isModal())
		{
			setVisible(true);
		}
	}

	private Font currentFont()
	{
		String family = _families.getSelectedValue();
		if (family == null)
		{
			family = _preview.getFont().getFamily();
		}
		int style = _style.getSelectedIndex();
		int size = 12;
		Object s = _size.getSelectedItem();
		if (s instanceof Integer)
		{
			size = ((Integer) s).intValue();
		}
		else if (s != null)
		{
			try
			{
				size = Integer.parseInt(s.toString().trim());
			}
			catch (NumberFormatException e)
			{
				size = _preview.getFont().getSize();
			}
		}
		return new Font(family, style < 0 ? Font.PLAIN : style, Math.max(1, size));
	}

	/**
	 * The font the user picked with OK, or null when the chooser was cancelled or closed.
	 */
	public Font getSelectedFont()
	{
		return _selected;
	}
}
