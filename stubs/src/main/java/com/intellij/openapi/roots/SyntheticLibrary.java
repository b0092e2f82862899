// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collection;

/** A library of source roots that a plug-in adds to a project without a module dependency. */
public abstract class SyntheticLibrary {
  private final String myComparisonId;
  private final ExcludeFileCondition myExcludeCondition;

  protected SyntheticLibrary() { this(null, null); }

  protected SyntheticLibrary(String comparisonId, ExcludeFileCondition excludeCondition) {
    myComparisonId = comparisonId;
    myExcludeCondition = excludeCondition;
  }

  public String getComparisonId() { return myComparisonId; }

  public ExcludeFileCondition getUnitedExcludeCondition() { return myExcludeCondition; }

  public abstract Collection<VirtualFile> getSourceRoots();

  @Override
  public abstract boolean equals(Object o);

  @Override
  public abstract int hashCode();

  /** Which files under the roots are left out. */
  @FunctionalInterface
  public interface ExcludeFileCondition {
    boolean shouldExclude(boolean isDir, String filename, java.util.function.BooleanSupplier isRoot,
                          java.util.function.BooleanSupplier isStrictRootChild, java.util.function.BooleanSupplier hasParentNotGrandparent);

    /**
     * The condition on files: a file under one of the roots is left out when it, or a folder between it and its root,
     * is excluded. Files under none of the roots are kept.
     */
    default com.intellij.openapi.util.Condition<VirtualFile> transformToCondition(Collection<VirtualFile> roots) {
      return file -> {
        for (VirtualFile f = file; f != null && !roots.contains(f); f = f.getParent()) {
          VirtualFile current = f;
          VirtualFile parent = f.getParent();
          if (parent == null) return false;
          if (shouldExclude(current.isDirectory(), current.getName(), () -> roots.contains(current), () -> roots.contains(parent),
                            () -> parent.getParent() != null && !roots.contains(parent))) {
            return ancestorIsRoot(roots, parent);
          }
        }
        return false;
      };
    }

    private static boolean ancestorIsRoot(Collection<VirtualFile> roots, VirtualFile file) {
      for (VirtualFile f = file; f != null; f = f.getParent()) if (roots.contains(f)) return true;
      return false;
    }
  }
}
