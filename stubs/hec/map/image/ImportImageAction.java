/*
 * Stand-in for the absent hec.map library: the "Import Image..." action. It lets the user pick
 * image files; images outside the root (project) folder are copied into the maps folder with
 * their world files (read and written through getBufferedReader/getBufferedWriter), and the
 * resulting files are handed to addMaps.
 */
package hec.map.image;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

public abstract class ImportImageAction extends AbstractAction
{
	private String _rootDirectory;
	private String _mapsDirectory;
	private Window _parent;

	public ImportImageAction()
	{
		super("Import Image...");
	}

	/** Hands the chosen (possibly copied) image files to the application. */
	protected abstract void addMaps(List<File> maps);

	public void setRootDirctory(String dir)
	{
		_rootDirectory = dir;
	}

	public void setMapsDirectory(String dir)
	{
		_mapsDirectory = dir;
	}

	public void setParentComponent(Window parent)
	{
		_parent = parent;
	}

	/** A reader of the text file, null (with a message) when it can't be opened. */
	public BufferedReader getBufferedReader(File f)
	{
		try
		{
			return new BufferedReader(new FileReader(f));
		}
		catch (IOException e)
		{
			System.out.println("ImportImageAction: can't read " + f + ": " + e);
			return null;
		}
	}

	/** A writer of the text file, null (with a message) when it can't be created. */
	public BufferedWriter getBufferedWriter(File f)
	{
		try
		{
			return new BufferedWriter(new FileWriter(f));
		}
		catch (IOException e)
		{
			System.out.println("ImportImageAction: can't write " + f + ": " + e);
			return null;
		}
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		JFileChooser chooser = new JFileChooser(_rootDirectory);
		chooser.setMultiSelectionEnabled(true);
		chooser.setFileFilter(new FileNameExtensionFilter("Images", "gif", "jpg", "jpeg", "png", "bmp"));
		if (chooser.showOpenDialog(_parent) != JFileChooser.APPROVE_OPTION)
		{
			return;
		}
		File[] chosen = chooser.getSelectedFiles();
		List<File> maps = new ArrayList<File>();
		for (int i = 0; i < chosen.length; i++)
		{
			try
			{
				maps.add(importFile(chosen[i]));
			}
			catch (IOException ex)
			{
				JOptionPane.showMessageDialog(_parent, "Could not import " + chosen[i] + ": " + ex.getMessage(),
						"Import Image", JOptionPane.ERROR_MESSAGE);
			}
		}
		if (!maps.isEmpty())
		{
			addMaps(maps);
		}
	}

	/** Copies the image (and its world files) into the maps folder unless it is in the root folder. */
	private File importFile(File image) throws IOException
	{
		if (_mapsDirectory == null || isUnder(image, _rootDirectory))
		{
			return image;
		}
		File dir = new File(_mapsDirectory);
		if (!dir.isDirectory() && !dir.mkdirs())
		{
			throw new IOException("can't create " + dir);
		}
		File dest = new File(dir, image.getName());
		Files.copy(image.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
		String name = image.getName();
		int dot = name.lastIndexOf('.');
		String prefix = (dot > 0 ? name.substring(0, dot) : name).toLowerCase() + ".";
		File[] siblings = image.getAbsoluteFile().getParentFile().listFiles();
		for (int i = 0; siblings != null && i < siblings.length; i++)
		{
			File s = siblings[i];
			String n = s.getName().toLowerCase();
			if (s.isFile() && !s.equals(image) && n.startsWith(prefix) && (n.endsWith("w") || n.endsWith(".wld")))
			{
				copyText(s, new File(dir, s.getName()));
			}
		}
		return dest;
	}

	private void copyText(File from, File to) throws IOException
	{
		BufferedReader r = getBufferedReader(from);
		BufferedWriter w = getBufferedWriter(to);
		if (r == null || w == null)
		{
			throw new IOException("can't copy " + from);
		}
		try
		{
			String line;
			while ((line = r.readLine()) != null)
			{
				w.write(line);
				w.newLine();
			}
		}
		finally
		{
			r.close();
			w.close();
		}
	}

	private static boolean isUnder(File f, String dir)
	{
		if (dir == null)
		{
			return false;
		}
		return f.getAbsoluteFile().toPath().normalize().startsWith(new File(dir).getAbsoluteFile().toPath().normalize());
	}
}
