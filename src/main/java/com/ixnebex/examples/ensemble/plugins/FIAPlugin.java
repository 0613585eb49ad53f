package com.ixnebex.examples.ensemble.plugins;

import com.ixnebex.examples.ensemble.PluginBase;

/**
 * Demo plugin for the FIA step of an ensemble compute. It simulates its work as every PluginBase
 * does, by running for its execute time, and PluginFactory finds it by the ID "FIA".
 */
public class FIAPlugin extends PluginBase
{
    @Override
    public String getID()
    {
        return "FIA";
    }
}
