// Stand-in for the host platform: only what this project calls.
package com.intellij.profiler.api;

import java.util.List;

public final class MultipleCallTreesProfilerData implements ProfilerData {
  private final List<CallTreeBuildingData> myTrees;

  public MultipleCallTreesProfilerData(List<CallTreeBuildingData> trees) {
    myTrees = trees;
  }

  public List<CallTreeBuildingData> getTrees() {
    return myTrees;
  }
}
