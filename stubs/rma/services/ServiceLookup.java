/*
 * Stand-in for the absent rma.services.ServiceLookup: hands out the application-wide display
 * services, the display unit system (with the components and windows that follow it) and the
 * display time zone.
 */
package rma.services;

import java.awt.Component;
import java.awt.Container;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import rma.services.units.UnitsComponent;

public final class ServiceLookup
{
	private static final UnitsDisplayService UNITS = new UnitsDisplayService();
	private static final TimeZoneDisplayService TIME_ZONE = new TimeZoneDisplayService();

	private ServiceLookup()
	{
	}

	public static UnitsDisplayService getUnitsDisplayService()
	{
		return UNITS;
	}

	public static TimeZoneDisplayService getTimeZoneDisplayService()
	{
		return TIME_ZONE;
	}

	/**
	 * Keeps the display unit system (1 English, 2 SI) and passes every change to the registered
	 * UnitsComponents and to each UnitsComponent inside the registered containers.
	 */
	public static final class UnitsDisplayService
	{
		private int _unitSystem = 1;
		private final List<UnitsComponent> _components = new ArrayList<UnitsComponent>();
		private final List<WeakReference<Container>> _containers = new ArrayList<WeakReference<Container>>();

		private UnitsDisplayService()
		{
		}

		public synchronized void addUnitsComponent(UnitsComponent comp)
		{
			if (comp != null && !_components.contains(comp))
			{
				_components.add(comp);
			}
		}

		/** Registers a window or panel; registering the same one again has no further effect. */
		public synchronized void addContainer(Container c)
		{
			if (c == null)
			{
				return;
			}
			for (int i = _containers.size() - 1; i >= 0; i--)
			{
				Container old = _containers.get(i).get();
				if (old == null)
				{
					_containers.remove(i);
				}
				else if (old == c)
				{
					return;
				}
			}
			_containers.add(new WeakReference<Container>(c));
		}

		public synchronized int getDisplayUnitsSystem()
		{
			return _unitSystem;
		}

		public void setDisplayUnitSystem(int unitSystem)
		{
			List<UnitsComponent> comps;
			List<Container> conts = new ArrayList<Container>();
			synchronized (this)
			{
				_unitSystem = unitSystem;
				comps = new ArrayList<UnitsComponent>(_components);
				for (int i = _containers.size() - 1; i >= 0; i--)
				{
					Container c = _containers.get(i).get();
					if (c == null)
					{
						_containers.remove(i);
					}
					else
					{
						conts.add(c);
					}
				}
			}
			for (UnitsComponent uc : comps)
			{
				uc.setDisplayUnitsSystem(unitSystem);
			}
			for (Container c : conts)
			{
				pushUnitSystem(c, unitSystem);
			}
		}

		private static void pushUnitSystem(Container c, int unitSystem)
		{
			Component[] comps = c.getComponents();
			for (int i = 0; i < comps.length; i++)
			{
				if (comps[i] instanceof UnitsComponent)
				{
					((UnitsComponent) comps[i]).setDisplayUnitsSystem(unitSystem);
				}
				else if (comps[i] instanceof Container)
				{
					pushUnitSystem((Container) comps[i], unitSystem);
				}
			}
		}
	}

	/** Keeps the display time zone; it starts as the JVM's default zone. */
	public static final class TimeZoneDisplayService
	{
		private TimeZone _timeZone = TimeZone.getDefault();

		private TimeZoneDisplayService()
		{
		}

		public synchronized TimeZone getTimeZone()
		{
			return _timeZone;
		}

		public synchronized void setTimeZone(TimeZone tz)
		{
			_timeZone = tz;
		}
	}
}
