/*
 * Stand-in for hec.io.HecAsciiDeserializer, which can't be had: reads back what
 * HecAsciiSerializer wrote, filling the given object's fields (through setFieldObject for an
 * AsciiSerializable) and building the objects it held. Lines before the serializer's header are
 * skipped, so a file may start with lines of its own. Relative workspace paths are resolved
 * against the workspace path set.
 */
package hec.io;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HecAsciiDeserializer
{
	private final BufferedReader _in;
	private final Map<Integer, Object> _objects = new HashMap<Integer, Object>();
	private String _workspacePath;
	private boolean _complete;
	/** Ids are given to arrays, collections, maps and objects in the order the serializer met them. */
	private int _count;

	public HecAsciiDeserializer(BufferedReader in)
	{
		_in = in;
	}

	public void setWorkspacePath(String path)
	{
		_workspacePath = path;
	}

	/**
	 * Fills target from the stream. True when every field was read and set; false when the
	 * stream holds no serialized object or some field could not be set.
	 */
	public boolean deserializeObject(Object target) throws IOException
	{
		_objects.clear();
		_count = 0;
		_complete = true;
		String line;
		while ((line = _in.readLine()) != null && !line.equals(HecAsciiSerializer.HEADER))
		{
			// lines written before the object are not ours
		}
		if (line == null)
		{
			return false;
		}
		String first = _in.readLine();
		if (first == null || !first.startsWith("O "))
		{
			return false;
		}
		String[] head = first.split(" ");
		_count = Integer.parseInt(head[2]);
		_objects.put(_count, target);
		readFields(target);
		return _complete;
	}

	private void readFields(Object obj) throws IOException
	{
		List<Field> fields = HecAsciiSerializer.fields(obj.getClass());
		String line;
		while ((line = _in.readLine()) != null && !line.equals("."))
		{
			if (!line.startsWith("F "))
			{
				throw new IOException("Bad serialized field line: " + line);
			}
			String[] parts = line.split(" ");
			Object value = value(_in.readLine());
			Field field = null;
			for (Field f : fields)
			{
				if (f.getName().equals(parts[2]) && f.getDeclaringClass().getName().equals(parts[1]))
				{
					field = f;
				}
			}
			if (field == null)
			{
				continue; // a field this class no longer has
			}
			boolean set;
			if (obj instanceof AsciiSerializable)
			{
				set = ((AsciiSerializable) obj).setFieldObject(field, value);
			}
			else
			{
				try
				{
					field.set(obj, value);
					set = true;
				}
				catch (IllegalAccessException | IllegalArgumentException e)
				{
					set = false;
				}
			}
			_complete &= set;
		}
	}

	@SuppressWarnings("unchecked")
	private Object value(String line) throws IOException
	{
		if (line == null)
		{
			throw new IOException("Serialized data ends early");
		}
		char tag = line.charAt(0);
		String rest = line.length() > 2 ? line.substring(2) : "";
		try
		{
			switch (tag)
			{
				case 'N': return null;
				case 'S':
				{
					String s = unescape(rest);
					if (s.startsWith(HecAsciiSerializer.WORKSPACE) && _workspacePath != null)
					{
						s = _workspacePath + s.substring(HecAsciiSerializer.WORKSPACE.length());
					}
					return s;
				}
				case 'I': return Integer.valueOf(rest);
				case 'J': return Long.valueOf(rest);
				case 'D': return Double.longBitsToDouble(Long.parseLong(rest));
				case 'F': return Float.intBitsToFloat(Integer.parseInt(rest));
				case 'Z': return Boolean.valueOf(rest);
				case 'B': return Byte.valueOf(rest);
				case 'H': return Short.valueOf(rest);
				case 'C': return (char) Integer.parseInt(rest);
				case 'E':
				{
					String[] p = rest.split(" ");
					return Enum.valueOf((Class<Enum>) Class.forName(p[0]), p[1]);
				}
				case 'R': return _objects.get(Integer.parseInt(rest));
				case 'A':
				{
					String[] p = rest.split(" ");
					int n = Integer.parseInt(p[1]);
					Object arr = Array.newInstance(componentType(p[0]), n);
					_objects.put(++_count, arr);
					for (int i = 0; i < n; i++)
					{
						Array.set(arr, i, value(_in.readLine()));
					}
					return arr;
				}
				case 'L':
				{
					String[] p = rest.split(" ");
					Collection<Object> col = (Collection<Object>) newInstance(Class.forName(p[0]));
					_objects.put(++_count, col);
					int n = Integer.parseInt(p[1]);
					for (int i = 0; i < n; i++)
					{
						col.add(value(_in.readLine()));
					}
					return col;
				}
				case 'M':
				{
					String[] p = rest.split(" ");
					Map<Object, Object> map = (Map<Object, Object>) newInstance(Class.forName(p[0]));
					_objects.put(++_count, map);
					int n = Integer.parseInt(p[1]);
					for (int i = 0; i < n; i++)
					{
						Object k = value(_in.readLine());
						map.put(k, value(_in.readLine()));
					}
					return map;
				}
				case 'X':
				{
					ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(rest)));
					return ois.readObject();
				}
				case 'O':
				{
					String[] p = rest.split(" ");
					Object obj = newInstance(Class.forName(p[0]));
					_count = Integer.parseInt(p[1]);
					_objects.put(_count, obj);
					readFields(obj);
					return obj;
				}
				default:
					throw new IOException("Bad serialized value line: " + line);
			}
		}
		catch (ReflectiveOperationException e)
		{
			throw new IOException("Can't rebuild " + line + ": " + e, e);
		}
	}

	private static Class<?> componentType(String name) throws ClassNotFoundException
	{
		switch (name)
		{
			case "int": return int.class;
			case "long": return long.class;
			case "double": return double.class;
			case "float": return float.class;
			case "boolean": return boolean.class;
			case "byte": return byte.class;
			case "short": return short.class;
			case "char": return char.class;
			default: return Class.forName(name);
		}
	}

	/** A new instance through the no-argument constructor, or without one as serialization does. */
	private static Object newInstance(Class<?> c) throws ReflectiveOperationException
	{
		try
		{
			Constructor<?> ctor = c.getDeclaredConstructor();
			ctor.setAccessible(true);
			return ctor.newInstance();
		}
		catch (NoSuchMethodException e)
		{
			Constructor<?> ctor = sun.reflect.ReflectionFactory.getReflectionFactory()
					.newConstructorForSerialization(c, Object.class.getDeclaredConstructor());
			return ctor.newInstance();
		}
	}

	private static String unescape(String s)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++)
		{
			char ch = s.charAt(i);
			if (ch == '\\' && i + 1 < s.length())
			{
				char n = s.charAt(++i);
				sb.append(n == 'n' ? '\n' : n == 'r' ? '\r' : n);
			}
			else
			{
				sb.append(ch);
			}
		}
		return sb.toString();
	}
}
