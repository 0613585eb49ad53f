/*
 * Reads a line-based launcher configuration in which each line is a keyword followed by a value,
 * keeps the values in fields and lists, and writes them back in a fixed section order. Relative
 * paths are resolved against the directory of the file given to the constructor, and values that
 * contain spaces can be quoted. A template reader can be merged with a second, already-read reader
 * through combineConfigFile, which swaps $-placeholders in the template for that reader's values;
 * main chains reading, merging and writing from the command line.
 */
package com.ixnebex.io;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.StringTokenizer;

import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

/**
 * This class reads and writes the RMAJavaLauncher configruation file. <br>
 * 
 */
public class ConfigFileReader {
	/**
	 * Keywords are matched case-insensitively against the first word of each line, and the same
	 * strings are written back as line prefixes by writeConfigFile.
	 */
	private static final String VMPARAM = "vmparam";
	private static final String JAVAPATH = "javapath";
	private static final String ADDPATH = "addpath";
	private static final String ADDJARS = "addjars";
	private static final String ADDJAR = "addjar";
	private static final String INCLUDE = "include";
	private static final String MAINCLASS = "mainclass";
	private static final String ARGUMENT = "argument";
	private static final String JAVAVERSION = "javaVersion";
	private static final String APPNAME = "appname";
	private static final String CONSOLETITLE = "consoleTitle";
	private static final String WORKING_DIR = "workingDir";
	private static final String SHOW_CONSOLE = "showConsole";

	/**
	 * Placeholders that a template file may hold in place of real values; combineConfigFile
	 * replaces them with the other reader's entries.
	 */
	public static final String VAR_ADDJAR = "$ADDJAR";
	public static final String VAR_ADDJARS = "$ADDJARS";
	public static final String VAR_ADDPATH = "$ADDPATH";
	public static final String VAR_APPNAME = "$APPNAME";
	public static final String VAR_ARGUMENT = "$ARGUMENT";
	public static final String VAR_CONSOLE = "$CONSOLETITLE";
	public static final String VAR_JAVA_EXE = "$JAVA_EXE";
	public static final String VAR_MAINCLASS = "$MAINCLASS";
	public static final String VAR_VMPARAMS = "$VMPARAMS";
	public static final String VAR_INSTALL_DIR = "$INSTALL_DIR";
	/**
	 * Must stay in ascending order because parsePath looks values up with Arrays.binarySearch; an
	 * entry out of order could be missed and then treated as a path.
	 */
	public static final String[] VARS = { ConfigFileReader.VAR_ADDJAR,
			ConfigFileReader.VAR_ADDJARS, ConfigFileReader.VAR_ADDPATH,
			ConfigFileReader.VAR_APPNAME, ConfigFileReader.VAR_ARGUMENT,
			ConfigFileReader.VAR_CONSOLE, ConfigFileReader.VAR_INSTALL_DIR,
			ConfigFileReader.VAR_JAVA_EXE, ConfigFileReader.VAR_MAINCLASS,
			ConfigFileReader.VAR_VMPARAMS, };

	private File _configFile;
	/**
	 * Lists keep file order and may hold repeats until combineConfigFile removes duplicates.
	 */
	private List<String> _vmparamList = new ArrayList<String>();
	private String _javaEXELocation;
	private String _mainclass;
	private String _appname;
	private String _consoleTitle;
	private String _javaVersion;
	private boolean _showConsole;
	/**
	 * _addjars holds addjars entries and _jars holds addjar entries; each is written back under
	 * its own keyword.
	 */
	private List<String> _addjars = new ArrayList<String>();
	private List<String> _jars = new ArrayList<String>();
	private List<String> _includeFiles = new ArrayList<String>();
	private List<String> _arguments = new ArrayList<String>();
	private List<String> _paths = new ArrayList<String>();

	/**
	 * Set once a read succeeds, so combineConfigFile reads the file itself only when needed.
	 */
	private boolean _fileRead;
	private String _workingDir;
	/**
	 * Canonical directory of the config file, used as the base for relative paths in parsePath
	 * and, for the other reader, in combineConfigFile; it stays null if canonicalising fails.
	 */
	private String _directory;

	/**
	 * Construct a ConfigFileReader object for the specified file.
	 * 
	 * @param configFile
	 *            the configuration file
	 */
	public ConfigFileReader(File configFile) {
		_configFile = configFile;
		try {
			String canonicalPath = _configFile.getCanonicalPath();
			_directory = RMAIO.getDirectoryFromPath(canonicalPath);
		} catch (IOException e) {
			// The failure is only printed, so construction never throws.
			e.printStackTrace();
		}

	}

