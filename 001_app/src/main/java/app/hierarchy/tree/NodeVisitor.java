/*
 * A callback that receives one HierarchyNode per visitNode call.
 */
package app.hierarchy.tree;

import core.reflect.HierarchyNode;

public interface NodeVisitor {
  public void visitNode(HierarchyNode node);
}
