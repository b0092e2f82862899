package com.selradex.vgo.project;

import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A Go module of the project: the folder with its go.mod, its module path and go version, and the
 * modules of its build list once they were listed (by {@code go list -m -json all}).
 */
public class VgoModule implements VgoModuleOrWorkspace, VgoDependency {
  @NotNull private final VirtualFile myRoot;
  @NotNull private final String myImportPath;
  @Nullable private final String myGoVersion;
  @Nullable private final Collection<VgoDependency> myDependencies;
  @NotNull private final Map<String, VgoDependency> myDependenciesMap;

  /**
   * A module whose build list is not known (yet).
   */
  public VgoModule(@NotNull VirtualFile root, @NotNull String importPath, @Nullable String goVersion) {
    this(root, importPath, goVersion, null);
  }

  public VgoModule(@NotNull VirtualFile root, @NotNull String importPath, @Nullable String goVersion,
                   @Nullable Collection<VgoDependency> dependencies) {
    myRoot = root;
    myImportPath = importPath;
    myGoVersion = goVersion;
    myDependencies = dependencies == null ? null : List.copyOf(dependencies);
    myDependenciesMap = dependencies == null ? Collections.emptyMap() : makeDependenciesMap(dependencies);
  }

  /**
   * The modules by the path of their folder (system-independent); modules not on disk are left out.
   */
  @NotNull
  public static Map<String, VgoDependency> makeDependenciesMap(@NotNull Collection<VgoDependency> dependencies) {
    Map<String, VgoDependency> result = new LinkedHashMap<>();
    for (VgoDependency dependency : dependencies) {
      VirtualFile root = dependency.getRoot();
      if (root != null) result.putIfAbsent(root.getPath(), dependency);
    }
    return result;
  }

  @Override
  @NotNull
  public VirtualFile getRoot() {
    return myRoot;
  }

  @Override
  @NotNull
  public String getImportPath() {
    return myImportPath;
  }

  /**
   * A main module has no version in its build list.
   */
  @Override
  @NotNull
  public String getVersion() {
    return "";
  }

  @Override
  @Nullable
  public String getGoVersion() {
    return myGoVersion;
  }

  /**
   * The modules of the build list; empty while it is not known.
   */
  @Override
  @NotNull
  public Collection<VgoDependency> getDependencies() {
    return myDependencies != null ? myDependencies : Collections.emptyList();
  }

  /**
   * The module of the build list whose folder is at the given path.
   */
  @Nullable
  public VgoDependency findDependencyAt(@NotNull String filePath) {
    return myDependenciesMap.get(filePath);
  }

  public boolean dependenciesAreUnknown() {
    return myDependencies == null;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    VgoModule module = (VgoModule)o;
    return myRoot.equals(module.myRoot) && myImportPath.equals(module.myImportPath) &&
           Objects.equals(myGoVersion, module.myGoVersion) && Objects.equals(myDependencies, module.myDependencies);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myRoot, myImportPath);
  }

  @Override
  public String toString() {
    return "VgoModule(" + myImportPath + " at " + myRoot.getPath() + ")";
  }
}