	/**
	 * Read the application configuration file.
	 * 
	 * @param confFile
	 *            the file, or null to use the _configFile specified in the
	 *            constructor.
	 * @return true if the file was successfully read.
	 */
	public boolean readAppConfig(File confFile) {
		BufferedReader input = null;
		File fileToRead;
		// Passing null reads the constructor's file; reading another file fills the same fields
		// and adds to any lists already filled.
		if (confFile == null) {
			fileToRead = _configFile;
		} else
			fileToRead = confFile;

		try {
			input = new BufferedReader(new FileReader(fileToRead));
			String line;
			while ((line = input.readLine()) != null) {
				// Type and value are split from the line by RMAIO with a space as delimiter,
				// before the comment check below.
				String type = RMAIO.getType(line, " ");

				String param = RMAIO.getParam(line, " ");

				// Lines starting with # are skipped; a line whose type matches no keyword falls
				// through every branch and is ignored.
				if (line.startsWith("#"))
					continue;
				else if (VMPARAM.equalsIgnoreCase(type)) {
					// A value starting with - is a JVM option and kept as written; any other value
					// holding a slash or backslash is treated as a path, so lib/native is resolved
					// and quoted if it contains a space.
					if (!param.startsWith("-") && (param.indexOf("/") > -1 || param.indexOf("\\") > -1)) {
						param = parsePath(param, true);
					}
					_vmparamList.add(param);

				} else if (JAVAPATH.equalsIgnoreCase(type)) {
					_javaEXELocation = parsePath(param, true);

				} else if (MAINCLASS.equalsIgnoreCase(type)) {
					_mainclass = param;
				} else if (APPNAME.equalsIgnoreCase(type)) {
					_appname = param;
				} else if (CONSOLETITLE.equalsIgnoreCase(type)) {
					_consoleTitle = param;
				} else if (ADDJARS.equalsIgnoreCase(type)) {
					// Jar and path list entries are resolved but never quoted, unlike javapath,
					// include, workingDir and path-like vmparams.
					_addjars.add(parsePath(param, false));
				} else if (ADDJAR.equalsIgnoreCase(type)) {
					_jars.add(parsePath(param, false));
				} else if (INCLUDE.equalsIgnoreCase(type)) {
					_includeFiles.add(parsePath(param, true));
				} else if (ARGUMENT.equalsIgnoreCase(type)) {
					_arguments.add(param);
				} else if (JAVAVERSION.equalsIgnoreCase(type)) {
					_javaVersion = param;
				} else if (ADDPATH.equalsIgnoreCase(type)) {
					_paths.add(parsePath(param, false));
				} else if (WORKING_DIR.equalsIgnoreCase(type)) {
					_workingDir = parsePath(param, true);
				} else if (SHOW_CONSOLE.equalsIgnoreCase(type)) {
					// Boolean.parseBoolean gives true only for the text true in any case, so any
					// other value sets the flag to false.
					_showConsole = Boolean.parseBoolean(param);
				}

			}
			for (String addjar : _addjars) {
			}

			// Marks the reader as filled so combineConfigFile will not read the file again.
			_fileRead = true;
		} catch (FileNotFoundException ex) {
			System.out.println("readAppConfig: Cannot find configuration file " + fileToRead
					+ ".\nTo start properly there should be one in " + System.getProperty("user.dir") + ".");
			// A missing file is reported on standard output and gives false rather than an
			// exception.
			return false;
		} catch (IOException ex) {
			System.out.println(
					"readAppConfig:error reading file " + fileToRead.getAbsolutePath() + " Error:" + ex);
			ex.printStackTrace();
			return false;
		} finally {
			// Closes the reader on every path; a failure to close is ignored and does not change
			// the result.
			try {
				if (input != null)
					input.close();
			} catch (IOException ex) {
			}
		}
		return true;
	}

