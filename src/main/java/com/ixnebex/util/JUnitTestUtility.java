/*
 * Copies classpath resources into a directory and unpacks zip archives for tests.
 * copyFileFromResourcesToTemp passes the system temp directory to copyFileFromResources, which
 * streams the resource to a file named after it and returns that path. extractZipFile unpacks an
 * archive into a folder beside it, checking every entry with isInsideDirectory first. The public
 * methods print exceptions and return null rather than throw them.
 */
package com.ixnebex.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Provides unit test case utility methods.
 * 
 */
public class JUnitTestUtility {

	/**
	 * Copies the file to temp directory
	 */
	public static String copyFileFromResourcesToTemp(String resource) {

		String tempDirectory = System.getProperty("java.io.tmpdir");
		return copyFileFromResources(resource, tempDirectory);
	}

	/**
	 * Copies the file to target directory
	 */
	public static String copyFileFromResources(String resource,
			String destDir) {
		
		try {
			// Only the last path segment is kept, so "data/sample.txt" is written as "sample.txt".
			String DEST_FILE = new File(resource).getName();
			int idx = DEST_FILE.indexOf(".");
			
			String projectName = idx >= 0 ? DEST_FILE.substring(0,idx):DEST_FILE;
			
			String DEST_DIR = destDir;
			File f = new File(DEST_DIR + File.separator);
			if (!f.exists()) {
				f.mkdirs();
			}
			
			// A separator is added only when destDir lacks a trailing slash or backslash, so
			// "/tmp/" and "/tmp" both give "/tmp/sample.txt".
			String seperator = (!DEST_DIR.endsWith("/")&& !DEST_DIR.endsWith("\\"))?File.separator:"";
			String DEST =  DEST_DIR + seperator + DEST_FILE;
			
			// The resource is looked up through the system class loader, so the path is relative
			// to the classpath root.
			InputStream iStream = ClassLoader.getSystemResourceAsStream(resource);
			int numBytesRead = 0;
			try (BufferedInputStream bufIn = new BufferedInputStream(iStream);
					FileOutputStream fStream = new FileOutputStream(DEST);
					BufferedOutputStream bufOut = new BufferedOutputStream(fStream)) {
			byte[] byteArray = new byte[100];
			numBytesRead = bufIn.read(byteArray);
			while (numBytesRead != -1) {
				bufOut.write(byteArray, 0, numBytesRead);
				numBytesRead = bufIn.read(byteArray);

			}
			bufOut.flush();
			bufOut.close();
			bufIn.close();
			} catch (IOException e) {
				// Deleting the partly written file means a failed copy leaves no truncated output;
				// the rethrow reaches the outer catch, which returns null.
				new File(DEST).delete();
				throw e;
			}
			return DEST;

		} catch (IOException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		} catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * extracts the files from the zip file
	 */
	public static String extractZipFile(String zipFilePath){
		
		String strZipFile = zipFilePath;

		String fileName = new File(strZipFile).getName();
		int idx = fileName.indexOf(".");
		
		// The folder name stops at the first dot, so "fixtures.v2.zip" extracts into "fixtures".
		fileName = idx >= 0 ? fileName.substring(0,idx):fileName;
		String baseDir = new File(strZipFile).getAbsoluteFile().getParent() + File.separator + fileName; 
		try {
			BufferedOutputStream dest = null;
			BufferedInputStream is = null;
			ZipEntry entry;
			try (ZipFile zip = new ZipFile(strZipFile)) {
			Enumeration e = zip.entries();
			while (e.hasMoreElements()) {
				entry = (ZipEntry) e.nextElement();
				System.out.println("Extracting: " + entry);
				// Canonical paths catch names like "../x" that escape baseDir; the exception stops
				// extraction, keeps entries already written and makes the method return null.
				if (!isInsideDirectory(baseDir, new File(baseDir + "/" + entry.getName()))) {
					throw new IOException("Entry is outside of the target dir: " + entry.getName());
				}
				is = new BufferedInputStream(zip.getInputStream(entry));
				int count;
				byte data[] = new byte[1024];
				int BUFFER = 1024;
				String DEST = baseDir + "/" + entry.getName();
				if (entry.isDirectory()) {
					File f = new File(DEST);
					if (!f.exists()) {
						f.mkdirs();
					}
				} else {
					// Parent folders are created here because an archive may list a file without
					// listing its folder.
					String DEST_DIR = new File(DEST).getParent();
					File f = new File(DEST_DIR);
					if (!f.exists()) {
						f.mkdirs();
					}
					try (FileOutputStream fos = new FileOutputStream(DEST)) {
					dest = new BufferedOutputStream(fos, BUFFER);
					while ((count = is.read(data, 0, BUFFER)) != -1) {
						dest.write(data, 0, count);
					}
					dest.flush();
					dest.close();
					}
					is.close();
				}
			}
			zip.close();
			return baseDir;
			}
		} catch (Exception exception) {
			System.out.println(exception);
			exception.printStackTrace();
		}
		return null;
	}

	private static boolean isInsideDirectory(String dir, File file) throws IOException {
		String base = new File(dir).getCanonicalPath();
		String target = file.getCanonicalPath();
		// Appending the separator stops a sibling such as "/a/out2" from matching the base
		// "/a/out".
		return target.equals(base) || target.startsWith(base + File.separator);
	}
}
