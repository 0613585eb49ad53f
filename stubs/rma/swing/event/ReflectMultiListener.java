/*
 * Stand-in for the absent rma.swing.event.ReflectMultiListener: one listener for many event
 * sources. add(target, source, methodName) records that events from source run the named method
 * of target; when an event arrives, the method recorded for its source is found by reflection
 * (public, protected or private, declared in the target's class or a superclass) and invoked, in
 * its no-argument form when there is one, else in the form taking the event.
 */
package rma.swing.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ReflectMultiListener implements ActionListener, ChangeListener
{
	/** One registration: the object whose method runs and the method's name. */
	private static final class Target
	{
		final Object object;
		final String methodName;

		Target(Object object, String methodName)
		{
			this.object = object;
			this.methodName = methodName;
		}
	}

	/** Registrations by event source; sources are told apart by identity, not equals. */
	private final Map<Object, List<Target>> _targets = new IdentityHashMap<Object, List<Target>>();

	public ReflectMultiListener()
	{
	}

	/**
	 * Records that events from source run target's method methodName, and returns this listener
	 * so it can be handed straight to the source's addXxxListener.
	 */
	public synchronized ReflectMultiListener add(Object target, Object source, String methodName)
	{
		if (target == null || source == null || methodName == null)
		{
			return this;
		}
		List<Target> list = _targets.get(source);
		if (list == null)
		{
			list = new ArrayList<Target>(1);
			_targets.put(source, list);
		}
		for (Target t : list)
		{
			if (t.object == target && t.methodName.equals(methodName))
			{
				return this;
			}
		}
		list.add(new Target(target, methodName));
		return this;
	}

	public void actionPerformed(ActionEvent e)
	{
		dispatch(e);
	}

	public void stateChanged(ChangeEvent e)
	{
		dispatch(e);
	}

	private void dispatch(EventObject e)
	{
		if (e == null)
		{
			return;
		}
		List<Target> list;
		synchronized (this)
		{
			List<Target> l = _targets.get(e.getSource());
			if (l == null)
			{
				return;
			}
			list = new ArrayList<Target>(l);
		}
		for (Target t : list)
		{
			invoke(t, e);
		}
	}

	/**
	 * Runs t's method: the no-argument form if the class (or a superclass) declares one,
	 * otherwise a one-argument form that accepts the event.
	 */
	private static void invoke(Target t, EventObject e)
	{
		Method m = findMethod(t.object.getClass(), t.methodName, e);
		if (m == null)
		{
			throw new IllegalStateException("ReflectMultiListener: no method " + t.methodName
				+ "() in " + t.object.getClass().getName());
		}
		try
		{
			m.setAccessible(true);
			if (m.getParameterTypes().length == 0)
			{
				m.invoke(t.object);
			}
			else
			{
				m.invoke(t.object, e);
			}
		}
		catch (InvocationTargetException ite)
		{
			Throwable cause = ite.getCause();
			if (cause instanceof RuntimeException)
			{
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error)
			{
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		}
		catch (IllegalAccessException iae)
		{
			throw new IllegalStateException("ReflectMultiListener: can't call " + t.methodName, iae);
		}
	}

	private static Method findMethod(Class<?> cls, String name, EventObject e)
	{
		Method withEvent = null;
		for (Class<?> c = cls; c != null; c = c.getSuperclass())
		{
			for (Method m : c.getDeclaredMethods())
			{
				if (!m.getName().equals(name) || m.isBridge())
				{
					continue;
				}
				Class<?>[] params = m.getParameterTypes();
				if (params.length == 0)
				{
					return m;
				}
				if (withEvent == null && params.length == 1 && params[0].isInstance(e))
				{
					withEvent = m;
				}
			}
		}
		return withEvent;
	}
}