	/**
	 * Parse a path name.
	 * 
	 * @param path
	 *            the pathname to parse.
	 * @param addQuotes
	 *            if true paths that contain at least one space (" ") character
	 *            will be enclosed in double quotes.
	 * @return a fixed up version of the pathname with no redundant parts.
	 */
	private String parsePath(String path, boolean addQuotes) {
		// Placeholders such as $ADDJAR pass through unchanged so combineConfigFile can still find
		// them; the match is exact and case-sensitive.
		if (Arrays.binarySearch(VARS, path) >= 0) {
			return path;
		}
		String newPath = RMAIO.parsePathName(path);
		// Backslashes become forward slashes before the full-path check, and a relative result is
		// joined to the config file's directory.
		newPath = newPath.replace('\\', '/');
		if (!RMAIO.isFullPath(newPath)) {
			newPath = RMAIO.makeAbsolutePath(_directory, newPath);
		}
		File f = new File(newPath);
		try {
			// The canonical form removes parts such as . and ..; if that fails, the path is kept
			// as built so far.
			newPath = f.getCanonicalPath();
		} catch (IOException e) {

		}
		// Quotes are added only when asked for and only if a space remains, so a canonical path
		// with a space is wrapped in double quotes while one without stays bare.
		if (addQuotes && newPath.indexOf(" ") > -1)
			newPath = "\"" + newPath + "\"";
		return newPath;
	}

	/**
	 * Walks the directory recursively and adds each file accepted by an RMAFilenameFilter built
	 * from ext to _jars as directory/name; subdirectories in the listing are descended into, and
	 * errors are printed rather than thrown.
	 */
	private void getFiles(String directory, String ext) {
		try {
			File f = new File(directory);
			if (f.isDirectory()) {
				RMAFilenameFilter filter = new RMAFilenameFilter(ext, "");
				filter.setAcceptDirectories(false);
				File[] fs = f.listFiles(filter);
				if (fs != null) {
					for (File f1 : fs) {
						if (!f1.isDirectory()) {
							String filename = f1.getName();
							_jars.add(directory + "/" + filename);
						} else
							getFiles(f1.toString(), ext);
					}
				}
			}
		} catch (Exception e) {

			System.out.println("getFiles:There was an error parsing the jar directory." + e.getMessage());
		}
	}

	/**
	 * Combine a template configuration file with this configuration file. Any
	 * of VAR_ADDJAR, VAR_ADDJARS or VAR_ADDPATH will be replaced with any
	 * entries in the other configuration file. The VAR_JAVA_EXE will be
	 * replaced by the Java.exe in the other configuration file if there is one
	 * specified.
	 * 
	 * @param otherConfig
	 *            the ConfigFileReader of the other file to combine with.
	 * @return true is the combine was successful.
	 */
	public boolean combineConfigFile(ConfigFileReader otherConfig) {
		// Merging a reader into itself is refused, which keeps the loops below from inserting a
		// list into itself.
		if (otherConfig == this)
			return false;
		// Only this template is read here if needed; the other reader is not read, so its fields
		// must already be filled, as main does.
		if (!_fileRead) {
			if (!readAppConfig(_configFile))
				return false;
		}
		// Paths from the other reader are resolved against its own directory, not this template's.
		String basePath = otherConfig._directory;
		if (VAR_JAVA_EXE.equalsIgnoreCase(_javaEXELocation))
			_javaEXELocation = otherConfig._javaEXELocation;

		// Only the first $VMPARAMS entry is replaced: it is removed and the other reader's values
		// are inserted at the same index, so [-Xmx1g, $VMPARAMS, -Dx=1] with other [-Da=b] gives
		// [-Xmx1g, -Da=b, -Dx=1].
		for (int i = 0; i < _vmparamList.size(); i++) {
			if (VAR_VMPARAMS.equalsIgnoreCase(_vmparamList.get(i))) {
				_vmparamList.remove(i);
				for (int v = 0; v < otherConfig._vmparamList.size(); v++) {
					// Fixed values are written back into the other reader's list, so that reader's
					// lists are also changed by the merge.
					String fixed = fixPath(basePath, otherConfig._vmparamList.get(v), true);
					otherConfig._vmparamList.set(v, fixed);
				}
				_vmparamList.addAll(i, otherConfig._vmparamList);
				break;
			}
		}
		// Duplicates are dropped keeping the first occurrence, so a value that appears in both
		// files is kept once, at whichever position comes first.
		cleanList(_vmparamList);
		for (int i = 0; i < _jars.size(); i++) {
			if (VAR_ADDJAR.equalsIgnoreCase(_jars.get(i))) {
				_jars.remove(i);
				for (int v = 0; v < otherConfig._jars.size(); v++) {
					String fixed = fixPath(basePath, otherConfig._jars.get(v), false);
					otherConfig._jars.set(v, fixed);
				}
				_jars.addAll(i, otherConfig._jars);
				break;
			}
		}
		cleanList(_jars);
		for (int i = 0; i < _addjars.size(); i++) {
			if (VAR_ADDJARS.equalsIgnoreCase(_addjars.get(i))) {
				_addjars.remove(i);
				for (int v = 0; v < otherConfig._addjars.size(); v++) {
					String fixed = fixPath(basePath, otherConfig._addjars.get(v), false);
					otherConfig._addjars.set(v, fixed);
				}
				_addjars.addAll(i, otherConfig._addjars);
				break;
			}
		}
		cleanList(_addjars);
		for (int i = 0; i < _paths.size(); i++) {
			if (VAR_ADDPATH.equalsIgnoreCase(_paths.get(i))) {
				_paths.remove(i);
				for (int v = 0; v < otherConfig._paths.size(); v++) {
					String fixed = fixPath(basePath, otherConfig._paths.get(v), false);
					otherConfig._paths.set(v, fixed);
				}
				_paths.addAll(i, otherConfig._paths);
				break;
			}
		}
		cleanList(_paths);
		for (int i = 0; i < _arguments.size(); i++) {
			if (VAR_ARGUMENT.equalsIgnoreCase(_arguments.get(i))) {
				_arguments.remove(i);
				for (int v = 0; v < otherConfig._arguments.size(); v++) {
					// Arguments go through the same path fixing with quotes, so an argument
					// holding a slash is resolved against the other reader's directory.
					String fixed = fixPath(basePath, otherConfig._arguments.get(v), true);
					otherConfig._arguments.set(v, fixed);
				}
				_arguments.addAll(i, otherConfig._arguments);
				break;
			}
		}
		cleanList(_arguments);

		if (VAR_APPNAME.equalsIgnoreCase(_appname))
			_appname = otherConfig._appname;

		if (VAR_CONSOLE.equalsIgnoreCase(_consoleTitle))
			_consoleTitle = otherConfig._consoleTitle;

		// Unlike the other placeholders, $MAINCLASS is compared case-sensitively.
		if (VAR_MAINCLASS.equals(_mainclass))
			_mainclass = otherConfig._mainclass;

		// $INSTALL_DIR in workingDir is replaced by the other reader's directory itself, not by
		// one of its values.
		if (VAR_INSTALL_DIR.equalsIgnoreCase(_workingDir))
			_workingDir = basePath;
		// True is returned even when no placeholder was found.
		return true;
	}

