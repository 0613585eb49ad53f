/*
 * Stand-in for the absent hec.appInterface.FileOpener: something that hands out files by path.
 */
package hec.appInterface;

import java.io.File;

public interface FileOpener
{
	File getFile(String fullpath);
}
