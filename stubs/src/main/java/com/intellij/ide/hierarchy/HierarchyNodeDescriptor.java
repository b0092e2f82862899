// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.hierarchy;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A node of a hierarchy tree, showing one element. */
public abstract class HierarchyNodeDescriptor extends NodeDescriptor<PsiElement> {
  private final PsiElement myElement;
  protected final boolean myIsBase;

  protected HierarchyNodeDescriptor(@NotNull Project project, @Nullable NodeDescriptor<?> parentDescriptor, @NotNull PsiElement element,
                                    boolean isBase) {
    super(project, parentDescriptor);
    myElement = element;
    myIsBase = isBase;
  }

  public @Nullable PsiElement getPsiElement() { return myElement; }

  @Override
  public PsiElement getElement() { return myElement; }

  public final boolean isBase() { return myIsBase; }
}
