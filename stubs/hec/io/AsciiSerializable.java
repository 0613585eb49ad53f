/*
 * Stand-in for hec.io.AsciiSerializable, which can't be had: an object the ASCII serializer reads
 * and writes field by field through these two hooks.
 */
package hec.io;

import java.lang.reflect.Field;

public interface AsciiSerializable
{
	Object getFieldObject(Field field);

	boolean setFieldObject(Field field, Object value);
}
