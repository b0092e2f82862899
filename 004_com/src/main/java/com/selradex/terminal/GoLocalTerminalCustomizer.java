/*
 * Prepares the IDE's local terminal for Go work: it picks the starting folder and, before the
 * shell starts, adds the Go-specific environment and PATH entries. customizeCommandAndEnvironment
 * changes the given envs map in place and returns either the original command or a new one. When
 * the command is wsl on Windows and the project's SDK resolves to a WSL distribution, it rebuilds
 * the command as a shell inside that distribution whose init command puts the Go bin directories
 * first on PATH, and it fills WSLENV so the Go variables reach WSL. Module-specific choices apply
 * only when the project has exactly one module (singleModule).
 */
package com.selradex.terminal;

import com.selradex.GoConstants;
import com.selradex.GoEnvironmentUtil;
import com.selradex.GoOsManager;
import com.selradex.execution.GoWslUtil;
import com.selradex.execution.extension.GoExecutorExtension;
import com.selradex.ide.GoWelcomeScreenUtil;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.intellij.execution.CommandLineUtil;
import com.intellij.execution.Platform;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.wsl.WSLCommandLineOptions;
import com.intellij.execution.wsl.WSLDistribution;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ArrayUtil;
import com.intellij.util.EnvironmentUtil;
import com.intellij.util.SystemProperties;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.terminal.LocalTerminalCustomizer;
import org.jetbrains.plugins.terminal.TerminalOptionsProvider;

public final class GoLocalTerminalCustomizer extends LocalTerminalCustomizer {
  private static final Logger LOG = Logger.getInstance(GoLocalTerminalCustomizer.class);

  /**
   * Each Go variable is written both plainly and under this prefix; getWslEnv skips keys carrying
   * it.
   */
  @NonNls
  private static final String INTELLIJ_FORCE_SET_PREFIX = "_INTELLIJ_FORCE_SET_";

  /**
   * Used only for PATH, and only when isShellIntegrationAvailable holds; the stored value ends
   * with a path separator.
   */
  @NonNls
  private static final String INTELLIJ_FORCE_PREPEND_PREFIX = "_INTELLIJ_FORCE_PREPEND_";

  @Override
  @Nullable
  protected String getDefaultFolder(@NotNull Project project) {
    if (GoWelcomeScreenUtil.isWelcomeScreenProject(project)) return SystemProperties.getUserHome();

    Module module = singleModule(project);
    if (module != null) {
      VirtualFile[] roots = ModuleRootManager.getInstance(module).getContentRoots();
      if (roots.length == 1) return roots[0].getPath();
    }
    return super.getDefaultFolder(project);
  }

  @Override
  public String[] customizeCommandAndEnvironment(@NotNull Project project,
                                                 @Nullable String workingDirectory,
                                                 String[] command,
                                                 @NotNull Map<String, String> envs) {
    // Null unless the project has exactly one module; passed unchanged to the environment and SDK
    // lookups below.
    Module module = singleModule(project);
    Map<String, String> goSpecificEnvironment = GoExecutorExtension.getGoSpecificEnvironment(project, module, envs);
    // Existing values in envs with the same key are overwritten.
    for (Map.Entry<String, String> entry : goSpecificEnvironment.entrySet()) {
      envs.put(entry.getKey(), entry.getValue());
      // also put with the _INTELLIJ_FORCE_SET_ prefix
      envs.put(INTELLIJ_FORCE_SET_PREFIX + entry.getKey(), entry.getValue());
    }

    // Null for an empty command; isShellIntegrationAvailable then returns false, so the else
    // branch handles PATH.
    String exe = ArrayUtil.getFirstElement(command);
    String goPathBinList = GoExecutorExtension.getGoSpecificPathVariable(project, null);
    // An empty list skips every PATH change, including the WSL command rewrite below.
    if (!goPathBinList.isEmpty()) {
      if (isShellIntegrationAvailable(exe)) {
        envs.put(INTELLIJ_FORCE_PREPEND_PREFIX + "PATH", goPathBinList + File.pathSeparator);
      }
      else {
        // Without shell integration, prependPathEntry works from the IDE process environment, and
        // its returned pair is used as key and value.
        Couple<String> goPathBinListSeparatorPath = GoEnvironmentUtil.prependPathEntry(goPathBinList,
                                                                                       EnvironmentUtil.getEnvironmentMap());
        envs.put(goPathBinListSeparatorPath.first, goPathBinListSeparatorPath.second);
      }
    }

    List<String> updatedCommand = null;
    // Compared as a whole string, so a full path to wsl.exe does not match and the command is left
    // alone.
    if (GoOsManager.isWindows() && ("wsl".equals(exe) || "wsl.exe".equals(exe))) {
      GoSdk sdk = GoSdkService.getInstance(project).getSdk(module);
      WSLDistribution wsl = GoWslUtil.getWsl(sdk);
      if (wsl != null) {
        String wslPath = wsl.getEnvironmentVariable("PATH");
        // The command is rebuilt only if the distribution reports a non-empty PATH and there are
        // entries to add.
        if (StringUtil.isNotEmpty(wslPath) && !goPathBinList.isEmpty()) {
          WSLCommandLineOptions options = prependGoBinPathsToWslPath(wsl, goPathBinList);
          try {
            String shellPath = wsl.getShellPath();
            List<String> shellCommand = (shellPath.endsWith("/csh") || shellPath.endsWith("/tcsh"))
                                             // csh and tcsh get no '-l' flag
                                             ? List.of(shellPath)
                                             // other shells get the standard '-l' flag
                                             : List.of(shellPath, "-l");
            // patchCommandLine wraps the shell command according to the options, and
            // getCommandLineList yields the full argument list that replaces the original command.
            GeneralCommandLine commandLine = wsl.patchCommandLine(new GeneralCommandLine(shellCommand), null, options);
            updatedCommand = commandLine.getCommandLineList(null);
          }
          catch (Exception e) {
            LOG.warn("Failed to prepend go bin directories to wsl path", e);
          }
        }
        // Built from goSpecificEnvironment, which holds no prefixed duplicates; the value is null
        // when that map is empty.
        envs.put("WSLENV", getWslEnv(goSpecificEnvironment));
      }
    }
    return updatedCommand != null ? ArrayUtil.toStringArray(updatedCommand) : command;
  }

