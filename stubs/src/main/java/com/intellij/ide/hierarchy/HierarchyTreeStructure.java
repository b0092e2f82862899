// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.hierarchy;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A hierarchy tree (callers, callees …): the base node and the children each node is built with once. */
public abstract class HierarchyTreeStructure {
  /** The scope names of the hierarchy view. */
  public static final String SCOPE_PROJECT = "Production";
  public static final String SCOPE_ALL = "All";
  public static final String SCOPE_CLASS = "This Class";
  public static final String SCOPE_TEST = "Test";

  protected final Project myProject;
  protected HierarchyNodeDescriptor myBaseDescriptor;
  private final Map<Object, Object[]> myChildren = new ConcurrentHashMap<>();

  protected HierarchyTreeStructure(@NotNull Project project, @Nullable HierarchyNodeDescriptor baseDescriptor) {
    myProject = project;
    myBaseDescriptor = baseDescriptor;
  }

  public final @Nullable HierarchyNodeDescriptor getBaseDescriptor() { return myBaseDescriptor; }

  public @NotNull Object getRootElement() { return myBaseDescriptor; }

  /** The children of a node, built on the first call. */
  public final Object @NotNull [] getChildElements(@NotNull Object element) {
    if (!(element instanceof HierarchyNodeDescriptor descriptor)) return new Object[0];
    return myChildren.computeIfAbsent(element, e -> buildChildren(descriptor));
  }

  public @Nullable Object getParentElement(@NotNull Object element) {
    return element instanceof HierarchyNodeDescriptor descriptor ? descriptor.getParentDescriptor() : null;
  }

  protected abstract Object @NotNull [] buildChildren(@NotNull HierarchyNodeDescriptor descriptor);

  /** The scope a search runs in: the element alone, everything, or the project's files. */
  protected @NotNull SearchScope getSearchScope(@NotNull String scopeType, @NotNull PsiElement thisClass) {
    if (SCOPE_CLASS.equals(scopeType)) return new LocalSearchScope(thisClass);
    if (SCOPE_PROJECT.equals(scopeType) || SCOPE_TEST.equals(scopeType)) return GlobalSearchScope.projectScope(myProject);
    return GlobalSearchScope.allScope(myProject);
  }
}
