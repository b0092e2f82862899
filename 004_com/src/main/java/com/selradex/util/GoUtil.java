package com.selradex.util;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiManager;
import com.intellij.util.ThreeState;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Helpers of the Go part about where code lives: its module, its package path. */
public final class GoUtil {
  private GoUtil() {
  }

  /** This part's plugin (the descriptor with this part's id), or null when its descriptor is not loaded. */
  public static @Nullable IdeaPluginDescriptor getPlugin() {
    return PluginManagerCore.getPlugin(PluginId.getId("004_com"));
  }

  /**
   * Whether the name is the prefix, or the prefix followed by anything that does not start with a lower-case letter,
   * as the go tool matches test names: "TestParse_ok" has the prefix "TestParse", "TestParser" has not.
   */
  public static boolean checkPrefix(@NotNull String name, @NotNull String prefix) {
    return checkPrefix(name, prefix, false);
  }

  /** Whether the go tool leaves a file of this name out of every build: its name starts with "_" or ".". */
  public static boolean fileToIgnore(@NotNull String fileName) {
    return fileName.startsWith("_") || fileName.startsWith(".");
  }

  /** {@link #checkPrefix(String, String)}, with the prefix matched regardless of case when ignoreCase. */
  public static boolean checkPrefix(@NotNull String name, @NotNull String prefix, boolean ignoreCase) {
    if (!name.regionMatches(ignoreCase, 0, prefix, 0, prefix.length())) return false;
    return name.length() == prefix.length() || !Character.isLowerCase(name.codePointAt(prefix.length()));
  }

  private static final Pattern MODULE_DIRECTIVE = Pattern.compile("^\\s*module\\s+(?:\"([^\"]+)\"|`([^`]+)`|([^\\s/]\\S*))", Pattern.MULTILINE);

  /** The module path of a go.mod text (its {@code module} directive, quoted or not), or null when it has none. */
  @Nullable
  public static String findModuleName(@NotNull CharSequence goModText) {
    Matcher m = MODULE_DIRECTIVE.matcher(goModText);
    if (!m.find()) return null;
    return m.group(1) != null ? m.group(1) : m.group(2) != null ? m.group(2) : m.group(3);
  }

  /** The module path written in a go.mod file, or null when it has none or cannot be read. */
  @Nullable
  public static String getModuleName(@NotNull com.intellij.openapi.vfs.VirtualFile goModFile) {
    try {
      return findModuleName(com.intellij.openapi.vfs.VfsUtilCore.loadText(goModFile));
    }
    catch (java.io.IOException e) {
      return null;
    }
  }

  /** The module that holds the element's file, or null outside every module. */
  @Nullable
  public static Module module(@NotNull PsiElement element) {
    return ModuleUtilCore.findModuleForPsiElement(element);
  }

  /** The module that holds the file, or null outside every module. */
  @Nullable
  public static Module module(@NotNull Project project, @Nullable com.intellij.openapi.vfs.VirtualFile file) {
    return ModuleUtilCore.findModuleForFile(file, project);
  }

  /** The folder for the files the Go support writes for itself (overlays, fuzz cache): "go" in the system's temp folder. */
  @NotNull
  public static java.nio.file.Path getGoLandTempDirectory() {
    return java.nio.file.Path.of(System.getProperty("java.io.tmpdir"), "go");
  }

  /** Whether the text is a Go identifier: a letter or underscore, then letters, digits and underscores. */
  public static boolean isValidGoIdentifier(@NotNull String text) {
    if (text.isEmpty() || !(Character.isLetter(text.codePointAt(0)) || text.charAt(0) == '_')) return false;
    return text.codePoints().allMatch(c -> Character.isLetterOrDigit(c) || c == '_');
  }

  /** The GOOS of this machine: "linux", "darwin", "windows", "freebsd" … */
  public static @NotNull String systemOS() {
    String name = System.getProperty("os.name").toLowerCase(Locale.ROOT);
    if (name.startsWith("windows")) return "windows";
    if (name.startsWith("mac")) return "darwin";
    return name.replaceAll("[^a-z0-9]", "");
  }

  /** The GOARCH of this machine: "amd64", "arm64", "386" … */
  public static @NotNull String systemArch() {
    String arch = System.getProperty("os.arch").toLowerCase(Locale.ROOT);
    return switch (arch) {
      case "x86_64", "amd64" -> "amd64";
      case "aarch64", "arm64" -> "arm64";
      case "x86", "i386", "i486", "i586", "i686" -> "386";
      default -> arch;
    };
  }

  /** As go does: CGO_ENABLED of the environment when set, else cgo on when building for this machine, off when cross-building. */
  public static @NotNull ThreeState systemCgo(@NotNull String os, @NotNull String arch) {
    String cgoEnabled = System.getenv("CGO_ENABLED");
    if ("1".equals(cgoEnabled) || "0".equals(cgoEnabled)) return ThreeState.fromBoolean("1".equals(cgoEnabled));
    return ThreeState.fromBoolean(os.equals(systemOS()) && arch.equals(systemArch()));
  }