	/**
	 * Resolves relative parts of one item against basePath; for -Dp=lib;C:/x on a system whose
	 * path separator is ;, the text after the first = is split on the separator, lib is made
	 * absolute against basePath, C:/x and $-tokens stay as they are, and -Dp= is put back in
	 * front.
	 */
	private String fixPath(String basePath, String fileItem, boolean doubleQuote) {

		// Null and empty items are returned as they are, and items without a slash or backslash
		// skip the block below unchanged.
		if (fileItem == null || fileItem.length() == 0)
			return fileItem;
		String fixedItem = fileItem;
		if (fileItem.contains("/") || fileItem.contains("\\")) {
			int idx = fileItem.indexOf("=");
			if (idx > -1) {
				fixedItem = fileItem.substring(idx + 1);
			}
			StringTokenizer tokenizer = new StringTokenizer(fixedItem, File.pathSeparator);
			String token;
			StringBuffer buf = new StringBuffer();

			while (tokenizer.hasMoreTokens()) {
				token = tokenizer.nextToken();
				if (!RMAIO.isFullPath(token) && !token.startsWith("$")) {
					if (buf.length() > 0)
						buf.append(File.pathSeparator);
					token = RMAIO.makeAbsolutePath(basePath, token);
					buf.append(token);
				} else {
					if (buf.length() > 0)
						buf.append(File.pathSeparator);
					buf.append(token);
				}
			}
			// Quotes wrap only the joined value after any tag, and only when it contains a space.
			if (doubleQuote && buf.indexOf(" ") > -1) {
				buf.insert(0, "\"");
				buf.append("\"");
			}
			if (idx > -1) {
				String tag = fileItem.substring(0, idx);
				fixedItem = tag + "=" + buf.toString();
			} else
				fixedItem = buf.toString();
		}
		return fixedItem;
	}

	/**
	 * Remove duplicate entries from the list, keeping the order of their first
	 * occurrence.
	 * 
	 * @param list
	 */
	private void cleanList(List<String> list) {
		// LinkedHashSet keeps insertion order, so the list is rebuilt in place with the first copy
		// of each value where it was.
		LinkedHashSet set = new LinkedHashSet();
		set.addAll(list);
		list.clear();
		list.addAll(set);
	}

