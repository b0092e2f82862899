// Stand-in for the host platform: only what this project calls.
package com.intellij.util.ui.tree;

import com.intellij.ui.tree.TreeVisitor;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/** Walks, shows and selects the paths of trees. */
public final class TreeUtil {
  private TreeUtil() { }

  /** Adds the tree's usual key actions; Swing's own are all the stand-in has. */
  public static void installActions(JTree tree) { }

  /** Walks the model depth first as the visitor says; the path it stopped at, or null. */
  public static TreePath visit(TreeModel model, TreeVisitor visitor) {
    Object root = model.getRoot();
    return root == null ? null : visit(model, new TreePath(root), visitor) instanceof TreePath found ? found : null;
  }

  /** The path found under [path], else the visitor's action there. */
  private static Object visit(TreeModel model, TreePath path, TreeVisitor visitor) {
    TreeVisitor.Action action = visitor.visit(path);
    if (action == TreeVisitor.Action.INTERRUPT) return path;
    if (action != TreeVisitor.Action.CONTINUE) return action;
    Object node = path.getLastPathComponent();
    for (int i = 0; i < model.getChildCount(node); i++) {
      Object result = visit(model, path.pathByAddingChild(model.getChild(node, i)), visitor);
      if (result instanceof TreePath) return result;
      if (result == TreeVisitor.Action.SKIP_SIBLINGS) break;
    }
    return action;
  }

  /** Finds the path the visitor stops at and expands the tree down to it; the promise holds it (null when none). */
  public static Promise<TreePath> promiseMakeVisible(JTree tree, TreeVisitor visitor) {
    TreePath path = visit(tree.getModel(), visitor);
    if (path != null && path.getParentPath() != null) tree.expandPath(path.getParentPath());
    return Promises.resolvedPromise(path);
  }

  public static void selectPath(JTree tree, TreePath path) {
    tree.setSelectionPath(path);
    tree.scrollPathToVisible(path);
  }
}
