package com.selradex.hierarchy;

import com.intellij.ide.hierarchy.HierarchyNodeDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A node of the Go call hierarchy: a caller (or callee) declaration, with the references through which it calls.
 * The node without a parent is the base of the tree.
 */
public final class GoCallHierarchyNodeDescriptor extends HierarchyNodeDescriptor {
  private final List<PsiElement> myReferences;

  public GoCallHierarchyNodeDescriptor(@NotNull Project project,
                                       @Nullable HierarchyNodeDescriptor parentDescriptor,
                                       @NotNull Collection<? extends PsiElement> references,
                                       @NotNull PsiElement element) {
    super(project, parentDescriptor, element, parentDescriptor == null);
    myReferences = List.copyOf(references);
  }

  /** The references from this node's element to its parent's. */
  public @NotNull List<PsiElement> getReferences() {
    return myReferences;
  }
}
