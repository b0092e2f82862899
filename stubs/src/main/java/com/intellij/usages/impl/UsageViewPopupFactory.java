// Stand-in for the host platform: only what this project calls.
package com.intellij.usages.impl;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Makes the usages popup for targets of a language; registered as {@code <usageViewPopupFactory implementation=…/>}. */
public interface UsageViewPopupFactory {
  @Nullable UsageViewPopup createUsageViewPopup(@NotNull Project project, @NotNull Language targetLanguage);
}
