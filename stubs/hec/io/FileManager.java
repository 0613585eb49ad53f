/*
 * Stand-in for hec.io.FileManager, which can't be had: lists the files of a directory.
 */
package hec.io;

import java.io.FilenameFilter;
import java.util.List;

public interface FileManager
{
	/** Paths of the entries of directory that filter accepts (all when null), and of its subdirectories when recurse. */
	List<String> list(String directory, FilenameFilter filter, boolean recurse);
}
