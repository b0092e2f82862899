// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.projectView.impl.nodes;

import com.intellij.ide.projectView.ViewSettings;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.SyntheticLibrary;

import java.util.Collection;
import java.util.List;

/** The node of a synthetic library in the project view, shown by its presentation. */
public class SyntheticLibraryElementNode extends AbstractTreeNode<SyntheticLibrary> {
  private final ItemPresentation myPresentation;
  private final ViewSettings mySettings;

  public SyntheticLibraryElementNode(Project project, SyntheticLibrary library, ItemPresentation itemPresentation, ViewSettings settings) {
    super(project, library);
    myPresentation = itemPresentation;
    mySettings = settings;
  }

  public ItemPresentation getItemPresentation() { return myPresentation; }

  public ViewSettings getSettings() { return mySettings; }

  /** The tree's file nodes are not rebuilt: no children. */
  @Override
  public Collection<? extends AbstractTreeNode<?>> getChildren() { return List.of(); }

  @Override
  public String toString() { return myPresentation.getPresentableText(); }
}
