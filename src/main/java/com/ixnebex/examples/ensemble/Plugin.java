package com.ixnebex.examples.ensemble;

import java.util.function.Consumer;

/**
 * A single instance of each plugin is shared across all computes, and callers serialize access
 * with Compute's locks.
 */
public interface Plugin
{
  String getID();
  void execute(int computeNum);

  void setExecuteTime(int seconds);

  int getExecuteTime();

  /**
   * Executed before the plugin does anything.
   * Used for modifying anything about the plugin before execution
   * (such as configuiration).
   *
   * The Consumer accepts an int that represents the compute number
   * currently being executed.
   * (The Java Consumer class is an interface that allows for
   * lamda expressions.)
   *
   * @param hook the lamda expression to add
   */
  void addPreExecute(Consumer<Integer> hook);

  /**
   * Executed after the plugin finishes running.
   * Used for post-compute clean up, logging, etc.
   *
   * The Consumer accepts an int that represents the compute number
   * currently being executed.
   * (The Java Consumer class is an interface that allows for
   * lamda expressions.)
   *
   * @param hook the lamda expression to add
   */
  void addPostExecute(Consumer<Integer> hook);
}
