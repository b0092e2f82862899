package com.selradex.sdk;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tells the Go version a file is written for (e.g. the go directive of its module's go.mod), which may be older than
 * the SDK's.
 */
public interface GoTargetSdkVersionProvider {
  ExtensionPointName<GoTargetSdkVersionProvider> EP_NAME = ExtensionPointName.create("com.selradex.sdk.targetSdkVersionProvider");

  boolean isApplicable(@NotNull PsiFile file);

  /** The version text, e.g. "1.21", or null when this provider cannot tell. */
  @Nullable String getTargetSdkVersion(@NotNull PsiFile file);

  /** The target version of the element's file from the first provider that applies and tells one, or null. */
  static @Nullable GoSdkVersion getTargetGoSdkVersion(@NotNull PsiElement element) {
    PsiFile file = element.getContainingFile();
    if (file == null) return null;
    for (GoTargetSdkVersionProvider provider : EP_NAME.getExtensionList()) {
      if (!provider.isApplicable(file)) continue;
      String version = provider.getTargetSdkVersion(file);
      if (version != null && !version.isEmpty()) return GoSdkVersion.fromText(version);
    }
    return null;
  }
}
