package com.selradex.sdk;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.selradex.GoOsManager;
import com.selradex.project.GoModuleSettings;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Finding a Go SDK on disk and reading its version. */
public final class GoSdkUtil {
  /** "go1.19.8" in a VERSION file, or {@code const TheVersion = `go1.4.2`} in an older SDK's zversion.go. */
  private static final Pattern GO_VERSION_PATTERN = Pattern.compile("^go([\\d.]+\\w*)", Pattern.MULTILINE);
  private static final Pattern ZVERSION_PATTERN = Pattern.compile("[tT]heVersion\\s*=\\s*[`\"](?:go)?([^`\"]+)[`\"]");
  private static final Pattern DEVEL_PATTERN = Pattern.compile("^(devel[^\\n]*)", Pattern.MULTILINE);

  /** Where an SDK keeps its version: the VERSION file, else zversion.go of the runtime sources. */
  private static final String[] VERSION_FILE_PATHS = {"VERSION", "src/runtime/internal/sys/zversion.go", "src/runtime/zversion.go"};

  private GoSdkUtil() { }

  /** Whether code may use a language feature: see {@link #featureSupported}. */
  public enum FeatureSupported { YES, NO, NEED_VERSION_UPDATE }

  /**
   * Whether the element's code may use the feature the SDK versions that have it pass: NO when the module's SDK lacks
   * it, NEED_VERSION_UPDATE when the SDK has it but the Go version the file targets (its go.mod) is older, else YES.
   * Without a valid SDK the answer is YES when supportedWithoutSdk, else NO.
   */
  public static @NotNull FeatureSupported featureSupported(@NotNull com.intellij.psi.PsiElement element, boolean supportedWithoutSdk,
                                                           @NotNull java.util.function.Predicate<GoSdkVersion> feature) {
    GoSdk sdk = GoSdkService.getInstance(element.getProject()).getSdk(com.selradex.util.GoUtil.module(element));
    if (!sdk.isValid()) return supportedWithoutSdk ? FeatureSupported.YES : FeatureSupported.NO;
    if (!feature.test(sdk.getMajorVersion())) return FeatureSupported.NO;
    GoSdkVersion target = GoTargetSdkVersionProvider.getTargetGoSdkVersion(element);
    return target != null && !feature.test(target) ? FeatureSupported.NEED_VERSION_UPDATE : FeatureSupported.YES;
  }

  /** The file telling the SDK's version under the root, or null; {@code refresh} first re-reads the root from disk. */
  public static @Nullable VirtualFile findVersionFile(@Nullable VirtualFile sdkRoot, boolean refresh) {
    if (sdkRoot == null || !sdkRoot.isDirectory()) return null;
    if (refresh) sdkRoot.refresh(false, false);
    for (String path : VERSION_FILE_PATHS) {
      VirtualFile file = sdkRoot.findFileByRelativePath(path);
      if (file != null && !file.isDirectory()) return file;
    }
    return null;
  }

  /** The version in the text of a version file ("1.19.8", "devel +abc …"), or null when it tells none. */
  public static @Nullable String parseGoVersion(@NotNull String text) {
    Matcher matcher = GO_VERSION_PATTERN.matcher(text);
    if (matcher.find()) return matcher.group(1);
    matcher = ZVERSION_PATTERN.matcher(text);
    if (matcher.find()) return matcher.group(1);
    matcher = DEVEL_PATTERN.matcher(text);
    if (matcher.find()) return matcher.group(1).trim();
    return null;
  }

