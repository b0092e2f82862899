// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.tree;

import javax.swing.tree.TreePath;

/** Walks a tree path by path and tells where to go on. */
@FunctionalInterface
public interface TreeVisitor {
  Action visit(TreePath path);

  enum Action {
    /** The path is found: stop here. */
    INTERRUPT,
    /** Go on, into the node's children. */
    CONTINUE,
    /** Go on, past the node's children. */
    SKIP_CHILDREN,
    /** Go on, past the node's siblings. */
    SKIP_SIBLINGS
  }
}
