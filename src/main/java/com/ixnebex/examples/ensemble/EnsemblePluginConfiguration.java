package com.ixnebex.examples.ensemble;

/**
 * This will eventually contain the configuration for a plugin instance.
 * Right now, it just includes logic to get the plugin ID.
 */
public class EnsemblePluginConfiguration
{
    private String _id;

    public EnsemblePluginConfiguration(String id)
    {
        _id = id;
    }

    public String getID()
    {
        return _id;
    }

  @Override
  public EnsemblePluginConfiguration clone()
  {
    // A new object carrying only the ID, so each Compute holds its own copy.
    return new EnsemblePluginConfiguration(_id);
  }
}
