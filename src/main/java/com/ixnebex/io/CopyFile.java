/*
 * Copies one file to another path, creating missing parent directories first. Files ending in
 * .dss, in any case, are handed to DssFileManagerImpl instead of being copied here; any other file
 * is streamed through NIO file channels with a 1 KB direct buffer. Failures are printed to
 * standard output and reported as false rather than thrown.
 */
package com.ixnebex.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/** 
 *  Implements a very quick copy file method. 
 * 
 *  
 */
public class CopyFile {
    /**
     * Private constructor, so the class is used only through its static method.
     */
    private CopyFile() {
    }

    /**
     * Returns false without doing anything when src is null or missing or dest is null; an
     * existing dest is overwritten.
     */
    public static boolean copy(File src, File dest) {
        if (src == null || !src.exists() || dest == null) {
            return false;
        }
        if (dest.getParentFile() != null && !dest.getParentFile().exists()) {
            dest.getParentFile().mkdirs();
        }
        if (src.getAbsolutePath().toLowerCase().endsWith(".dss")) {
            return DssFileManagerImpl.getDssFileManager().copyFile(src.getAbsolutePath(), dest.getAbsolutePath());
        }

        FileInputStream fin = null;
        FileOutputStream fout = null;

        try {
            fin = new FileInputStream(src);
        } catch (FileNotFoundException ffnfe) {
            System.out.println("copyFile: source file not found " + ffnfe);
            return false;
        }

        try {
            fout = new FileOutputStream(dest);
        } catch (FileNotFoundException fnfe) {
            System.out.println("copyFile: destination file not found " + fnfe);
            // The input stream is closed before returning so it is not left open when the output
            // cannot be created.
            try {
                fin.close();
            } catch (IOException ioe) {
            }
            return false;
        } catch (IOException ioe) {
            System.out.println("copyFile: IOException" + ioe);
            try {
                fin.close();
            } catch (IOException ioe2) {
            }
            return false;
        }

        FileChannel inc = fin.getChannel();
        FileChannel outc = fout.getChannel();
        ByteBuffer bb = ByteBuffer.allocateDirect(1024);
        int ret = 0;

        try {
            while (true) {
                // Each pass reads up to 1024 bytes, flips the buffer to write what was read, then
                // clears it for the next read; read returns -1 at end of file, which ends the
                // loop.
                ret = inc.read(bb);
                if (ret != -1) {
                    bb.flip();
                    outc.write(bb);
                    bb.clear();
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            System.out.println("copyFile:Error copying file " + e);
            return false;
        } finally {

            // Both streams are closed on success and on failure, which closes their channels too;
            // errors on close are ignored.
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException ioe2) {
                }
            }
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException ioe2) {
                }
            }
        }
        return true;
    }
}
