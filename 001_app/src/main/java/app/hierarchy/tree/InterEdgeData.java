/*
 * Gives access to a source and a target HierarchyNode and to string-keyed properties, and
 * SOURCE_PORT and TARGET_PORT are two such keys.
 */
package app.hierarchy.tree;

import core.reflect.HierarchyNode;

public interface InterEdgeData {
  public static final String SOURCE_PORT = "HierarchyManager.InterEdgeData.SOURCE_PORT";
  public static final String TARGET_PORT = "HierarchyManager.InterEdgeData.TARGET_PORT";
  
  public Object get(String key);
  public Object setProperty(String key, Object value);
  public Object getProperty(String key);
  public HierarchyNode getSourceNode();
  public HierarchyNode getTargetNode();
}