  @NotNull
  private static WSLCommandLineOptions prependGoBinPathsToWslPath(WSLDistribution wsl, @NotNull String goPathBinList) {
    boolean isFishShell = wsl.getShellPath().endsWith("/fish");
    char pathSeparator = isFishShell ? ' ' : Platform.UNIX.pathSeparator;
    String goBinPrefix = StringUtil.split(goPathBinList, String.valueOf(Platform.WINDOWS.pathSeparator)).stream()
      .map(it -> wsl.getWslPath(Path.of(it)))
      .filter(Objects::nonNull)
      .map(it -> CommandLineUtil.posixQuote(it))
      .collect(Collectors.joining(String.valueOf(pathSeparator)));
    WSLCommandLineOptions options = new WSLCommandLineOptions();
    if (!goBinPrefix.isEmpty()) {
      String prependPathCommand = isFishShell
                                   ? "set --global --export --prepend fish_user_paths " + goBinPrefix
                                   // Prepend the Go bin directories to PATH
                                   : "export PATH=" + goBinPrefix + ":\"$PATH\"";

      options.addInitCommand(prependPathCommand);
    }
    options.setExecuteCommandInInteractiveShell(true);
    options.setLaunchWithWslExe(true);
    return options;
  }

  @Nullable
  private static String getWslEnv(@NotNull Map<String, String> envs) {
    List<String> wslEnvEntries = new ArrayList<>();
    for (Map.Entry<String, String> entry : envs.entrySet()) {
      String name = entry.getKey();
      if (name.startsWith(INTELLIJ_FORCE_SET_PREFIX)) continue;

      if (GoConstants.GO_ENV_VARS_WITH_PATH.contains(name)) {
        wslEnvEntries.add(name + "/p");
      }
      else if ("GOPATH".equals(name)) {
        wslEnvEntries.add(name + "/l");
      }
      else
        wslEnvEntries.add(name);
    }
    return StringUtil.nullize(StringUtil.join(wslEnvEntries, ":"));
  }

  @Nullable
  private static Module singleModule(@NotNull Project project) {
    Module[] modules = ModuleManager.getInstance(project).getModules();
    return modules.length == 1 ? modules[0] : null;
  }

  private static boolean isShellIntegrationAvailable(@Nullable String shellPath) {
    // A null command, or shell integration switched off in the terminal settings, rules it out.
    if (shellPath == null) return false;

    if (!TerminalOptionsProvider.getInstance().getShellIntegration()) return false;

    // Only the file name is compared, so "/bin/zsh" and "zsh" both match; plain "sh" counts only
    // on macOS.
    String shellName = new File(shellPath).getName();
    return Set.of("bash", "zsh", "fish", "powershell.exe", "pwsh.exe").contains(shellName) ||
           (SystemInfo.isMac && shellName.equals("sh"));
  }
}
