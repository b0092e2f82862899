package com.selradex.execution.extension;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Adds Go environment variables to what the IDE runs with go (run configurations, tools, the terminal). */
public abstract class GoExecutorExtension {
  public static final ExtensionPointName<GoExecutorExtension> EP_NAME = ExtensionPointName.create("com.selradex.executorExtension");

  /** The variables this extension adds, given the environment so far. */
  public abstract Map<String, String> getExtraEnvironment(@NotNull Project project,
                                                          @Nullable Module module,
                                                          @NotNull Map<String, String> currentEnvironment);

  /** The variables all registered extensions add, each seeing the environment with those before it. */
  public static @NotNull Map<String, String> getGoSpecificEnvironment(@NotNull Project project,
                                                                      @Nullable Module module,
                                                                      @NotNull Map<String, String> currentEnvironment) {
    Map<String, String> current = new LinkedHashMap<>(currentEnvironment);
    Map<String, String> added = new LinkedHashMap<>();
    for (GoExecutorExtension extension : EP_NAME.getExtensionList()) {
      Map<String, String> extra = extension.getExtraEnvironment(project, module, current);
      if (extra == null) continue;
      added.putAll(extra);
      current.putAll(extra);
    }
    return added;
  }

  /**
   * The directories go installs binaries into, joined like PATH: GOBIN when set, else the bin directory of each
   * GOPATH entry (GOPATH defaults to ~/go).
   */
  public static @NotNull String getGoSpecificPathVariable(@NotNull Project project, @Nullable Module module) {
    Map<String, String> environment = new LinkedHashMap<>(System.getenv());
    environment.putAll(getGoSpecificEnvironment(project, module, environment));
    String goBin = environment.get("GOBIN");
    if (goBin != null && !goBin.isEmpty()) return goBin;
    String goPath = environment.get("GOPATH");
    if (goPath == null || goPath.isEmpty()) goPath = System.getProperty("user.home") + File.separator + "go";
    List<String> bins = new ArrayList<>();
    for (String entry : goPath.split(File.pathSeparator)) {
      if (!entry.isEmpty()) bins.add(entry + File.separator + "bin");
    }
    return String.join(File.pathSeparator, bins);
  }
}
