/*
 * Decides whether a Go SDK, file, module or project lives inside a WSL distribution by checking
 * for WSL UNC paths, and derives Linux-side settings from that. The distribution lookups feed
 * getWslValidationError, which compares the project's and SDK's distributions to choose an error
 * message. getGoPathUrls turns a distribution's GOPATH into Windows file URLs. All members are
 * static and share no state.
 */
package com.selradex.execution;

import com.selradex.i18n.GoBundle;
import com.selradex.project.GoBuildTargetSettings;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.download.GoBasedDownloadingSdk;
import com.intellij.execution.Platform;
import com.intellij.execution.wsl.WSLDistribution;
import com.intellij.execution.wsl.WslPath;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoWslUtil {

  @Nullable
  public static WSLDistribution getWsl(@Nullable GoSdk sdk) {
    // A null SDK or an SDK without a root yields no distribution.
    VirtualFile sdkRoot = sdk != null ? sdk.getSdkRoot() : null;
    return sdkRoot != null ? WslPath.getDistributionByWindowsUncPath(sdkRoot.getPath()) : null;
  }

  public static boolean isInWsl(@NotNull GoSdk sdk) {
    return isInWsl(sdk.getSdkRoot());
  }

  public static boolean isInWsl(@Nullable VirtualFile file) {
    return file != null && WslPath.isWslUncPath(file.getPath());
  }

  public static boolean hasSourcesInWsl(@NotNull Module module) {
    // A disposed module is reported as having no WSL sources rather than querying its roots.
    if (module.isDisposed()) {
      return false;
    }

    for (VirtualFile root : ModuleRootManager.getInstance(module).getContentRoots()) {
      if (isInWsl(root)) {
        return true;
      }
    }
    return false;
  }

  @Nullable
  public static WSLDistribution getWsl(@Nullable Project project) {
    return project != null ? getWsl(project.getBasePath()) : null;
  }

  @Nullable
  public static WSLDistribution getWsl(@Nullable String path) {
    return path != null ? WslPath.getDistributionByWindowsUncPath(path) : null;
  }

  /**
   * Returns the WSL distribution only if all WSL content roots of the module belong to a single one.
   */
  @Nullable
  public static WSLDistribution getWsl(@Nullable Module module) {
    if (module == null || module.isDisposed()) return null;

    // The set merges roots from the same distribution, and non-WSL roots add nothing; for example,
    // two roots in one distribution plus a Windows root give that distribution.
    Set<WSLDistribution> result = new HashSet<>();
    for (VirtualFile root : ModuleRootManager.getInstance(module).getContentRoots()) {
      WSLDistribution wsl = WslPath.getDistributionByWindowsUncPath(root.getPath());
      ContainerUtil.addIfNotNull(result, wsl);
    }
    // getOnlyItem gives null when the set is empty or holds several distributions, so roots spread
    // over two distributions yield null.
    return ContainerUtil.getOnlyItem(result);
  }

  @NotNull
  public static List<String> getGoPathUrls(@NotNull WSLDistribution wsl) {
    Map<String, String> environment = wsl.getEnvironment();
    // A missing environment or GOPATH becomes an empty string, which splits into no entries and
    // triggers the fallback below.
    String wslGoPath = ObjectUtils.notNull(environment != null ? environment.get("GOPATH") : null, "");
    List<String> result = new ArrayList<>();
    // GOPATH uses the Linux colon separator, so "/a:/b" produces two URLs.
    for (String goPath : StringUtil.split(wslGoPath, ":")) {
      result.add(getWindowsURL(wsl, goPath));
    }
    // Without GOPATH the default ~/go is used; if the home directory is unknown the list stays
    // empty.
    if (result.isEmpty()) {
      String home = wsl.getUserHome();
      if (home != null) {
        result.add(getWindowsURL(wsl, home + "/go"));
      }
    }
    return result;
  }

  @NotNull
  private static String getWindowsURL(@NotNull WSLDistribution wsl, @NotNull String pathInWsl) {
    // The Linux path is first mapped to its Windows UNC form, then converted to a VFS URL.
    String url = VfsUtilCore.pathToUrl(wsl.getWindowsPath(pathInWsl));
    return url;
  }

  @NotNull
  public static GoBuildTargetSettings getWslBuildTargetSettings() {
    GoBuildTargetSettings result = new GoBuildTargetSettings();
    // Only the OS is set; other fields keep their defaults.
    result.os = "linux";
    return result;
  }

  @Nullable
  @Nls
  public static String getWslValidationError(@Nullable GoSdk sdk, @Nullable Project project) {
    return getWslValidationError(sdk, project != null ? project.getBasePath() : null);
  }

  @Nullable
  @Nls
  public static String getWslValidationError(@Nullable GoSdk sdk, @Nullable String projectPath) {
    // Checks apply only on Windows with a valid SDK and a known project path; otherwise no error
    // is reported.
    if (!SystemInfo.isWindows || projectPath == null || sdk == null || !sdk.isValid()) {
      return null;
    }
    // SDKs of type GoBasedDownloadingSdk are never reported.
    if (sdk instanceof GoBasedDownloadingSdk) {
      return null;
    }
    WSLDistribution projectWsl = getWsl(projectPath);
    WSLDistribution sdkWsl = getWsl(sdk);
    // Both null means a Windows project with a Windows SDK, which passes like matching
    // distributions.
    if (Objects.equals(projectWsl, sdkWsl)) {
      return null;
    }
    else if (sdkWsl == null) {
      return GoBundle.message("go.error.wsl.project.requires.wsl.sdk");
    }
    else if (projectWsl == null) {
      return GoBundle.message("go.error.wsl.sdk.cannot.be.used.for.windows.project");
    }
    else {
      return GoBundle.message("go.error.wsl.project.requires.wsl.sdk.from.same.instance");
    }
  }

  @Nullable
  public static String computeWslUserHomeWithProgress(@Nullable WSLDistribution wsl) {
    String title = GoBundle.message("go.wsl.resolving.user.home");
    // getUserHome runs synchronously inside a cancellable task with no project; a null
    // distribution skips the task entirely.
    return wsl != null ? ProgressManager.getInstance().run(new Task.WithResult<String, RuntimeException>(null, title, true) {
      @Override
      @Nullable
      protected String compute(@NotNull ProgressIndicator indicator) {
        return wsl.getUserHome();
      }
    }) : null;
  }

  public static boolean isAbsoluteWslPath(@Nullable String path) {
    // Paths inside WSL are absolute when they start with "/", so "/home/u" passes while "C:\x"
    // does not.
    return path != null && path.startsWith(String.valueOf(Platform.UNIX.fileSeparator));
  }
}
