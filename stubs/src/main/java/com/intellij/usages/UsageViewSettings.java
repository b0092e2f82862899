// Stand-in for the host platform: only what this project calls.
package com.intellij.usages;

/** How the usage view groups and shows usages: kept as set. */
public class UsageViewSettings {
  /**
   * These flags live only in memory in this stub; the platform's usage view settings are saved as
   * application state.
   */
  private boolean myGroupByUsageType;
  private boolean myGroupByModule;
  private boolean myGroupByPackage;
  private boolean myGroupByDirectoryStructure;
  private boolean myGroupByScope;

  public UsageViewSettings() {
    this(true, true, true, false, false);
  }

  public UsageViewSettings(boolean groupByUsageType, boolean groupByModule, boolean groupByPackage,
                           boolean groupByDirectoryStructure, boolean groupByScope) {
    myGroupByUsageType = groupByUsageType;
    myGroupByModule = groupByModule;
    myGroupByPackage = groupByPackage;
    myGroupByDirectoryStructure = groupByDirectoryStructure;
    myGroupByScope = groupByScope;
  }

  public boolean isGroupByUsageType() { return myGroupByUsageType; }
  public void setGroupByUsageType(boolean value) { myGroupByUsageType = value; }
  public boolean isGroupByModule() { return myGroupByModule; }
  public void setGroupByModule(boolean value) { myGroupByModule = value; }
  public boolean isGroupByPackage() { return myGroupByPackage; }
  public void setGroupByPackage(boolean value) { myGroupByPackage = value; }
  public boolean isGroupByDirectoryStructure() { return myGroupByDirectoryStructure; }
  public void setGroupByDirectoryStructure(boolean value) { myGroupByDirectoryStructure = value; }
  public boolean isGroupByScope() { return myGroupByScope; }
  public void setGroupByScope(boolean value) { myGroupByScope = value; }
}
