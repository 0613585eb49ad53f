/*
 * Stand-in for the absent hec.script.ScriptEngine: runs Python scripts (a file, or a Script's
 * text) in Jython (org.python.util.PythonInterpreter). Each run gets a fresh namespace holding the
 * program's scripting API: every class that the API description names, bound under its simple
 * name (e.g. BrowserWrapper.openProject(...)). The API description is the XML resource
 * "com/ixnebex/script/scripting.xml" (<scripting><class name="..."/></scripting>), or the resource
 * or file named by the system property "hec.script.api". The script's print output goes to the
 * program's System.out, its errors and tracebacks to System.err; sys.argv holds the arguments
 * given to init (else just the script's name); a script file's folder (also of a Script that names
 * its file through getFileName()) is first on sys.path.
 * Called on the Swing event thread, the script runs on a thread of its own.
 */
package hec.script;

import java.awt.EventQueue;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.python.core.Py;
import org.python.core.PyException;
import org.python.core.PyList;
import org.python.core.PyObject;
import org.python.core.PyString;
import org.python.core.PySystemState;
import org.python.util.PythonInterpreter;

public class ScriptEngine
{
	/** The API description the engine reads when the property "hec.script.api" is not set. */
	public static final String DEFAULT_API_RESOURCE = "com/ixnebex/script/scripting.xml";

	private static ScriptEngine _engine;
	private static String[] _args;
	private static boolean _jythonInitialized;

	private ScriptEngine()
	{
	}

	/** The one engine of the program. */
	public static synchronized ScriptEngine engine()
	{
		if (_engine == null)
		{
			_engine = new ScriptEngine();
		}
		return _engine;
	}

	/** Keeps the program's arguments; later runs see them as sys.argv. */
	public static synchronized void init(String[] args)
	{
		_args = args == null ? null : (String[]) args.clone();
		initJython();
	}

	private static synchronized void initJython()
	{
		if (_jythonInitialized)
		{
			return;
		}
		Properties props = new Properties();
		// Java packages are found through a package cache in a writable folder; no site import
		props.setProperty("python.cachedir", new File(System.getProperty("java.io.tmpdir"),
				"jython-cache-" + System.getProperty("user.name")).getPath());
		props.setProperty("python.import.site", "false");
		props.setProperty("python.console.encoding", "UTF-8");
		PythonInterpreter.initialize(System.getProperties(), props, _args == null ? new String[0] : _args);
		_jythonInitialized = true;
	}

	/**
	 * Runs the Python file. Returns true when the script ran to its end (or called sys.exit with 0
	 * or no code), false when it can't be read or ended with an error.
	 */
	public boolean execute(String scriptFile, String user, String name)
	{
		if (scriptFile == null)
		{
			System.err.println("ScriptEngine: no script file given");
			return false;
		}
		File file = new File(scriptFile);
		String text;
		try
		{
			text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		}
		catch (IOException e)
		{
			System.err.println("ScriptEngine: can't read script " + scriptFile + ": " + e);
			return false;
		}
		return run(text, file.getPath(), user, name);
	}

	/** Runs the script's text; same result as execute(file, ...). */
	public boolean execute(Script script, String user, String name)
	{
		if (script == null || script.getScript() == null)
		{
			System.err.println("ScriptEngine: script " + name + " has no text");
			return false;
		}
		if (!(script instanceof JPythonScript))
		{
			System.err.println("ScriptEngine: can't run a script of type " + script.getClass().getName());
			return false;
		}
		return run(script.getScript(), fileOf(script, name == null ? "<script>" : name), user, name);
	}

	/** The file of a script that names it (a public getFileName()), else the given name. */
	private static String fileOf(Script script, String name)
	{
		try
		{
			Object file = script.getClass().getMethod("getFileName").invoke(script);
			return file instanceof String ? (String) file : name;
		}
		catch (ReflectiveOperationException e)
		{
			return name;
		}
	}

