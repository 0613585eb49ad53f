package com.ixnebex.examples.ensemble.plugins;

import com.ixnebex.examples.ensemble.PluginBase;

/**
 * Demo plugin for the RAS step of an ensemble compute. It simulates its work as every PluginBase
 * does, by running for its execute time, and PluginFactory finds it by the ID "RAS".
 */
public class RASPlugin extends PluginBase
{
    @Override
    public String getID()
    {
        return "RAS";
    }
}
