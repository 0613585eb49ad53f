/*
 * Stand-in for the absent hec.map library: a glyph data record that is kept in a file of its
 * own (a .gdr file beside the maps) instead of inline in the project file.
 */
package hec.map;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

public interface GlyphDataRecordSerializable extends GlyphDataRecord
{
	void serialize(BufferedWriter writer) throws IOException;

	void deserialize(BufferedReader reader) throws IOException;
}
