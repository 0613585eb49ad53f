/*
 * Stand-in for the absent hec.watershed.client.ReportsFrame: a window that shows a text report of
 * a stream alignment (each stream with its description, stations, length and nodes), with Save
 * and Close buttons.
 */
package hec.watershed.client;

import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.StreamElement;
import hec.model.StreamNode;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

public class ReportsFrame extends JFrame
{
	private static final long serialVersionUID = 1L;
	private final JTextArea _textArea = new JTextArea(25, 80);

	public ReportsFrame(Frame parent)
	{
		super("Reports");
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		_textArea.setEditable(false);
		_textArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(_textArea), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton save = new JButton("Save...");
		save.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				saveReport();
			}
		});
		JButton close = new JButton("Close");
		close.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		buttons.add(save);
		buttons.add(close);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(parent);
	}

	/** Fills the window with the report of the alignment's streams. */
	public void makeStreamReport(StreamAlignmentIfc alignment)
	{
		setTitle("Stream Report - " + alignment.getName());
		StringBuilder sb = new StringBuilder();
		sb.append("Stream Alignment: ").append(alignment.getName()).append('\n');
		String desc = alignment.getDescription();
		if (desc != null && desc.length() > 0)
		{
			sb.append("Description:      ").append(desc).append('\n');
		}
		Vector streams = alignment.getElementVector();
		int count = streams == null ? 0 : streams.size();
		sb.append("Streams:          ").append(count).append("\n\n");
		sb.append(String.format("%-24s %14s %14s %14s %6s  %s%n", "Stream", "Downstream Sta",
				"Upstream Sta", "Length", "Nodes", "Description"));
		double total = 0;
		for (int i = 0; i < count; i++)
		{
			StreamElement stream = (StreamElement) streams.get(i);
			double down = stream.getDownstreamStation();
			double up = stream.getUpstreamStation();
			double length = Math.abs(up - down);
			total += length;
			List<StreamNode> nodes = stream.getNodes();
			String sdesc = stream.getDescription() == null ? "" : stream.getDescription();
			sb.append(String.format("%-24s %14.2f %14.2f %14.2f %6d  %s%n", stream.getName(), down, up, length,
					nodes.size(), sdesc));
		}
		sb.append(String.format("%-24s %14s %14s %14.2f%n", "Total", "", "", total));
		_textArea.setText(sb.toString());
		_textArea.setCaretPosition(0);
	}

	private void saveReport()
	{
		JFileChooser chooser = new JFileChooser();
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
		{
			return;
		}
		File file = chooser.getSelectedFile();
		try
		{
			Writer writer = new FileWriter(file);
			try
			{
				writer.write(_textArea.getText());
			}
			finally
			{
				writer.close();
			}
		}
		catch (IOException e)
		{
			JOptionPane.showMessageDialog(this, "Failed to save " + file + ": " + e.getMessage(), "Save Report",
					JOptionPane.ERROR_MESSAGE);
		}
	}
}
