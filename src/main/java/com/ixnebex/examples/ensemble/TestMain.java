package com.ixnebex.examples.ensemble;

public class TestMain
{
    public static void main(String[] args)
    {
        // Changes the shared RAS instance, so every compute sees the 15 s time.
        PluginFactory.getPlugin("RAS").setExecuteTime(15); // RAS takes 15 s

        /*
         * Start of ensemble compute.
         */
        long startEnsem = System.currentTimeMillis();
        // Five computes on four threads: RAS, at 15 s, is the bottleneck stage that limits overall
        // throughput.
        ComputeManager ensemManager = new EnsembleComputeManager(5, 4);
        ensemManager.addComputeConfig(new EnsemblePluginConfiguration("MFP"));  // 5 sec
        ensemManager.addComputeConfig(new EnsemblePluginConfiguration("HMS"));  // 5 sec
        ensemManager.addComputeConfig(new EnsemblePluginConfiguration("ResSim"));     // 5 sec
        ensemManager.addComputeConfig(new EnsemblePluginConfiguration("RAS"));  // 15 sec
        ensemManager.addComputeConfig(new EnsemblePluginConfiguration("FIA"));  // 5 sec
        // Waits on the future for all computes; otherwise main would return right away.
        ensemManager.startCompute().thenRun(() ->
        {
          long endEnsem = System.currentTimeMillis();
          long ensemDiff = endEnsem - startEnsem;
          System.out.println("ensemble time (ms): " + ensemDiff);

          // it would be better to close threads more appropriately than just exiting..
          System.exit(0);
        }).join();
    }
}