	/**
	 * Called on the event thread, the script runs on a thread of its own while the event thread
	 * goes on dispatching (so a script can wait for what the program does there); the call still
	 * returns the script's result.
	 */
	private boolean run(final String text, final String fileName, final String user, final String name)
	{
		if (!EventQueue.isDispatchThread())
		{
			return runHere(text, fileName, user, name);
		}
		final boolean[] result = new boolean[1];
		final SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
		Thread thread = new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					result[0] = runHere(text, fileName, user, name);
				}
				finally
				{
					// queued, so it can only reach the loop once the loop has been entered
					EventQueue.invokeLater(new Runnable()
					{
						public void run()
						{
							loop.exit();
						}
					});
				}
			}
		}, "Script " + (name == null ? fileName : name));
		thread.start();
		loop.enter();
		return result[0];
	}

	private boolean runHere(String text, String fileName, String user, String name)
	{
		initJython();
		ClassLoader loader = ScriptEngine.class.getClassLoader();
		PySystemState sys = new PySystemState();
		sys.setClassLoader(loader);
		PyList argv = new PyList();
		String[] args;
		synchronized (ScriptEngine.class)
		{
			args = _args;
		}
		if (args != null && args.length > 0)
		{
			for (int i = 0; i < args.length; i++)
			{
				argv.append(new PyString(args[i]));
			}
		}
		else
		{
			argv.append(new PyString(fileName));
		}
		sys.argv = argv;
		File folder = new File(fileName).getAbsoluteFile().getParentFile();
		if (new File(fileName).isFile() && folder != null)
		{
			// the script's own folder comes first, so it can import the modules beside it
			sys.path.insert(0, new PyString(folder.getPath()));
		}
		PythonInterpreter interp = new PythonInterpreter(null, sys);
		try
		{
			interp.setOut(System.out);
			interp.setErr(System.err);
			Map<String, Class<?>> api = loadApiClasses(loader);
			for (Map.Entry<String, Class<?>> entry : api.entrySet())
			{
				interp.set(entry.getKey(), entry.getValue());
			}
			interp.set("__name__", new PyString("__main__"));
			interp.set("__file__", new PyString(fileName));
			System.out.println("ScriptEngine: running " + (name == null ? fileName : name)
					+ (user == null ? "" : " for " + user));
			interp.execfile(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), fileName);
			return true;
		}
		catch (PyException e)
		{
			if (e.match(Py.SystemExit))
			{
				PyObject code = e.value;
				if (code instanceof org.python.core.PyBaseException)
				{
					code = code.__getattr__("code");
				}
				boolean ok = code == null || code == Py.None || "0".equals(code.toString());
				if (!ok)
				{
					System.err.println("ScriptEngine: script " + name + " exited with " + code);
				}
				return ok;
			}
			System.err.println("ScriptEngine: error in script " + (name == null ? fileName : name));
			System.err.println(e.toString());
			return false;
		}
		catch (RuntimeException e)
		{
			System.err.println("ScriptEngine: error in script " + (name == null ? fileName : name) + ": " + e);
			e.printStackTrace();
			return false;
		}
		finally
		{
			System.out.flush();
			System.err.flush();
			interp.cleanup();
		}
	}

	/** The API classes by simple name, from the API description; unknown classes are reported. */
	static Map<String, Class<?>> loadApiClasses(ClassLoader loader)
	{
		Map<String, Class<?>> classes = new LinkedHashMap<String, Class<?>>();
		List<String> names = readApiClassNames(System.getProperty("hec.script.api", DEFAULT_API_RESOURCE), loader);
		for (int i = 0; i < names.size(); i++)
		{
			String className = names.get(i);
			try
			{
				Class<?> c = Class.forName(className, false, loader);
				classes.put(c.getSimpleName(), c);
			}
			catch (ClassNotFoundException | LinkageError e)
			{
				System.err.println("ScriptEngine: scripting API class " + className + " not found");
			}
		}
		return classes;
	}

	/**
	 * The class names of an API description (<scripting><class name="..."/>...), read from the
	 * class path resource of that name or else from the file; empty when there is neither.
	 */
	static List<String> readApiClassNames(String xmlName, ClassLoader loader)
	{
		List<String> names = new ArrayList<String>();
		if (xmlName == null)
		{
			return names;
		}
		InputStream in = null;
		try
		{
			String resource = xmlName.startsWith("/") ? xmlName.substring(1) : xmlName;
			in = loader == null ? null : loader.getResourceAsStream(resource);
			if (in == null)
			{
				File file = new File(xmlName);
				if (!file.isFile())
				{
					return names;
				}
				in = new FileInputStream(file);
			}
			SAXBuilder builder = new SAXBuilder();
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document doc = builder.build(in);
			List children = doc.getRootElement().getChildren("class");
			for (int i = 0; i < children.size(); i++)
			{
				String name = ((Element) children.get(i)).getAttributeValue("name");
				if (name != null && name.trim().length() > 0)
				{
					names.add(name.trim());
				}
			}
		}
		catch (Exception e)
		{
			System.err.println("ScriptEngine: can't read scripting API description " + xmlName + ": " + e);
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
					// already read
				}
			}
		}
		return names;
	}
}
