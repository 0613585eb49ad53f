/*
 * Keeps one shared instance of each of five plugins, built once when the class loads, and looks
 * them up by ID, so every caller asking for an ID gets the same object.
 */
package com.ixnebex.examples.ensemble;

import com.ixnebex.examples.ensemble.plugins.FIAPlugin;
import com.ixnebex.examples.ensemble.plugins.HMSPlugin;
import com.ixnebex.examples.ensemble.plugins.MFPPlugin;
import com.ixnebex.examples.ensemble.plugins.RASPlugin;
import com.ixnebex.examples.ensemble.plugins.ResSimPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class PluginFactory
{
  private static List<Plugin> plugins = new ArrayList<>();
  static
  {
      plugins.add(new MFPPlugin());
      plugins.add(new HMSPlugin());
      plugins.add(new ResSimPlugin());
      plugins.add(new RASPlugin());
      plugins.add(new FIAPlugin());
  }

  public static Plugin getPlugin(String ID)
  {
    // this could be done way better - this is just for demo purposes
    Plugin pluginForID = null;

    for (Plugin plugin : plugins)
    {
      // Objects.equals lets a null ID be compared without throwing, and the first match in
      // registration order wins.
      if (Objects.equals(plugin.getID(), ID))
      {
        pluginForID = plugin;
        break;
      }
    }

    return pluginForID;
  }

    public static List<String> getAllPluginIDs()
    {
        // Builds a new list of IDs in registration order on each call.
        return plugins.stream().map(plugin -> plugin.getID()).collect(Collectors.toList());
    }
}
