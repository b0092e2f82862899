// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.search;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.testFramework.LightVirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

/** A set of files, decided file by file. */
public abstract class GlobalSearchScope extends SearchScope {
  public static final GlobalSearchScope EMPTY_SCOPE = new FilterScope(null, "Empty", f -> false, false);

  private final Project myProject;

  protected GlobalSearchScope(@Nullable Project project) {
    myProject = project;
  }

  protected GlobalSearchScope() {
    this(null);
  }

  public @Nullable Project getProject() {
    return myProject;
  }

  @Override
  public abstract boolean contains(@NotNull VirtualFile file);

  public int compare(@NotNull VirtualFile file1, @NotNull VirtualFile file2) {
    return 0;
  }

  public boolean isSearchInLibraries() {
    return true;
  }

  /** As in the host, a set of elements stays one: those of them in this scope's files. */
  @Override
  public @NotNull SearchScope intersectWith(@NotNull SearchScope scope2) {
    if (scope2 instanceof LocalSearchScope local) return local.intersectWith(this);
    return new FilterScope(myProject, getDisplayName() + " and " + scope2.getDisplayName(), f -> contains(f) && scope2.contains(f),
                           isSearchInLibraries() && !(scope2 instanceof GlobalSearchScope global && !global.isSearchInLibraries()));
  }

  public @NotNull GlobalSearchScope intersectWith(@NotNull GlobalSearchScope scope) {
    return (GlobalSearchScope)intersectWith((SearchScope)scope);
  }

  @Override
  public @NotNull GlobalSearchScope union(@NotNull SearchScope scope) {
    return new FilterScope(myProject, getDisplayName() + " or " + scope.getDisplayName(), f -> contains(f) || scope.contains(f), true);
  }

  public @NotNull GlobalSearchScope uniteWith(@NotNull GlobalSearchScope scope) {
    return union(scope);
  }

  public static @NotNull GlobalSearchScope union(@NotNull Collection<? extends GlobalSearchScope> scopes) {
    GlobalSearchScope result = EMPTY_SCOPE;
    for (GlobalSearchScope s : scopes) result = result.union(s);
    return result;
  }

  public static @NotNull GlobalSearchScope union(GlobalSearchScope @NotNull [] scopes) {
    return union(Arrays.asList(scopes));
  }

  public static @NotNull GlobalSearchScope notScope(@NotNull GlobalSearchScope scope) {
    return new FilterScope(scope.getProject(), "Not " + scope.getDisplayName(), f -> !scope.contains(f), true);
  }

  /** Every file. */
  public static @NotNull GlobalSearchScope allScope(@Nullable Project project) {
    // This stub accepts any file at all, even one outside the project, whereas the platform's all
    // scope covers only the project's content and its libraries.
    return new FilterScope(project, "All Places", f -> true, true);
  }

  public static @NotNull GlobalSearchScope everythingScope(@Nullable Project project) {
    return allScope(project);
  }

  /** The files under the project's folder. */
  public static @NotNull GlobalSearchScope projectScope(@NotNull Project project) {
    String base = project.getBasePath();
    // Membership here is a prefix test on the project's base path, whereas the platform decides
    // project files by the project's content roots.
    return new FilterScope(project, "Project Files", f -> base != null && isUnderPath(f, base), false);
  }

  private static boolean isUnderPath(VirtualFile f, String base) {
    String path = f.getPath();
    return path.equals(base) || path.startsWith(base.endsWith("/") ? base : base + "/");
  }

  public static @NotNull GlobalSearchScope fileScope(@NotNull PsiFile psiFile) {
    VirtualFile vf = psiFile.getViewProvider().getVirtualFile();
    return new FilterScope(psiFile.getProject(), psiFile.getName(), f -> f.equals(vf), true);
  }

  public static @NotNull GlobalSearchScope fileScope(@NotNull Project project, @Nullable VirtualFile virtualFile) {
    return new FilterScope(project, virtualFile == null ? "" : virtualFile.getName(), f -> f.equals(virtualFile), true);
  }

  public static @NotNull GlobalSearchScope filesScope(@NotNull Project project, @NotNull Collection<? extends VirtualFile> files) {
    return new FilesScope(project, files);
  }

  /** The scope of a fixed set of files. */
  public static class FilesScope extends GlobalSearchScope {
    private final Set<VirtualFile> myFiles;
    private final FilterScope myFilter;

    public FilesScope(@Nullable Project project, @NotNull Collection<? extends VirtualFile> files) {
      super(project);
      myFiles = new HashSet<>(files);
      myFilter = new FilterScope(project, "Files", myFiles::contains, true);
    }

    @Override
    public boolean contains(@NotNull VirtualFile file) {
      return myFilter.contains(file);
    }

    /** The files of the scope. */
    public @NotNull Set<VirtualFile> getFiles() {
      return myFiles;
    }

    @Override
    public @NotNull String getDisplayName() {
      return "Files";
    }
  }

  public static final GlobalSearchScope[] EMPTY_ARRAY = new GlobalSearchScope[0];

  public static @NotNull GlobalSearchScope filesWithLibrariesScope(@NotNull Project project, @NotNull Collection<? extends VirtualFile> files) {
    return filesScope(project, files);
  }

  public static @NotNull GlobalSearchScope filesWithoutLibrariesScope(@NotNull Project project, @NotNull Collection<? extends VirtualFile> files) {
    // Here this is the same as filesScope and reports searching in libraries, unlike the platform,
    // whose without-libraries variant reports that it does not.
    return filesScope(project, files);
  }

  public static @NotNull GlobalSearchScope getScopeRestrictedByFileTypes(@NotNull GlobalSearchScope scope, FileType @NotNull ... fileTypes) {
    Set<FileType> types = new HashSet<>(Arrays.asList(fileTypes));
    return new FilterScope(scope.getProject(), scope.getDisplayName(), f -> scope.contains(f) && types.contains(f.getFileType()), scope.isSearchInLibraries());
  }

  /** The files under the given folders. */
  public static @NotNull GlobalSearchScope directoriesScope(@NotNull Project project, boolean withSubdirectories, VirtualFile @NotNull ... directories) {
    return new FilterScope(project, "Directories", f -> {
      for (VirtualFile d : directories) {
        if (withSubdirectories ? VfsUtilCore.isAncestor(d, f, false) : d.equals(f.getParent())) return true;
      }
      return false;
    }, true);
  }

  private static final class FilterScope extends GlobalSearchScope {
    private final String myName;
    private final Predicate<VirtualFile> myFilter;
    private final boolean myLibraries;

    FilterScope(Project project, String name, Predicate<VirtualFile> filter, boolean libraries) {
      super(project);
      myName = name;
      myFilter = filter;
      myLibraries = libraries;
    }

    @Override
    public boolean contains(@NotNull VirtualFile file) {
      return myFilter.test(file instanceof LightVirtualFile light && light.getOriginalFile() != null ? light.getOriginalFile() : file) || myFilter.test(file);
    }

    @Override
    public boolean isSearchInLibraries() {
      return myLibraries;
    }

    @Override
    public @NotNull String getDisplayName() {
      return myName;
    }
  }
}
