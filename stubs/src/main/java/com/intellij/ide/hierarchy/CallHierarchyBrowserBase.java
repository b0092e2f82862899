// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.hierarchy;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The browser of a call hierarchy, with a view of the callers and one of the callees of its element. There is no tree
 * UI here: the browser keeps the tree structure of the view it shows.
 */
public abstract class CallHierarchyBrowserBase implements HierarchyBrowser {
  protected final Project myProject;
  private final PsiElement myElement;
  private String myCurrentViewType;
  private HierarchyTreeStructure myTreeStructure;

  protected CallHierarchyBrowserBase(@NotNull Project project, @NotNull PsiElement method) {
    myProject = project;
    myElement = method;
  }

  public static @NotNull String getCallerType() { return "Callers"; }

  public static @NotNull String getCalleeType() { return "Callees"; }

  /** The tree of the view of this type for the element, or null for a type the browser does not show. */
  protected abstract @Nullable HierarchyTreeStructure createHierarchyTreeStructure(@NotNull String type, @NotNull PsiElement psiElement);

  /** The scope the view searches: the project's files. */
  protected @NotNull String getCurrentScopeType() { return HierarchyTreeStructure.SCOPE_PROJECT; }

  /** Shows the view of the type: its tree for the browser's element. */
  public void changeView(@NotNull String typeName) {
    myCurrentViewType = typeName;
    myTreeStructure = createHierarchyTreeStructure(typeName, myElement);
  }

  public @Nullable String getCurrentViewType() { return myCurrentViewType; }

  /** The tree the current view shows. */
  public @Nullable HierarchyTreeStructure getTreeStructure() { return myTreeStructure; }
}