	/**
	 * Write a new configuration file with the data parsed from the original
	 * configuration file.
	 * 
	 * @return true if the write was done successfully.
	 */
	public boolean writeConfigFile() {
		// Writes back to the constructor's file, replacing its contents.
		return writeConfigFile(_configFile);
	}

	/**
	 * Write a new configuration file with the data parsed from the original
	 * configuration file.
	 * 
	 * @return true if the write was done successfully.
	 */
	public boolean writeConfigFile(File confFile) {
		File outFile;
		if (confFile == null)
			outFile = _configFile;
		else
			outFile = confFile;

		BufferedWriter writer;
		try {
			// If the file cannot be opened, nothing is written and false is returned.
			writer = new BufferedWriter(new FileWriter(outFile));
		} catch (IOException e1) {
			System.out.println("writeConfigFile:failed to open file " + outFile.getAbsolutePath() + " Error:"
					+ e1);
			return false;
		}
		try {

			// Sections come in a fixed order with a blank line after each, whatever the order in
			// the source file; a null single value is left out but its blank line is still
			// written.
			for (int i = 0; i < _includeFiles.size(); i++) {
				writer.write(INCLUDE + " " + _includeFiles.get(i));
				writer.newLine();
			}
			writer.newLine();

			if (_mainclass != null) {
				writer.write(MAINCLASS + " " + _mainclass);
				writer.newLine();
			}
			writer.newLine();

			if (_appname != null) {
				writer.write(APPNAME + " " + _appname);
				writer.newLine();
			}
			writer.newLine();
			if (_consoleTitle != null) {
				writer.write(CONSOLETITLE + " " + _consoleTitle);
				writer.newLine();
			}
			writer.newLine();
			if (_javaEXELocation != null) {
				writer.write(JAVAPATH + " " + _javaEXELocation);
				writer.newLine();
			}
			writer.newLine();
			if (_javaVersion != null) {
				writer.write(JAVAVERSION + " " + _javaVersion);
				writer.newLine();
			}
			writer.newLine();
			for (int i = 0; i < _vmparamList.size(); i++) {

				writer.write(VMPARAM + " " + _vmparamList.get(i));
				writer.newLine();
			}
			writer.newLine();
			for (int i = 0; i < _paths.size(); i++) {
				writer.write(ADDPATH + " " + _paths.get(i));
				writer.newLine();
			}
			writer.newLine();

			for (int i = 0; i < _addjars.size(); i++) {
				writer.write(ADDJARS + " " + _addjars.get(i));
				writer.newLine();
			}
			writer.newLine();

			for (int i = 0; i < _jars.size(); i++) {

				writer.write(ADDJAR + " " + _jars.get(i));
				writer.newLine();
			}
			writer.newLine();

			for (int i = 0; i < _arguments.size(); i++) {

				writer.write(ARGUMENT + " " + _arguments.get(i));
				writer.newLine();
			}

			// workingDir and showConsole are written only when set; a false showConsole is
			// omitted, which reads back as false.
			if (_workingDir != null) {
				writer.newLine();
				writer.write(WORKING_DIR + " " + _workingDir);
				writer.newLine();
			}

			if (_showConsole) {
				writer.newLine();
				writer.write(SHOW_CONSOLE + " true");
				writer.newLine();
			}

		} catch (IOException ioe) {
			System.out.println("writeConfigFile:Error writing " + outFile + "Error: " + ioe);
			return false;
		} finally {
			if (writer != null)
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}

		return true;
	}

	// read in a template config file and a config, and then spit out a new
	// config.
	public static void main(String[] args) {
		// Expects configFile templateFile outFile; any other count prints the usage and exits with
		// status 1.
		if (args.length != 3) {
			System.out.println("\nmain:USAGE " + ConfigFileReader.class.getName()
					+ " configFile templateFile outFile");
			System.exit(1);
		}

		ConfigFileReader reader = new ConfigFileReader(new File(args[0]));
		// The config must be read before merging because combineConfigFile reads only the template
		// itself.
		reader.readAppConfig(null);
		ConfigFileReader tReader = new ConfigFileReader(new File(args[1]));
		// The template is the target: its placeholders are filled from the config, and the merged
		// template is what gets written.
		tReader.combineConfigFile(reader);
		tReader.writeConfigFile(new File(args[2]));
		System.exit(0);
	}

}
