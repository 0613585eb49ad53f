/*
 * Reads an app config named by a path relative to the working directory and merges it into a
 * template whose lines hold $ placeholders. It then writes the result and compares it line by
 * line, with blank lines ignored. In the expected lines, the template's fixed values come before
 * the config's values for the same key, and each placeholder takes all of the config's values for
 * its key. Relative paths are made absolute against the folder of the file they came from, the
 * comment line is gone, and $INSTALL_DIR becomes the config's folder.
 */
package com.ixnebex.io;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * ConfigFileReader config template out, joined as its main joins it: the config's values fill the
 * template's placeholders, relative entries resolved against the config's directory.
 */
public class ConfigFileReaderJobTest
{
	@Test
	public void configValuesFillTheTemplatePlaceholders() throws Exception
	{
		// Canonical, so paths built from it compare equal with the resolved paths the reader
		// writes.
		File dir = Files.createTempDirectory("config").toFile().getCanonicalFile();
		File appDir = new File(dir, "app");
		appDir.mkdir();
		File config = new File(appDir, "app.config");
		Files.write(config.toPath(), Arrays.asList("# settings", "mainclass com.example.Main", "appname Example",
			"vmparam -Xmx512m", "vmparam -Dlib.dir=lib/native", "addjar lib/a.jar", "addpath bin",
			"argument -safemode"), StandardCharsets.UTF_8);
		File template = new File(dir, "template.config");
		Files.write(template.toPath(), Arrays.asList("mainclass $MAINCLASS", "appname $APPNAME",
			"vmparam -Xms64m", "vmparam $VMPARAMS", "addjar base.jar", "addjar $ADDJAR", "addpath $ADDPATH",
			"argument $ARGUMENT", "workingDir $INSTALL_DIR"), StandardCharsets.UTF_8);
		File out = new File(dir, "out.config");
		// the config named relative to the working directory, as on a command line
		File relativeConfig = Paths.get("").toAbsolutePath().relativize(config.toPath()).toFile();

		ConfigFileReader reader = new ConfigFileReader(relativeConfig);
		reader.readAppConfig(null);
		ConfigFileReader tReader = new ConfigFileReader(template);
		tReader.combineConfigFile(reader);
		tReader.writeConfigFile(out);

		List<String> lines = new ArrayList<String>(Files.readAllLines(out.toPath(), StandardCharsets.UTF_8));
		// Blank output lines are dropped, so only the order and content of real lines are
		// compared.
		lines.removeIf(String::isEmpty);
		String app = appDir.getPath();
		assertEquals(Arrays.asList("mainclass com.example.Main", "appname Example", "vmparam -Xms64m",
			"vmparam -Xmx512m", "vmparam -Dlib.dir=" + app + "/lib/native", "addpath " + app + "/bin",
			"addjar " + dir + "/base.jar", "addjar " + app + "/lib/a.jar", "argument -safemode",
			"workingDir " + app), lines);
	}
}
