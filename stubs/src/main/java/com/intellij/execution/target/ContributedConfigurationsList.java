// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.target;

import java.util.ArrayList;
import java.util.List;

/** The configurations added to a target, e.g. its language runtimes. */
public class ContributedConfigurationsList<C> {
  private final List<C> myConfigs = new ArrayList<>();

  public void addConfig(C config) { myConfigs.add(config); }

  public List<C> resolvedConfigs() { return myConfigs; }

  /** The first configuration of the class, or null. */
  public <T extends C> T findByType(Class<T> type) {
    for (C config : myConfigs) if (type.isInstance(config)) return type.cast(config);
    return null;
  }
}
