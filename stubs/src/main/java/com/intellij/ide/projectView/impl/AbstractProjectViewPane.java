// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.projectView.impl;

import com.intellij.ide.SelectInTarget;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.DataSink;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import java.util.ArrayList;
import java.util.List;

/**
 * A pane of the project view: its tree, made by {@link #createComponent()}, with what the pane supports and selects.
 * The project view's window around the panes is not rebuilt.
 */
public abstract class AbstractProjectViewPane implements Disposable {
  protected static final com.intellij.openapi.diagnostic.Logger LOG =
    com.intellij.openapi.diagnostic.Logger.getInstance(AbstractProjectViewPane.class);

  protected JTree myTree;
  protected final Project myProject;

  /** A pane with a tree of its own (the project view, not rebuilt here, would fill it). */
  protected AbstractProjectViewPane() {
    myProject = null;
    myTree = new JTree(new DefaultMutableTreeNode());
  }

  /** A pane of the project whose tree {@link #createComponent()} makes. */
  protected AbstractProjectViewPane(Project project) {
    myProject = project;
  }

  public JComponent getComponentToFocus() { return myTree; }

  public JTree getTree() { return myTree; }

  public String getId() { return getClass().getName(); }

  public int getWeight() { return 0; }

  public String getTitle() { return getId(); }

  public Icon getIcon() { return null; }

  public JComponent createComponent() { return myTree; }

  public boolean supportsManualOrder() { return false; }

  public boolean supportsAbbreviatePackageNames() { return true; }

  public boolean supportsCompactDirectories() { return false; }

  public boolean supportsFlattenModules() { return false; }

  public boolean supportsHideEmptyMiddlePackages() { return true; }

  public boolean supportsShowExcludedFiles() { return false; }

  public boolean supportsShowLibraryContents() { return true; }

  public boolean supportsShowModules() { return false; }

  public boolean supportsFoldersAlwaysOnTop() { return true; }

  public boolean supportsSortByType() { return true; }

  public boolean supportsSortByTime() { return true; }

  /** Lets nodes be dragged from and dropped onto the tree; a plain pane allows none. */
  protected void enableDnD() { }

  public void select(Object element, VirtualFile file, boolean requestFocus) { }

  public SelectInTarget createSelectInTarget() { return null; }

  public ActionCallback updateFromRoot(boolean restoreExpandedPaths) { return ActionCallback.DONE; }

  /** Offers the pane's data to the actions run on it. */
  public void uiDataSnapshot(DataSink sink) { }

  /** The selected nodes of the class. */
  public <T> List<T> getSelectedNodes(Class<T> nodeClass) {
    List<T> nodes = new ArrayList<>();
    TreePath[] paths = myTree == null ? null : myTree.getSelectionPaths();
    if (paths == null) return nodes;
    for (TreePath path : paths) {
      Object node = path.getLastPathComponent();
      if (node instanceof DefaultMutableTreeNode m && !nodeClass.isInstance(node)) node = m.getUserObject();
      if (nodeClass.isInstance(node)) nodes.add(nodeClass.cast(node));
    }
    return nodes;
  }

  @Override
  public void dispose() {
    myTree = null;
  }

  /** A pane that tells when a selection is done. */
  public interface ProjectViewPaneWithAsyncSelect {
    ActionCallback selectCB(Object element, VirtualFile file, boolean requestFocus);
  }
}
