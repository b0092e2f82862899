// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.actions;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Decides whether a file opens in reader mode; null leaves the decision to other matchers. */
public interface ReaderModeMatcher {
  @Nullable Boolean matches(@NotNull Project project, @NotNull VirtualFile file, @Nullable Editor editor, @NotNull ReaderModeProvider.ReaderMode mode);
}
