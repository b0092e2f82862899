/*
 * Builds a plain-text troubleshooting report for Go. It starts with a header, then for each Go
 * module lists its SDK version and home, GOPATH, whether whole-GOPATH indexing is on, go.work file
 * paths, build target and content roots. It ends with the local Delve path, the version that Delve
 * itself prints when run, and the bundled Delve commit. Failures while running Delve or reading
 * the bundled commit are written into the report as text, so the report is still returned.
 */
package com.selradex.project;

import com.selradex.dlv.DlvDebugProcess;
import com.selradex.execution.GoRunUtil;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.util.GoTargetSystem;
import com.selradex.vgo.project.VgoModule;
import com.selradex.vgo.project.VgoModulesRegistry;
import com.selradex.vgo.project.VgoWorkspaceModule;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.io.StreamUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.troubleshooting.TroubleInfoCollector;
import com.intellij.util.containers.SmartHashSet;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public final class GoTroubleInfoCollector implements TroubleInfoCollector {
  @Override
  public @NotNull String collectInfo(@NotNull Project project) {
    StringBuilder result = new StringBuilder();
    // Appending this calls toString, so the header reads "==== Go ====".
    result.append("==== ").append(this).append(" ====\n");
    for (Module module : GoSdkUtil.getGoModules(project)) {
      result.append("Module `").append(module.getName()).append("`\n");
      GoSdk sdk = GoSdkService.getInstance(project).getSdk(module);
      result.append("GOROOT (").append(sdk.getVersion()).append("): ").append(sdk.getHomeUrl()).append('\n');
      result.append("GOPATH: ").append(GoSdkUtil.retrieveGoPath(project, module)).append('\n');
      // The indexing flag belongs to the project, so the same value repeats under every module.
      result.append("GOPATH indexing: ").append(GoProjectLibrariesService.getInstance(project).isIndexEntireGopath()
                                                ? "enabled"
                                                : "disabled").append('\n');
      result.append("go.work files: ").append(getGoWorkFilePaths(project, module)).append('\n');
      result.append("Build target: ").append(GoTargetSystem.forModule(module)).append('\n');

      result.append("Content roots\n");
      for (VirtualFile root : ModuleRootManager.getInstance(module).getContentRoots()) {
        result.append(root.getPath()).append('\n');
      }
      // Two blank lines separate one module's section from the next.
      result.append("\n\n");
    }

    String delvePath = GoRunUtil.localDlv().getAbsolutePath();
    result.append("Delve path: ").append(delvePath).append('\n');
    // Single quotes around the version keep empty output visible as ''.
    result.append("Delve version:\n'").append(getDelveVersion(delvePath)).append("'\n");
    // Any exception here is caught and logged as a line of the report instead of ending it.
    try {
      String bundledDelveCommit = DlvDebugProcess.getBundledDelveArtifactVersionAndCommit().second;
      result.append("Bundled delve commit: ").append(bundledDelveCommit).append("\n");
    }
    catch (Exception e) {
      result.append("Failed to get bundled delve commit: ").append(getErrorDetails(e)).append("\n");
    }

    return result.toString();
  }

  private static @NotNull Set<String> getGoWorkFilePaths(@NotNull Project project, Module module) {
    Set<String> goWorkFilePaths = new SmartHashSet<>();
    // Only workspace modules add a path; the set keeps one entry when several of them share the
    // same go.work file.
    for (VgoModule vgoModule : VgoModulesRegistry.getInstance(project).getModules(module)) {
      if (vgoModule instanceof VgoWorkspaceModule) {
        String goWorkFilePath = ((VgoWorkspaceModule)vgoModule).getWorkspace().getGoWork().getPresentableUrl();
        goWorkFilePaths.add(goWorkFilePath);
      }
    }
    return goWorkFilePaths;
  }

  private static @NotNull String getDelveVersion(@NotNull String delvePath) {
    try {
      // Runs the Delve binary with the "version" argument as a child process.
      Process process = new ProcessBuilder().command(delvePath, "version").start();
      // Waits up to five seconds, then reads standard output as UTF-8 and trims it.
      process.waitFor(5, TimeUnit.SECONDS);
      return StreamUtil.readText(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)).trim();
    }
    catch (Exception e) {
      // Any exception, such as failing to start a missing binary, becomes a message inside the
      // returned string.
      return "failed to execute 'dlv version': " + getErrorDetails(e);
    }
  }

  private static @NotNull String getErrorDetails(@NotNull Exception e) {
    String details = e.getMessage();
    // When an exception has no message, its class name is used instead, e.g.
    // "java.lang.NullPointerException".
    if (details == null) details = e.getClass().getName();
    return details;
  }

  @Override
  public String toString() {
    // Used as the section title in the report header.
    return "Go";
  }
}