  /** Drops what was resolved in the project, e.g. after the build target changed which files count. */
  public static void cleanResolveCache(@NotNull Project project) {
    PsiManager.getInstance(project).dropResolveCaches();
  }

  /** The scope a declaration's users may come from: the project's files together with the SDK and GOPATH libraries. */
  public static @NotNull com.intellij.psi.search.GlobalSearchScope goPathProjectScope(@NotNull PsiElement element) {
    return com.intellij.psi.search.GlobalSearchScope.allScope(element.getProject());
  }

  /** Whether the two files belong to one package: Go files of the same package name in the same folder. */
  public static boolean inSamePackage(@Nullable com.intellij.psi.PsiFile first, @Nullable com.intellij.psi.PsiFile second) {
    return isDirectlyAccessible(first, second);
  }

  /**
   * Whether the unexported names of the first file can be used in the second without a qualifier:
   * both are Go files of the same package in the same folder.
   */
  public static boolean isDirectlyAccessible(@Nullable com.intellij.psi.PsiFile declarationFile, @Nullable com.intellij.psi.PsiFile file) {
    if (!(declarationFile instanceof com.selradex.psi.GoFile declarations) || !(file instanceof com.selradex.psi.GoFile goFile)) return false;
    if (declarations == goFile) return true;
    com.intellij.psi.PsiDirectory directory = declarations.getContainingDirectory();
    return directory != null && directory.equals(goFile.getContainingDirectory()) &&
           java.util.Objects.equals(declarations.getPackageName(), goFile.getPackageName());
  }

  /**
   * The import path of the package the element is declared in (a vendored copy counts under the
   * path it is vendored as). The context is where the package is used from; null when the element
   * is not in a Go file or the path is not known.
   */
  public static @Nullable String getImportPath(@NotNull PsiElement element, @Nullable PsiElement context) {
    if (!(element.getContainingFile() instanceof com.selradex.psi.GoFile file)) return null;
    return file.getImportPath(true);
  }

  /** The files of the module's content roots, libraries left out. */
  public static @NotNull com.intellij.psi.search.GlobalSearchScope moduleScopeWithoutLibraries(@NotNull Project project, @NotNull Module module) {
    return com.intellij.psi.search.GlobalSearchScope.directoriesScope(project, true, com.intellij.openapi.roots.ModuleRootManager.getInstance(module).getContentRoots());
  }

  /** Whether the file is one of the project's own (in its content, not the SDK's or a library's). */
  public static boolean isInProject(@Nullable com.intellij.psi.PsiFile file) {
    com.intellij.openapi.vfs.VirtualFile virtualFile = file != null ? file.getOriginalFile().getVirtualFile() : null;
    return virtualFile != null && com.intellij.openapi.roots.ProjectFileIndex.getInstance(file.getProject()).isInContent(virtualFile);
  }

  /** The module with what it depends on: its files, the SDK and the libraries. */
  public static @NotNull com.intellij.psi.search.GlobalSearchScope moduleScope(@NotNull Module module) {
    return goPathResolveScope(module, null);
  }

  /** What code of the module may resolve to: the module's files, the SDK and the GOPATH libraries. */
  public static @NotNull com.intellij.psi.search.GlobalSearchScope goPathResolveScope(@NotNull Module module, @Nullable com.intellij.psi.PsiFile context) {
    return com.intellij.psi.search.GlobalSearchScope.allScope(module.getProject());
  }

  /**
   * The package name for the files of a directory: the one its Go files (tests' "_test" packages aside) use most, else
   * the directory's name made into an identifier ("my-lib" gives "my_lib").
   */
  public static @NotNull String suggestPackageForDirectory(@Nullable com.intellij.psi.PsiDirectory directory) {
    if (directory == null) return "main";
    java.util.Map<String, Integer> counts = new java.util.HashMap<>();
    for (com.intellij.psi.PsiFile file : directory.getFiles()) {
      if (file instanceof com.selradex.psi.GoFile goFile) {
        String name = goFile.getPackageName();
        if (name != null && !name.isEmpty() && !name.endsWith("_test")) counts.merge(name, 1, Integer::sum);
      }
    }
    String best = null;
    for (java.util.Map.Entry<String, Integer> entry : counts.entrySet()) {
      if (best == null || entry.getValue() > counts.get(best)) best = entry.getKey();
    }
    if (best != null) return best;
    String name = directory.getName().replaceAll("[^\\p{L}\\p{Nd}_]", "_");
    return name.isEmpty() || Character.isDigit(name.charAt(0)) ? "_" + name : name;
  }

  /** The test files (_test.go) of the scope it narrows. */
  public static final class TestsScope extends com.intellij.psi.search.DelegatingGlobalSearchScope {
    public TestsScope(@NotNull com.intellij.psi.search.GlobalSearchScope baseScope) {
      super(baseScope);
    }

    @Override
    public boolean contains(@NotNull com.intellij.openapi.vfs.VirtualFile file) {
      return super.contains(file) && com.selradex.execution.testing.GoTestFinder.isTestFile(file);
    }
  }
}
