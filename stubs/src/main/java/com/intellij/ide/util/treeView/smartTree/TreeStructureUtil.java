// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.util.treeView.smartTree;

/** Where the structure view keeps whether one of its filters or sorters is on. */
public final class TreeStructureUtil {
  private TreeStructureUtil() { }

  /** The name of the setting ({@code PropertiesComponent}) that says whether the action of this name is on. */
  public static String getPropertyName(String actionName) {
    return "tree.action." + actionName;
  }
}
