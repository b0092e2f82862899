// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.daemon.impl.analysis;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Says how a file is highlighted when the user has not chosen it (null: no opinion). */
public abstract class DefaultHighlightingSettingProvider {
  public abstract @Nullable FileHighlightingSetting getDefaultSetting(@NotNull Project project, @NotNull VirtualFile file);
}
