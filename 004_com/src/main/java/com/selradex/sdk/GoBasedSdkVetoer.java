/*
 * Lets extensions registered under one extension point reject a Go-based SDK for a given module
 * and supply a substitute. The static helpers ask every registered vetoer; a vetoer that does not
 * override the replacement hands back the same SDK.
 */
package com.selradex.sdk;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;

public interface GoBasedSdkVetoer {
  ExtensionPointName<GoBasedSdkVetoer> EP_NAME = ExtensionPointName.create("com.selradex.sdk.sdkVetoer");

  boolean isSdkVetoed(@NotNull GoBasedSdk sdk, @NotNull Module module);

  @NotNull
  default GoBasedSdk getReplacement(@NotNull GoBasedSdk sdk, @NotNull Module module) {
    return sdk;
  }

  static boolean isSdkVetoedByAnyEP(@NotNull GoBasedSdk sdk, @NotNull Module module) {
    return ContainerUtil.exists(EP_NAME.getExtensionList(), o -> o.isSdkVetoed(sdk, module));
  }

  @NotNull
  static GoBasedSdk replaceSdkIfVetoed(@NotNull GoBasedSdk sdk, @NotNull Module module) {
    // When no vetoer objects, the SDK is returned without a second scan; otherwise the first
    // objecting vetoer in extension order supplies the replacement.
    if (!isSdkVetoedByAnyEP(sdk, module)) return sdk;
    GoBasedSdkVetoer vetoer = ContainerUtil.find(EP_NAME.getExtensionList(), o -> o.isSdkVetoed(sdk, module));
    return vetoer == null ? sdk : vetoer.getReplacement(sdk, module);
  }
}
