// Stand-in for the host platform: only what this project calls.
package com.intellij.usages.impl.rules;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Tells the kind of a usage; registered under com.intellij.usageTypeProvider. */
public interface UsageTypeProvider {
  com.intellij.openapi.extensions.ExtensionPointName<UsageTypeProvider> EP_NAME =
    com.intellij.openapi.extensions.ExtensionPointName.create("com.intellij.usageTypeProvider");

  @Nullable UsageType getUsageType(@NotNull PsiElement element);
}
