package com.ixnebex.examples.ensemble.plugins;

import com.ixnebex.examples.ensemble.PluginBase;

/**
 * Demo plugin for the MFP step of an ensemble compute. It simulates its work as every PluginBase
 * does, by running for its execute time, and PluginFactory finds it by the ID "MFP".
 */
public class MFPPlugin extends PluginBase
{
    @Override
    public String getID()
    {
        return "MFP";
    }
}
