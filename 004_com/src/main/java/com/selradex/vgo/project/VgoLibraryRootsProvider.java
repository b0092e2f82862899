package com.selradex.vgo.project;

import com.selradex.GoIcons;
import com.selradex.project.GoSyntheticLibrary;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.function.BooleanSupplier;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * The libraries of Go modules shown under "External Libraries": the dependencies of a go.mod module or of a go.work
 * workspace, and the module cache. Their exclusion rules are the go command's: files and folders whose names begin
 * with "." or "_", and folders named "testdata" or (in a dependency) "vendor", hold no package of the module.
 */
public final class VgoLibraryRootsProvider {
  private VgoLibraryRootsProvider() {
  }

  /** The folders of some dependencies, without the parts of them the go command ignores. */
  public abstract static class VgoDependenciesLibrary extends GoSyntheticLibrary implements ItemPresentation {
    @NotNull private final Collection<VgoDependency> myDependencies;

    protected VgoDependenciesLibrary(@NotNull String id, @NotNull Collection<? extends VgoDependency> dependencies) {
      super(id, VgoDependenciesLibrary::shouldExclude);
      myDependencies = List.copyOf(dependencies);
    }

    public static boolean shouldExclude(boolean isDir, @NotNull String name, @NotNull BooleanSupplier isRoot,
                                        @NotNull BooleanSupplier isStrictRootChild, @NotNull BooleanSupplier hasParentNotGrandparent) {
      if (isRoot.getAsBoolean()) return false;
      if (name.startsWith(".") || name.startsWith("_")) return true;
      return isDir && (name.equals("testdata") || name.equals("vendor"));
    }

    @NotNull
    public Collection<VgoDependency> getDependencies() {
      return myDependencies;
    }

    /** The folders of the dependencies that are on disk. */
    @NotNull
    @Override
    public Collection<VirtualFile> getSourceRoots() {
      Collection<VirtualFile> roots = new LinkedHashSet<>();
      for (VgoDependency dependency : myDependencies) {
        VirtualFile root = dependency.getRoot();
        if (root != null && root.isValid()) roots.add(root);
      }
      return roots;
    }

    @Override
    public Icon getIcon(boolean unused) {
      return GoIcons.GO_MOD;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      VgoDependenciesLibrary library = (VgoDependenciesLibrary)o;
      return Objects.equals(getComparisonId(), library.getComparisonId()) && myDependencies.equals(library.myDependencies);
    }

    @Override
    public int hashCode() {
      return Objects.hash(getComparisonId(), myDependencies);
    }
  }

  /** The dependencies of a module with its own go.mod. */
  public static final class VgoModuleDependenciesLibrary extends VgoDependenciesLibrary {
    @NotNull private final VgoModule myModule;

    public VgoModuleDependenciesLibrary(@NotNull VgoModule module, @NotNull Collection<? extends VgoDependency> dependencies) {
      super("VgoModuleDependencies::" + module.getRoot().getUrl(), dependencies);
      myModule = module;
    }

    @NotNull
    public VgoModule getModule() {
      return myModule;
    }

    @NotNull
    @Override
    public String getPresentableText() {
      return "Go Modules <" + myModule.getImportPath() + ">";
    }
  }

  /** The dependencies of the modules of a go.work workspace, with the workspace's own extra roots. */
  public static final class VgoWorkspaceDependenciesLibrary extends VgoDependenciesLibrary {
    @NotNull private final Project myProject;
    @NotNull private final VgoWorkspace myWorkspace;
    @NotNull private final List<VirtualFile> myAdditionalRoots;
    @NotNull private final List<VgoWorkspaceModule> myModules;

    public VgoWorkspaceDependenciesLibrary(@NotNull Project project,
                                           @NotNull VgoWorkspace workspace,
                                           @NotNull List<VirtualFile> additionalRoots,
                                           @NotNull List<VgoWorkspaceModule> modules,
                                           @NotNull Collection<? extends VgoDependency> dependencies) {
      super("VgoWorkspaceDependencies::" + workspace.getGoWork().getUrl(), dependencies);
      myProject = project;
      myWorkspace = workspace;
      myAdditionalRoots = additionalRoots;
      myModules = modules;
    }

    @NotNull
    public Project getProject() {
      return myProject;
    }

    @NotNull
    public VgoWorkspace getWorkspace() {
      return myWorkspace;
    }

    @NotNull
    public List<VgoWorkspaceModule> getModules() {
      return myModules;
    }

    @NotNull
    @Override
    public Collection<VirtualFile> getSourceRoots() {
      List<VirtualFile> roots = new ArrayList<>(super.getSourceRoots());
      for (VirtualFile root : myAdditionalRoots) if (!roots.contains(root)) roots.add(root);
      return roots;
    }

    @NotNull
    @Override
    public String getPresentableText() {
      VirtualFile folder = myWorkspace.getGoWork().getParent();
      return "Go Workspace <" + (folder != null ? folder.getName() : myWorkspace.getGoWork().getName()) + ">";
    }
  }

  /**
   * The module cache (GOMODCACHE): the modules under it, without its "cache" folder of downloaded archives and
   * checksums, and without what the go command ignores in a module.
   */
  public static final class VgoModFilesLibrary {
    private VgoModFilesLibrary() {
    }

    public static boolean shouldExclude(boolean isDir, @NotNull String name, @NotNull BooleanSupplier isRoot,
                                        @NotNull BooleanSupplier isStrictRootChild, @NotNull BooleanSupplier hasParentNotGrandparent) {
      if (isDir && name.equals("cache") && isStrictRootChild.getAsBoolean()) return true;
      return VgoDependenciesLibrary.shouldExclude(isDir, name, isRoot, isStrictRootChild, hasParentNotGrandparent);
    }
  }
}
