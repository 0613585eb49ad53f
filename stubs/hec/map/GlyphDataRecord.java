/*
 * Stand-in for the absent hec.map library: drawing settings of a map layer that a project file
 * stores inline. A record writes its own lines and reads them back up to the
 * "GlyphDataRecordEnd" line.
 */
package hec.map;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

public interface GlyphDataRecord
{
	void write(BufferedWriter writer) throws IOException;

	void read(BufferedReader reader) throws IOException;
}
