/*
 * Builds extra environment variables for Go processes started from the IDE. GO111MODULE is set
 * only when the caller has not already set it: on when integration is enabled, auto when the SDK
 * defaults to module-aware mode. With integration off the map is returned at that point. Otherwise
 * the user-configured variables are added, and GOFLAGS gets a -mod flag chosen from the
 * auto-vendoring setting.
 */
package com.selradex.vgo.cli;

import com.selradex.execution.GoRunUtil;
import com.selradex.execution.extension.GoExecutorExtension;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.vgo.VgoUtil;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VgoExecutorExtension extends GoExecutorExtension {
  @Override
  public Map<String, String> getExtraEnvironment(@NotNull Project project,
                                                 @Nullable Module module,
                                                 @NotNull Map<String, String> currentEnvironment) {
    VgoProjectSettings settings = VgoProjectSettings.getInstance(project);

    Map<String, String> env = new HashMap<>();
    GoSdk sdk = GoSdkService.getInstance(project).getSdk(module);
    if (!currentEnvironment.containsKey("GO111MODULE")) {
      if (settings.isIntegrationEnabled()) {
        env.put("GO111MODULE", "on");
      }
      else if (sdk.hasModuleAwareModeByDefault()) {
        env.put("GO111MODULE", "auto");
      }
    }
    if (!settings.isIntegrationEnabled()) {
      return env;
    }
    // These are added after GO111MODULE, so a value for it in the settings overrides the one
    // chosen above.
    env.putAll(settings.getEnvironment());

    String existingGoFlags = currentEnvironment.getOrDefault("GOFLAGS", "");
    // Any existing -mod= parameter is removed first, so a caller's -mod=mod cannot remain beside
    // the value appended below.
    String filteredGoFlags = GoRunUtil.filterOutParameter(existingGoFlags, p -> p.startsWith("-mod="));
    if (!settings.isAutoVendoringMode()) {
      env.put("GOFLAGS", filteredGoFlags + " -mod=readonly");
    }
    else if (module != null && !sdk.supportsModulesWithVendorByDefault()) {
      boolean anyVendorFound = VgoUtil.anyVgoModuleHasVendor(module);
      env.put("GOFLAGS", filteredGoFlags + (anyVendorFound ? " -mod=vendor" : " -mod="));
    }
    return env;
  }
}
