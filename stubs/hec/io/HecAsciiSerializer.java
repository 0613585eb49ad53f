/*
 * Stand-in for hec.io.HecAsciiSerializer, which can't be had: writes an object and everything it
 * holds as lines of text, field by field (see HecAsciiDeserializer, which reads it back). Each
 * value is one tagged line: N null, S string, I/J/D/F/Z/B/H/C primitives, E enum, A array,
 * L collection, M map, O object (fields "F name" then the value, closed by "."), R a reference
 * to an object already written, X a Java-serialized value (for library classes such as Color).
 * Static and transient fields are skipped; AsciiSerializable objects supply their field values
 * through getFieldObject. Strings that start with the workspace path are written relative to it.
 */
package hec.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.Writer;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class HecAsciiSerializer
{
	static final String HEADER = "#HecAsciiSerializer 1";
	static final String WORKSPACE = "$WORKSPACE$";

	private final Writer _out;
	private final IdentityHashMap<Object, Integer> _ids = new IdentityHashMap<Object, Integer>();
	private String _workspacePath;

	public HecAsciiSerializer(Writer out)
	{
		_out = out;
	}

	/** Strings beginning with this path are written relative to it. */
	public void setWorkspacePath(String path)
	{
		_workspacePath = path;
	}

	/** Writes obj and what it holds; throws IOException when the writer fails. */
	public void serializeObject(Object obj) throws IOException
	{
		_ids.clear();
		line(HEADER);
		value(obj);
		_out.flush();
	}

	private void value(Object v) throws IOException
	{
		if (v == null)
		{
			line("N");
			return;
		}
		Class<?> c = v.getClass();
		if (v instanceof String)
		{
			String s = (String) v;
			if (_workspacePath != null && _workspacePath.length() > 0 && s.startsWith(_workspacePath))
			{
				s = WORKSPACE + s.substring(_workspacePath.length());
			}
			line("S " + escape(s));
		}
		else if (v instanceof Integer) line("I " + v);
		else if (v instanceof Long) line("J " + v);
		else if (v instanceof Double) line("D " + Double.doubleToLongBits((Double) v));
		else if (v instanceof Float) line("F " + Float.floatToIntBits((Float) v));
		else if (v instanceof Boolean) line("Z " + v);
		else if (v instanceof Byte) line("B " + v);
		else if (v instanceof Short) line("H " + v);
		else if (v instanceof Character) line("C " + (int) (Character) v);
		else if (v instanceof Enum) line("E " + ((Enum<?>) v).getDeclaringClass().getName() + " " + ((Enum<?>) v).name());
		else if (_ids.containsKey(v)) line("R " + _ids.get(v));
		else if (c.isArray())
		{
			remember(v);
			int n = Array.getLength(v);
			line("A " + c.getComponentType().getName() + " " + n);
			for (int i = 0; i < n; i++)
			{
				value(Array.get(v, i));
			}
		}
		else if (v instanceof Collection && isLibrary(c))
		{
			remember(v);
			Collection<?> col = (Collection<?>) v;
			line("L " + c.getName() + " " + col.size());
			for (Object o : col)
			{
				value(o);
			}
		}
		else if (v instanceof Map && isLibrary(c))
		{
			remember(v);
			Map<?, ?> map = (Map<?, ?>) v;
			line("M " + c.getName() + " " + map.size());
			for (Map.Entry<?, ?> e : map.entrySet())
			{
				value(e.getKey());
				value(e.getValue());
			}
		}
		else if (isLibrary(c))
		{
			if (v instanceof Serializable)
			{
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				ObjectOutputStream oos = new ObjectOutputStream(bos);
				oos.writeObject(v);
				oos.close();
				line("X " + Base64.getEncoder().encodeToString(bos.toByteArray()));
			}
			else
			{
				line("N");
			}
		}
		else
		{
			int id = remember(v);
			line("O " + c.getName() + " " + id);
			for (Field f : fields(c))
			{
				Object fv;
				if (v instanceof AsciiSerializable)
				{
					fv = ((AsciiSerializable) v).getFieldObject(f);
				}
				else
				{
					try
					{
						fv = f.get(v);
					}
					catch (IllegalAccessException e)
					{
						continue;
					}
				}
				line("F " + f.getDeclaringClass().getName() + " " + f.getName());
				value(fv);
			}
			line(".");
		}
	}

	private int remember(Object v)
	{
		int id = _ids.size() + 1;
		_ids.put(v, id);
		return id;
	}

	private void line(String s) throws IOException
	{
		_out.write(s);
		_out.write('\n');
	}

	/** The instance fields written for class c, from the class itself up to its library superclass. */
	static List<Field> fields(Class<?> c)
	{
		List<Field> list = new ArrayList<Field>();
		for (Class<?> k = c; k != null && !isLibrary(k); k = k.getSuperclass())
		{
			for (Field f : k.getDeclaredFields())
			{
				int m = f.getModifiers();
				if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic())
				{
					continue;
				}
				try
				{
					f.setAccessible(true);
					list.add(f);
				}
				catch (RuntimeException e)
				{
					// not reachable: left out
				}
			}
		}
		return list;
	}

	static boolean isLibrary(Class<?> c)
	{
		String n = c.getName();
		return n.startsWith("java.") || n.startsWith("javax.") || n.startsWith("sun.") || n.startsWith("jdk.");
	}

	static String escape(String s)
	{
		StringBuilder sb = new StringBuilder();
		for (char ch : s.toCharArray())
		{
			switch (ch)
			{
				case '\\': sb.append("\\\\"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				default: sb.append(ch);
			}
		}
		return sb.toString();
	}
}
