/*
 * Stand-in for the absent hec.map.crs.ui library: the dialog in which the user chooses a
 * coordinate reference system. It shows the current system's WKT, which the user can edit,
 * paste, load from a .prj file or clear (no system: plain X-Y); OK parses the text and hands the
 * system to the listener with status 0, Cancel hands status 1 and the system it was given.
 * With the parameter "DialogEnabled" = "false" the dialog only shows the system.
 */
package hec.map.crs.ui;

import hec.map.crs.CRS;
import hec.map.crs.CRSException;
import hec.map.crs.CoordinateReferenceSystem;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileNameExtensionFilter;

public class DialogDisplayer
{
	public static final int OK = 0;
	public static final int CANCEL = 1;

	private DialogDisplayer()
	{
	}

	public static void displayDialog(Window owner, String title, boolean modal, CoordinateReferenceSystem crs,
			DialogListener listener)
	{
		displayDialog(owner, title, modal, crs, listener, null);
	}

	public static void displayDialog(Window owner, String title, boolean modal, final CoordinateReferenceSystem crs,
			final DialogListener listener, Map<String, String> parameters)
	{
		boolean enabled = parameters == null || !"false".equalsIgnoreCase(parameters.get("DialogEnabled"));
		final JDialog dlg = new JDialog(owner, title != null ? title : "Coordinate Reference System");
		dlg.setModal(modal);
		final JLabel nameLabel = new JLabel(crs != null ? crs.getName() : "None (X-Y)");
		final JTextArea text = new JTextArea(crs != null ? crs.toWKT() : "", 12, 60);
		text.setLineWrap(true);
		text.setEditable(enabled);
		JPanel top = new JPanel(new BorderLayout());
		top.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		top.add(new JLabel("Name: "), BorderLayout.WEST);
		top.add(nameLabel, BorderLayout.CENTER);
		JPanel center = new JPanel(new BorderLayout());
		center.setBorder(BorderFactory.createTitledBorder("Well-known text (WKT)"));
		center.add(new JScrollPane(text), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton load = new JButton("Load .prj...");
		JButton clear = new JButton("None (X-Y)");
		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		load.setEnabled(enabled);
		clear.setEnabled(enabled);
		buttons.add(load);
		buttons.add(clear);
		buttons.add(ok);
		buttons.add(cancel);
		load.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				JFileChooser chooser = new JFileChooser();
				chooser.setFileFilter(new FileNameExtensionFilter("Projection files (*.prj, *.projection)", "prj", "projection"));
				if (chooser.showOpenDialog(dlg) != JFileChooser.APPROVE_OPTION)
				{
					return;
				}
				File f = chooser.getSelectedFile();
				try
				{
					text.setText(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim());
				}
				catch (IOException ex)
				{
					JOptionPane.showMessageDialog(dlg, "Can't read " + f + ": " + ex.getMessage(), "Error",
							JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		clear.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				text.setText("");
				nameLabel.setText("None (X-Y)");
			}
		});
		final boolean editable = enabled;
		ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				CoordinateReferenceSystem chosen = crs;
				if (editable)
				{
					String wkt = text.getText().trim();
					chosen = null;
					if (wkt.length() > 0)
					{
						try
						{
							chosen = CRS.getDefault().parseWkt(wkt);
						}
						catch (CRSException ex)
						{
							JOptionPane.showMessageDialog(dlg, "Not a valid coordinate system: " + ex.getMessage(),
									"Coordinate Reference System", JOptionPane.ERROR_MESSAGE);
							return;
						}
					}
				}
				dlg.dispose();
				if (listener != null)
				{
					listener.dialogActionPerformed(OK, chosen);
				}
			}
		});
		cancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dlg.dispose();
				if (listener != null)
				{
					listener.dialogActionPerformed(CANCEL, crs);
				}
			}
		});
		dlg.getContentPane().add(top, BorderLayout.NORTH);
		dlg.getContentPane().add(center, BorderLayout.CENTER);
		dlg.getContentPane().add(buttons, BorderLayout.SOUTH);
		dlg.pack();
		dlg.setLocationRelativeTo(owner);
		dlg.setVisible(true);
	}
}
