/*
 * Adjusts Go run configurations created from an editor location so they run from the Go module
 * root that contains the location's file, skipping vendor directories. Application configurations
 * get that root as their working directory, and other building configurations get it as their root
 * directory. The extension applies only while vgo integration is enabled in the project settings.
 */
package com.selradex.vgo.run;

import com.selradex.execution.GoBuildingRunConfiguration;
import com.selradex.execution.GoModuleBasedConfiguration;
import com.selradex.execution.GoRunConfigurationBase;
import com.selradex.execution.application.GoApplicationConfiguration;
import com.selradex.execution.extension.GoRunConfigurationExtension;
import com.selradex.vgo.VgoUtil;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.intellij.execution.Location;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VgoRunConfigurationExtension extends GoRunConfigurationExtension {
  @Override
  protected void extendCreatedConfiguration(@NotNull GoRunConfigurationBase<?> configuration, @NotNull Location<?> location) {
    VirtualFile file = location.getVirtualFile();
    if (configuration instanceof GoBuildingRunConfiguration) {
      // Building configurations are expected to hold a module-based configuration module here; any
      // other kind makes the cast throw.
      com.intellij.openapi.module.Module module = ((GoModuleBasedConfiguration)configuration.getConfigurationModule()).getModule();
      VirtualFile parentModuleRoot = VgoUtil.findModuleRootSkippingVendor(module, file);
      // When no module root is found, the configuration keeps the directories it was created with.
      if (parentModuleRoot != null) {
        if (configuration instanceof GoApplicationConfiguration) {
          configuration.setWorkingDirectory(parentModuleRoot.getPath());
        }
        else {
          ((GoBuildingRunConfiguration)configuration).setRootDirectory(parentModuleRoot.getPath());
        }
      }
    }
  }

  @Override
  public boolean isApplicableFor(@NotNull GoRunConfigurationBase configuration) {
    return VgoProjectSettings.getInstance(configuration.getProject()).isIntegrationEnabled();
  }

  @Override
  public boolean isEnabledFor(@NotNull GoRunConfigurationBase applicableConfiguration, @Nullable RunnerSettings runnerSettings) {
    return true;
  }
}
