// Stand-in for the host platform: only what this project calls.
package com.intellij.usages.impl;

import com.intellij.openapi.project.Project;
import com.intellij.usages.UsageViewSettings;
import kotlinx.coroutines.CoroutineScope;
import org.jetbrains.annotations.NotNull;

/** The popup that shows usages in place; no popup is shown here, only its settings are asked for. */
public abstract class UsageViewPopup {
  private final Project myProject;
  private final CoroutineScope myCoroutineScope;

  protected UsageViewPopup(@NotNull Project project, @NotNull CoroutineScope coroutineScope) {
    myProject = project;
    myCoroutineScope = coroutineScope;
  }

  public @NotNull Project getProject() {
    return myProject;
  }

  public @NotNull CoroutineScope getCoroutineScope() {
    return myCoroutineScope;
  }

  public abstract @NotNull UsageViewSettings getUsageViewSettings();
}
