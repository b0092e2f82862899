/*
 * Collects candidate SDK home paths from several sources: fixed per-OS locations, snap and
 * package-manager folders, a go binary in a bin directory, environment values, asdf installs and
 * Go toolchains in the module cache. suggestSdkPaths starts from the per-OS set, adds the other
 * sources into that same set, and maps every path through adjustSdkPath. Validation differs by
 * source. Windows paths are added unchecked, while asdf and toolchain entries must contain a
 * version file. Failures are swallowed or logged at debug level, so a failing source adds nothing.
 */
package com.selradex.sdk.combobox;

import com.selradex.GoOsManager;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.vgo.VgoUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileSystemUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.newvfs.NewVirtualFile;
import com.intellij.util.EnvironmentUtil;
import com.intellij.util.SystemProperties;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoSdkPathDiscoverer {
  private static final Logger LOG = Logger.getInstance(GoSdkPathDiscoverer.class);

  /**
   * Linux adds /usr/local/go if it is a directory, the SDK behind /usr/bin/go, and every snap
   * revision directory.
   */
  @NotNull
  private static Set<String> suggestUnix() {
    Set<String> candidates = new HashSet<>();
    addIfDirectory("/usr/local/go", candidates);
    collectInBinary("/usr/bin", candidates);
    collectSnap(candidates);
    return candidates;
  }

  /**
   * macOS adds Homebrew opt links under both prefixes, the SDK behind /usr/local/bin/go, and every
   * entry inside versioned go folders of Cellar and the MacPorts lib directory.
   */
  @NotNull
  private static Set<String> suggestMac() {
    Set<String> candidates = new HashSet<>();
    addIfDirectory("/usr/local/opt/go", candidates);
    addIfDirectory("/opt/homebrew/opt/go", candidates);
    collectInBinary("/usr/local/bin", candidates);
    collectInLibs("/usr/local/Cellar/", candidates);
    collectInLibs("/opt/local/lib/", candidates); // for macports
    return candidates;
  }

  private static void addIfDirectory(@NotNull String path, @NotNull Set<String> candidates) {
    File file = new File(path);
    if (file.isDirectory()) {
      candidates.add(path);
    }
  }

  /**
   * Canonicalizing resolves symlinks; on failure it returns null, and mapNotNull then drops the
   * entry.
   */
  @Nullable
  private static String getPathSafe(@NotNull File file) {
    try {
      return file.getCanonicalPath();
    }
    catch (IOException ignore) {
      return null;
    }
  }

  /**
   * Paths are added whether they exist or not: root C:\ gives C:\Go and C:\Program Files\Go.
   */
  @NotNull
  private static Set<String> suggestWindows() {
    Set<String> result = new HashSet<>();
    for (File file : File.listRoots()) {
      // noinspection SpellCheckingInspection
      result.add(new File(file, "Go").getAbsolutePath());
      result.add(new File(file, "Program Files\\Go").getAbsolutePath());
    }
    return result;
  }

  private static void collectSnap(Set<String> candidates) {
    // snap puts go builds into /snap/go/$VERSION/
    File[] snapInstallations = new File("/snap/go").listFiles();
    // listFiles returns null when /snap/go is missing or unreadable, and then nothing is added.
    if (snapInstallations != null) {
      for (File installation : snapInstallations) {
        if (installation.isDirectory()) {
          candidates.add(installation.getAbsolutePath());
        }
      }
    }
  }

  private static void collectInLibs(@NotNull String path, @NotNull Set<String> candidates) {
    File[] list = new File(path).listFiles((dir, name) -> name.matches("go@?[0-9.]*$"));
    if (list != null) {
      for (File go : list) {
        File[] inner = go.listFiles();
        if (inner != null) {
          candidates.addAll(ContainerUtil.mapNotNull(inner, GoSdkPathDiscoverer::getPathSafe));
        }
      }
    }
  }

  private static void collectInBinary(@NotNull String path, @NotNull Set<String> candidates) {
    VirtualFile rootDir = LocalFileSystem.getInstance().findFileByPath(path);
    if (rootDir != null) {
      // The directory is marked dirty and refreshed asynchronously, so findChild below reads the
      // current VFS state, which the refresh may not have updated yet.
      if (rootDir instanceof NewVirtualFile) {
        ((NewVirtualFile)rootDir).markDirty();
      }
      rootDir.refresh(true, false);
      VirtualFile go = rootDir.findChild("go");
      // Only a file named go counts. A null from symlink resolution or from trimWayToBinGo is
      // skipped at the end.
      if (go != null && !go.isDirectory()) {
        String pathToGo = go.getPath();
        // a symlinked go binary is resolved to the SDK it points into
        if (FileSystemUtil.isSymLink(pathToGo)) {
          String resolve = FileSystemUtil.resolveSymLink(pathToGo);
          pathToGo = resolve == null ? null : GoSdkUtil.trimWayToBinGo(resolve);
        }
        else {
          pathToGo = GoSdkUtil.trimWayToBinGo(pathToGo);
        }
        if (pathToGo != null) candidates.add(pathToGo);
      }
    }
  }

  /**
   * Collects Go SDKs installed by asdf.
   */
  private static void collectAsdf(@NotNull Set<String> candidates) {
    Path installsDir = findAsdfInstallsDir();

    if (installsDir == null) return;

    // asdf keeps each version in its own folder under installs/golang; scanFolder accepts a folder
    // whose go subdirectory holds a version file.
    Path sdkRoots = installsDir.resolve("golang");

    if (safeIsDirectory(sdkRoots)) candidates.addAll(scanFolder(sdkRoots));
  }

  /**
   * Returns null if no asdf installations dir can be found. That means either the dir does not exist, or the resolved path is not a directory
   */
  @Nullable
  public static Path findAsdfInstallsDir() {
    // ASDF_DATA_DIR is used only when it and its installs subdirectory are both directories;
    // otherwise the home default is tried.
    String dataDir = EnvironmentUtil.getValue("ASDF_DATA_DIR");

    if (dataDir != null) {
      Path primaryDir = Path.of(dataDir);

      if (safeIsDirectory(primaryDir)) {
        Path installsDir = primaryDir.resolve("installs");

        if (safeIsDirectory(installsDir)) return installsDir;
      }
    }

    // the default location under the user home is only checked outside Windows
    if (!GoOsManager.isWindows()) {
      Path userHome = Path.of(SystemProperties.getUserHome());

      Path installsDir = userHome.resolve(".asdf/installs");

      if (safeIsDirectory(installsDir)) return installsDir;
    }

    return null;
  }

  /**
   * Returns <entry>/go for every entry whose go directory has a version file. If opening the
   * listing throws IOException, the result is empty.
   */
  private static Set<String> scanFolder(@NotNull Path folder) {
    Set<String> result = new HashSet<>();
    try (Stream<Path> files = Files.list(folder)) {
      files.forEach(candidate -> {
        Path goDir = candidate.resolve("go");
        VirtualFile sdkRoot = LocalFileSystem.getInstance().findFileByNioFile(goDir);
        if (GoSdkUtil.findVersionFile(sdkRoot, false) != null) {
          result.add(goDir.toAbsolutePath().toString());
        }
      });
    }
    catch (IOException ignore) {
    }
    return result;
  }

  /**
   * Never throws: a SecurityException gives false silently, and any other exception is logged at
   * debug level and also gives false.
   */
  private static boolean safeIsDirectory(@NotNull Path dir) {
    try {
      return Files.isDirectory(dir);
    }
    catch (SecurityException se) {
      // a directory that can't be accessed is treated as missing
      return false;
    }
    catch (Exception e) {
      LOG.debug("Failed to check directory existence: unexpected exception " + e.getClass().getSimpleName() + ": " + e.getMessage(), e);
      return false;
    }
  }

  private static void collectGoToolchains(@Nullable Project project, @NotNull Set<String> candidates) {
    // go toolchains exist in module cache root
    VirtualFile dependenciesRoot = project != null
                                   ? VgoUtil.getDependenciesRoot(project, null)
                                   // or in $GOPATH/pkg/mod/ when there is no project
                                   : VfsUtil.findRelativeFile(GoSdkUtil.getDefaultGoPath(), "pkg", "mod");
    if (dependenciesRoot == null) return;
    VirtualFile golangDir = dependenciesRoot.findChild("golang.org");
    if (golangDir == null || !golangDir.isDirectory()) {
      return;
    }
    for (var child : golangDir.getChildren()) {
      // it is a go toolchain directory and contains a proper sdk
      if (child.isDirectory() && child.getName().startsWith("toolchain@v0.0.1-go") && GoSdkUtil.findVersionFile(child, false) != null) {
        candidates.add(child.getPath());
      }
    }
  }

  @NotNull
  static Collection<String> suggestSdkPaths(@Nullable Project project) {
    // The per-OS helpers return a fresh mutable HashSet, so the sources below can add to it and
    // exact duplicates collapse.
    Set<String> paths = suggestSdkPathsInner();
    // addIfNotNull skips unset values; GOROOT is taken from the environment as it stands.
    ContainerUtil.addIfNotNull(paths, GoSdkUtil.suggestSdkDirectoryPathFromEnv());
    ContainerUtil.addIfNotNull(paths, EnvironmentUtil.getValue("GOROOT"));
    collectAsdf(paths);
    collectGoToolchains(project, paths);
    return ContainerUtil.map(paths, GoSdkUtil::adjustSdkPath);
  }

  @NotNull
  private static Set<String> suggestSdkPathsInner() {
    // On any other OS the set starts empty, and only the environment, asdf and toolchain sources
    // contribute.
    if (GoOsManager.isMac()) {
      return suggestMac();
    }
    else if (GoOsManager.isLinux()) {
      return suggestUnix();
    }
    else if (GoOsManager.isWindows()) {
      return suggestWindows();
    }
    else {
      // for custom OS default paths is not defined so just don't add anything
      return new HashSet<>();
    }
  }
}
