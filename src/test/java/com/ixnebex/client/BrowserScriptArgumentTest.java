/*
 * Starts Browser's main on its own thread with a Python script's path as the only argument, agrees
 * to the terms of use, then waits for the script's output file. The script imports a module from
 * its own folder and writes three values: that module's text, whether the frame is showing, and
 * whether sys.argv[0] equals the script path. The single string "ran False True" checks all three
 * at once.
 */
package com.ixnebex.client;

import static org.junit.Assert.assertEquals;

import com.ixnebex.AppFixture;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** A .py file as Browser's first argument runs, behind the terms of use, with no frame shown. */
public class BrowserScriptArgumentTest
{
	@Test
	public void pyArgumentRunsTheScriptWithoutTheFrame() throws Exception
	{
		File dir = Files.createTempDirectory("ixnebex-script").toFile();
		File out = new File(dir, "out.txt");
		File py = new File(dir, "arg.py");
		Files.write(new File(dir, "helper.py").toPath(), "TEXT = 'ran'\n".getBytes());
		Files.write(py.toPath(), ("import sys, helper\nwith open(r'" + out + "', 'w') as f:\n"
				+ "\tf.write('%s %s %s' % (helper.TEXT, BrowserWrapper.getFrame().isShowing(), sys.argv[0] == r'"
				+ py + "'))\n").getBytes());
		// Home and the preferences root point into the temp folder, so the run neither reads nor
		// changes the real user's settings.
		System.setProperty("user.home", dir.getPath());
		System.setProperty("java.util.prefs.userRoot", new File(dir, "prefs").getPath());
		Thread main = new Thread(() -> Browser.main(new String[] {py.getPath()}), "main");
		// A daemon thread, so a main that never returns cannot keep the JVM alive after the test
		// ends.
		main.setDaemon(true);
		main.start();
		TcuStartDialog tcu = AppFixture.waitFor(() -> AppFixture.window(TcuStartDialog.class));
		AppFixture.onEdt(() -> {
			AppFixture.press(tcu, BrowserI18n.getI18n("TCUStartup.IAgreeRadio").getText());
			AppFixture.press(tcu, BrowserI18n.getI18n("Button.OK").getText());
			return null;
		});
		// The check returns null until the file exists with content, so the wait goes on until the
		// script has written it.
		AppFixture.waitFor(() -> out.exists() && out.length() > 0 ? true : null);
		assertEquals("ran False True", new String(Files.readAllBytes(out.toPath())));
	}
}
