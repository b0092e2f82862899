package com.selradex.execution.extension;

import com.intellij.execution.Location;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.target.TargetedCommandLineBuilder;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.selradex.execution.GoRunConfigurationBase;
import com.selradex.execution.GoRunningState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lets other features adjust Go run configurations: a configuration made from a place in the code, and the command
 * line (parameters and environment) of a run. Each hook runs only for configurations the extension applies to and
 * is enabled for.
 */
public abstract class GoRunConfigurationExtension {
  public static final ExtensionPointName<GoRunConfigurationExtension> EP_NAME =
    ExtensionPointName.create("com.selradex.runConfigurationExtension");

  public abstract boolean isApplicableFor(@NotNull GoRunConfigurationBase<?> configuration);

  public abstract boolean isEnabledFor(@NotNull GoRunConfigurationBase<?> applicableConfiguration, @Nullable RunnerSettings runnerSettings);

  /** Adjusts a configuration just made from {@code location}; nothing by default. */
  protected void extendCreatedConfiguration(@NotNull GoRunConfigurationBase<?> configuration, @NotNull Location<?> location) {
  }

  /** Adjusts a command line of {@code state} before it starts; nothing by default. */
  public void patchCommandLine(@NotNull GoRunConfigurationBase<?> configuration,
                               @Nullable RunnerSettings runnerSettings,
                               @NotNull TargetedCommandLineBuilder cmdLine,
                               @NotNull String runnerId,
                               @NotNull GoRunningState<? extends GoRunConfigurationBase<?>> state,
                               @NotNull GoRunningState.CommandLineType commandLineType) {
  }

  /** Lets every applicable extension adjust a configuration made from {@code location}. */
  public static void extendCreatedConfigurations(@NotNull GoRunConfigurationBase<?> configuration, @NotNull Location<?> location) {
    for (GoRunConfigurationExtension extension : EP_NAME.getExtensionList()) {
      if (extension.isApplicableFor(configuration)) {
        extension.extendCreatedConfiguration(configuration, location);
      }
    }
  }

  /** Lets every applicable and enabled extension adjust the command line {@code cmdLine} of {@code state}. */
  public static void patchCommandLines(@NotNull GoRunningState<? extends GoRunConfigurationBase<?>> state,
                                       @Nullable RunnerSettings runnerSettings,
                                       @NotNull TargetedCommandLineBuilder cmdLine,
                                       @NotNull String runnerId,
                                       @NotNull GoRunningState.CommandLineType commandLineType) {
    GoRunConfigurationBase<?> configuration = state.getConfiguration();
    for (GoRunConfigurationExtension extension : EP_NAME.getExtensionList()) {
      if (extension.isApplicableFor(configuration) && extension.isEnabledFor(configuration, runnerSettings)) {
        extension.patchCommandLine(configuration, runnerSettings, cmdLine, runnerId, state, commandLineType);
      }
    }
  }
}
