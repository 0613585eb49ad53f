/*
 * Reads descriptive "key=value" lines from a file into an Identifier2: name, description, creation
 * time, and a creator that is stored as the class name. The recognised keys come from static
 * settable definitions, so a change made through the setters applies to every caller in the JVM.
 * The file's last-modified time is recorded before reading. The result only says whether a name
 * line was seen.
 */
package com.ixnebex.io;

import hec.io.HecFile;
import hec.io.Identifier;

import java.io.BufferedReader;

import rma.util.RMAIO;

public class WatershedInfoReader
{
	protected static String _defaultWorkspaceDescriptionDefinition = "ProjectDescription";
	protected static String _defaultWorkspaceNameDefinition = "ProjectName";
	protected static String _defaultCreatedOnDefinition = "Created";
	protected static String _defaultCreatedByDefinition = "Created By";

	private WatershedInfoReader()
	{
	}

	/**
	 * reads the information from the file
	 * @param fileId
	 * @return true if the name was found in the file
	 */
	public static boolean readFileInfo(Identifier2 fileId)
	{
		if(fileId == null)
		{
			return false;
		}
		boolean isNameFound = false;
		HecFile file = fileId.getFile();
		if(file==null)
		{
			return false;
		}
		fileId.setLastModified(file.lastModified());
		BufferedReader input = file.getBufferedReader();
		try
		{
			// Every line is read to the end; a repeated key overwrites the earlier value, so the
			// last occurrence wins.
			String line = input.readLine();
			while (line != null)
			{
				line = line.trim();
				String type = RMAIO.getType(line, "=");
				String param = RMAIO.getParam(line, "=");

				// compareTo equal to 0 means an exact, case-sensitive match, so a key spelled
				// projectname is not recognised.
				if (type.compareTo(getDefaultWorkspaceNameDefinition()) == 0)
				{
					fileId.setName(param);
					isNameFound = true;
				}
				else if (type.compareTo(getDefaultWorkspaceDescriptionDefinition()) == 0)
				{
					fileId.setDescription(param);
				}
				else if (type.compareTo(getDefaultCreatedOnDefinition()) == 0)
				{
					fileId.setCreatedOn(RMAIO.parseLong(param));
				}
				else if (type.compareTo(getDefaultCreatedByDefinition()) == 0)
				{
					// The Created By value is stored through setClassName.
					fileId.setClassName(param);
				}
				line = input.readLine();
			}
		}
		catch (Exception e)
		{
			// Any failure, including a null reader from getBufferedReader, is printed; the method
			// still returns whether a name was found before the failure.
			System.out.println("Error Reading File  " + e);
			e.printStackTrace();
		}
		finally
		{
			if (input != null)
			{
				try
				{
					input.close();
				}
				catch (Exception closeEx)
				{
				}
			}
		}
		
		return isNameFound;
	}

	protected static String getDefaultWorkspaceDescriptionDefinition()
	{
		return _defaultWorkspaceDescriptionDefinition;
	}
	protected static String getDefaultCreatedOnDefinition()
	{
		return _defaultCreatedOnDefinition;
	}
	protected static void setDefaultCreatedOnDefinition(String def)
	{
		_defaultCreatedOnDefinition = def;
	}
	protected static String getDefaultCreatedByDefinition()
	{
		return _defaultCreatedByDefinition;
	}
	protected static void setDefaultCreatedByDefinition(String def)
	{
		_defaultCreatedByDefinition = def;
	}
	protected static void setDefaultWorkspaceDescriptionDefinition(String def)
	{
		_defaultWorkspaceDescriptionDefinition = def;
	}
	protected static String getDefaultWorkspaceNameDefinition()
	{
		return _defaultWorkspaceNameDefinition;
	}
	protected static void setDefaultWorkspaceNameDefinition(String def)
	{
		_defaultWorkspaceNameDefinition = def;
	}
	
	/**
	 * Identifier that also carries the creation time parsed from the file, which is 0 until set.
	 */
	public static class Identifier2 extends Identifier
	{
		private long _createdOn;
		
		public Identifier2(String path)
		{
			super(path);
		}
		public void setCreatedOn(long createdOn)
		{
			_createdOn = createdOn;
		}
		public long getCreatedOn()
		{
			return _createdOn;
		}
		
	}

}
