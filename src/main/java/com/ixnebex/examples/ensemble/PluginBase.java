package com.ixnebex.examples.ensemble;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * This is a demo implementation that sleeps for the configured run time
 * (5 seconds by default), simulating some calculation being done.
 * Ideally, this would be a base class for all of the plugin implementations.
 */
public abstract class PluginBase implements Plugin
{
    private static final int DEFAULT_RUN_TIME_SECONDS = 5;
    protected int _runTimeSeconds;
    protected boolean running = false;
    protected List<Consumer<Integer>> _preExecHooks;
    protected List<Consumer<Integer>> _postExecHooks;

    public PluginBase()
    {
        _runTimeSeconds = DEFAULT_RUN_TIME_SECONDS;
        _preExecHooks = new ArrayList<Consumer<Integer>>();
        _postExecHooks = new ArrayList<Consumer<Integer>>();
    }

    @Override
    public void setExecuteTime(int seconds)
    {
      _runTimeSeconds = seconds;
    }

    @Override
    public int getExecuteTime()
    {
      return _runTimeSeconds;
    }

  @Override
  public void addPreExecute(Consumer<Integer> hook)
  {
    _preExecHooks.add(hook);
  }

    @Override
    public void addPostExecute(Consumer<Integer> hook)
    {
        _postExecHooks.add(hook);
    }

    @Override
    public void execute(int computeNumber)
    {
        // Hooks run on the calling thread, in the order they were added.
        for (Consumer<Integer> preExecHook : _preExecHooks)
        {
            preExecHook.accept(computeNumber);
        }

        try
        {
            // Multiplies as int, so 15 seconds gives a 15000 ms sleep.
            Thread.sleep(_runTimeSeconds * 1000);
        }
        catch (InterruptedException e)
        {
            // An interrupt is printed and the post hooks still run.
            e.printStackTrace();
        }

        for (Consumer<Integer> postExecHook : _postExecHooks)
        {
            postExecHook.accept(computeNumber);
        }
    }
}