  /** Compares dotted versions part by part as numbers; null is the oldest. */
  public static int compareVersions(@Nullable String v1, @Nullable String v2) {
    if (v1 == null || v2 == null) return v1 == null ? (v2 == null ? 0 : -1) : 1;
    String[] parts1 = v1.split("[.\\-_]");
    String[] parts2 = v2.split("[.\\-_]");
    for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
      String p1 = i < parts1.length ? parts1[i] : "0";
      String p2 = i < parts2.length ? parts2[i] : "0";
      int result = p1.matches("\\d+") && p2.matches("\\d+") ? Long.compare(Long.parseLong(p1), Long.parseLong(p2)) : p1.compareTo(p2);
      if (result != 0) return result;
    }
    return 0;
  }

  /** The SDK root of a path to its go binary (".../bin/go"), or null when the path is not one. */
  public static @Nullable String trimWayToBinGo(@NotNull String path) {
    String normalized = path.replace('\\', '/');
    String executable = GoOsManager.isWindows() ? "/bin/go.exe" : "/bin/go";
    return normalized.endsWith(executable) ? normalized.substring(0, normalized.length() - executable.length()) : null;
  }

  /** The root of the SDK whose go binary is first on the PATH, symlinks resolved, or null. */
  public static @Nullable String suggestSdkDirectoryPathFromEnv() {
    String pathVariable = System.getenv("PATH");
    if (pathVariable == null) return null;
    String executable = GoOsManager.isWindows() ? "go.exe" : "go";
    for (String dir : pathVariable.split(File.pathSeparator)) {
      if (dir.isEmpty()) continue;
      Path go = Path.of(dir, executable);
      if (Files.isRegularFile(go) && Files.isExecutable(go)) {
        try {
          return trimWayToBinGo(go.toRealPath().toString());
        }
        catch (IOException e) {
          return null;
        }
      }
    }
    return null;
  }

  /** The executable of a tool in the SDK's bin folder ("gofmt"), or null. */
  public static @Nullable VirtualFile getSdkExecutable(@Nullable VirtualFile sdkRoot, @NotNull String name) {
    if (sdkRoot == null) return null;
    return sdkRoot.findFileByRelativePath("bin/" + (GoOsManager.isWindows() ? name + ".exe" : name));
  }

  /** The modules of the project with Go support enabled. */
  public static @NotNull List<Module> getGoModules(@NotNull Project project) {
    List<Module> result = new ArrayList<>();
    for (Module module : ModuleManager.getInstance(project).getModules()) {
      if (GoModuleSettings.getInstance(module).isGoSupportEnabled()) result.add(module);
    }
    return result;
  }

  /**
   * Sets the project's SDK, when it has no valid one, to the local SDK found from the environment: GOROOT, else the
   * go first on the PATH. Nothing changes when neither holds a valid SDK.
   */
  public static void automaticallyInitializeSdk(@NotNull Project project, @Nullable Module module) {
    GoSdkService sdkService = GoSdkService.getInstance(project);
    if (sdkService.getSdk(module).isValid()) return;
    GoSdk sdk = GoSdk.fromHomePath(System.getenv("GOROOT"), true);
    if (sdk == GoSdk.NULL) sdk = GoSdk.fromHomePath(suggestSdkDirectoryPathFromEnv(), true);
    if (sdk != GoSdk.NULL) sdkService.setSdk(sdk);
  }

  /** Like {@link #automaticallyInitializeSdk}, but only the first time for the project: later the SDK stays as the user left it. */
  public static void automaticallyInitializeSdkOnce(@NotNull Project project, @Nullable Module module) {
    com.intellij.ide.util.PropertiesComponent properties = com.intellij.ide.util.PropertiesComponent.getInstance(project);
    if (properties.getBoolean(SDK_AUTOMATICALLY_INITIALIZED_KEY, false)) return;
    properties.setValue(SDK_AUTOMATICALLY_INITIALIZED_KEY, true);
    automaticallyInitializeSdk(project, module);
  }

  private static final String SDK_AUTOMATICALLY_INITIALIZED_KEY = "go.sdk.automatically.initialized";

  /** Opens the SDK settings page of the project. */
  public static @NotNull Runnable getConfigureSDKRunnable(@NotNull Project project) {
    return () -> com.intellij.openapi.options.ShowSettingsUtil.getInstance()
      .showSettingsDialog(project, com.selradex.configuration.GoSdkConfigurable.class);
  }

  /** A warning about the project's SDK, with an action that opens the SDK settings page. */
  public static void notifyWithConfigureAction(@NotNull Project project, @NotNull String title, @NotNull String text) {
    com.selradex.GoNotifications.getGeneralGroup()
      .createNotification(title, text, com.intellij.notification.NotificationType.WARNING)
      .addAction(com.intellij.notification.NotificationAction.createSimpleExpiring(
        com.selradex.i18n.GoBundle.message("go.fix.configure.go.sdk.text"), getConfigureSDKRunnable(project)))
      .notify(project);
  }

  /** The executable of a tool installed into a GOPATH's bin folder ("gotests"), or null; GOBIN first. */
  public static @Nullable VirtualFile findExecutableInGoPath(@NotNull String name, @NotNull Project project, @Nullable Module module) {
    String executable = GoOsManager.isWindows() ? name + ".exe" : name;
    List<String> bins = new ArrayList<>();
    String goBin = System.getenv("GOBIN");
    if (goBin != null && !goBin.isEmpty()) bins.add(goBin);
    String goPath = System.getenv("GOPATH");
    if (goPath == null || goPath.isEmpty()) goPath = Path.of(System.getProperty("user.home"), "go").toString();
    for (String root : goPath.split(File.pathSeparator)) {
      if (!root.isEmpty()) bins.add(Path.of(root, "bin").toString());
    }
    for (String bin : bins) {
      VirtualFile file = LocalFileSystem.getInstance().refreshAndFindFileByPath(Path.of(bin, executable).toString());
      if (file != null && !file.isDirectory()) return file;
    }
    return null;
  }

  /** The folders of the GOPATH environment variable (by default {@code ~/go}) that exist. */
  public static @NotNull List<VirtualFile> getGoPathsRootsFromEnvironment(@Nullable Project project, @Nullable Module module) {
    String goPath = System.getenv("GOPATH");
    if (goPath == null || goPath.isEmpty()) goPath = Path.of(System.getProperty("user.home"), "go").toString();
    List<VirtualFile> roots = new ArrayList<>();
    for (String root : goPath.split(File.pathSeparator)) {
      VirtualFile file = root.isEmpty() ? null : LocalFileSystem.getInstance().findFileByPath(root);
      if (file != null && file.isDirectory() && !roots.contains(file)) roots.add(file);
    }
    return roots;
  }

  /** The default GOPATH, {@code ~/go}, when that folder exists. */
  public static @Nullable VirtualFile getDefaultGoPath() {
    return LocalFileSystem.getInstance().findFileByPath(Path.of(System.getProperty("user.home"), "go").toString());
  }

  /**
   * The GOPATH of a module: the folders the user set for it, for the project and for every project (the GOPATH
   * settings), then the environment's GOPATH when the project's settings say to use it; each folder once.
   */
  public static @NotNull List<VirtualFile> getGoPathRoots(@NotNull Project project, @Nullable Module module) {
    java.util.LinkedHashSet<VirtualFile> roots = new java.util.LinkedHashSet<>();
    if (module != null) roots.addAll(com.selradex.project.GoModuleLibrariesService.getInstance(module).getLibraryRoots());
    com.selradex.project.GoProjectLibrariesService projectLibraries = com.selradex.project.GoProjectLibrariesService.getInstance(project);
    roots.addAll(projectLibraries.getLibraryRoots());
    roots.addAll(com.selradex.project.GoApplicationLibrariesService.getUserDefinedLibraries());
    if (projectLibraries.isUseGoPathFromSystemEnvironment()) roots.addAll(getGoPathsRootsFromEnvironment(project, module));
    return new ArrayList<>(roots);
  }

  /** The GOPATH as the go command takes it: the paths of {@link #getGoPathRoots} joined by the path separator. */
  public static @NotNull String retrieveGoPath(@NotNull Project project, @Nullable Module module) {
    List<String> paths = new ArrayList<>();
    for (VirtualFile root : getGoPathRoots(project, module)) paths.add(root.getPath());
    return String.join(File.pathSeparator, paths);
  }

  /** The "src" folders of the GOPATH roots that have one; with {@code refresh} the file system is asked again. */
  public static @NotNull List<VirtualFile> getGoPathSources(@NotNull Project project, @Nullable Module module, boolean refresh) {
    return getGoPathChildren(project, module, "src", refresh);
  }

  /** The "bin" folders of the GOPATH roots that have one; with {@code refresh} the file system is asked again. */
  public static @NotNull List<VirtualFile> getGoPathBins(@NotNull Project project, @Nullable Module module, boolean refresh) {
    return getGoPathChildren(project, module, "bin", refresh);
  }

  private static @NotNull List<VirtualFile> getGoPathChildren(@NotNull Project project, @Nullable Module module, @NotNull String name, boolean refresh) {
    List<VirtualFile> result = new ArrayList<>();
    for (VirtualFile root : getGoPathRoots(project, module)) {
      String path = Path.of(root.getPath(), name).toString();
      VirtualFile child = refresh ? LocalFileSystem.getInstance().refreshAndFindFileByPath(path) : LocalFileSystem.getInstance().findFileByPath(path);
      if (child != null && child.isDirectory()) result.add(child);
    }
    return result;
  }

  /**
   * A suggested SDK folder made to point at the SDK itself: a package manager's folder that keeps the SDK in its
   * "libexec" subfolder gives that subfolder; any other path is kept.
   */
  public static @NotNull String adjustSdkPath(@NotNull String path) {
    VirtualFile root = LocalFileSystem.getInstance().findFileByPath(path);
    if (root != null && findVersionFile(root, false) == null) {
      VirtualFile libexec = root.findChild("libexec");
      if (libexec != null && findVersionFile(libexec, false) != null) return libexec.getPath();
    }
    return path;
  }

  /**
   * The "src" folder of the project's SDK, else of the SDK whose go is first on the PATH (where
   * imports of standard packages resolve), or null.
   */
  public static @Nullable VirtualFile findSdkSrcDirectory(@NotNull Project project) {
    VirtualFile sdkRoot = null;
    try {
      sdkRoot = GoSdkService.getInstance(project).getSdk(null).getSdkRoot();
    }
    catch (RuntimeException ignored) {
      // no SDK service in this application: fall back to the SDK on the PATH
    }
    if (sdkRoot == null) {
      String fromEnv = suggestSdkDirectoryPathFromEnv();
      sdkRoot = fromEnv != null ? com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByPath(fromEnv) : null;
    }
    return sdkRoot != null ? sdkRoot.findChild("src") : null;
  }

  /**
   * What a cached value computed from the SDK and the libraries depends on: the project's SDK setting, the project's
   * roots, and the dependencies given.
   */
  public static @NotNull java.util.Collection<Object> getSdkAndLibrariesCacheDependencies(@NotNull Project project, @Nullable Module module,
                                                                                         Object @NotNull ... dependencies) {
    java.util.List<Object> result = new java.util.ArrayList<>(java.util.Arrays.asList(dependencies));
    result.add(GoSdkService.getInstance(project));
    result.add(com.intellij.openapi.roots.ProjectRootManager.getInstance(project));
    return result;
  }

  /** The "src" folder of the module's SDK, else the one {@link #findSdkSrcDirectory} finds for the project. */
  public static @Nullable VirtualFile getSdkSources(@NotNull Project project, @Nullable Module module) {
    VirtualFile sdkRoot = null;
    try {
      sdkRoot = GoSdkService.getInstance(project).getSdk(module).getSdkRoot();
    }
    catch (RuntimeException ignored) {
      // no SDK service in this application
    }
    VirtualFile src = sdkRoot != null ? sdkRoot.findChild("src") : null;
    return src != null ? src : findSdkSrcDirectory(project);
  }

  /** Whether the import's path names a package folder of the SDK sources. */
  public static boolean isSdkImport(@NotNull com.selradex.psi.GoImportSpec importSpec, @NotNull VirtualFile sdkSources) {
    String path = importSpec.getPath();
    VirtualFile directory = path.isEmpty() ? null : sdkSources.findFileByRelativePath(path);
    return directory != null && directory.isDirectory();
  }

  /** The file of the SDK's builtin package (src/builtin/builtin.go), which declares the predeclared names; null without an SDK. */
  public static @Nullable com.selradex.psi.GoFile findBuiltinFile(@NotNull com.intellij.psi.PsiElement context) {
    VirtualFile src = findSdkSrcDirectory(context.getProject());
    VirtualFile builtin = src != null ? src.findFileByRelativePath("builtin/builtin.go") : null;
    return builtin != null && com.intellij.psi.PsiManager.getInstance(context.getProject()).findFile(builtin) instanceof com.selradex.psi.GoFile file
           ? file : null;
  }

  /** Whether the file is a source of the module's SDK: under its "src" folder. */
  public static boolean isInSdk(@NotNull Project project, @Nullable Module module, @Nullable VirtualFile file) {
    VirtualFile sdkRoot = file != null ? GoSdkService.getInstance(project).getSdk(module).getSdkRoot() : null;
    VirtualFile src = sdkRoot != null ? sdkRoot.findChild("src") : null;
    return src != null && com.intellij.openapi.vfs.VfsUtilCore.isAncestor(src, file, true);
  }

  /** Whether the file is a source of the SDK: under its "src" folder. */
  public static boolean isInSdk(@Nullable com.intellij.psi.PsiFile file) {
    VirtualFile virtualFile = file != null ? file.getOriginalFile().getVirtualFile() : null;
    VirtualFile src = virtualFile != null ? findSdkSrcDirectory(file.getProject()) : null;
    return src != null && com.intellij.openapi.vfs.VfsUtilCore.isAncestor(src, virtualFile, true);
  }

  /** The first import path of the directory (see {@link #getAllImportPaths}), or null. */
  public static @Nullable String getImportPath(@NotNull com.intellij.psi.PsiDirectory directory, boolean withVendoring) {
    java.util.Collection<String> importPaths = getAllImportPaths(directory, withVendoring);
    return importPaths.isEmpty() ? null : importPaths.iterator().next();
  }

  /**
   * The import paths of a directory: its path under the SDK's "src" folder and under each GOPATH "src" folder
   * that holds it. With {@code withVendoring} a path inside a "vendor" folder is imported by what follows the
   * last "vendor/".
   */
  public static @NotNull java.util.Collection<String> getAllImportPaths(@NotNull com.intellij.psi.PsiDirectory directory, boolean withVendoring) {
    Project project = directory.getProject();
    VirtualFile file = directory.getVirtualFile();
    List<VirtualFile> roots = new ArrayList<>();
    VirtualFile sdkSrc = findSdkSrcDirectory(project);
    if (sdkSrc != null) roots.add(sdkSrc);
    roots.addAll(getGoPathSources(project, com.selradex.util.GoUtil.module(directory), false));
    java.util.Set<String> result = new java.util.LinkedHashSet<>();
    for (VirtualFile root : roots) {
      if (!com.intellij.openapi.vfs.VfsUtilCore.isAncestor(root, file, true)) continue;
      String path = com.intellij.openapi.vfs.VfsUtilCore.getRelativePath(file, root, '/');
      if (path == null) continue;
      if (withVendoring) {
        int vendor = ("/" + path).lastIndexOf("/vendor/");
        if (vendor >= 0) path = path.substring(vendor + "vendor/".length());
      }
      if (!path.isEmpty()) result.add(path);
    }
    return result;
  }

  /** The language version ("1.12" for "1.12.5", "devel" for a development build) of a version text; null for none. */
  public static @Nullable String getSdkMajorVersion(@Nullable String version) {
    if (version == null) return null;
    GoSdkVersion major = GoSdkVersion.fromText(version);
    return major == GoSdkVersion.GO_DEVEL && !version.startsWith("devel") ? null : major.toString();
  }
}
