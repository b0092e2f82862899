/*
 * Turns off highlighting by default for Go files larger than the IDE's maximum code-insight file
 * size. It also lets other code ask whether a file's highlighting is off for that reason. Every
 * other file gets null, which leaves its setting to the platform.
 */
package com.selradex.highlighting;

import com.selradex.GoFileType;
import com.intellij.codeInsight.daemon.impl.analysis.DefaultHighlightingSettingProvider;
import com.intellij.codeInsight.daemon.impl.analysis.FileHighlightingSetting;
import com.intellij.codeInsight.daemon.impl.analysis.HighlightingSettingsPerFile;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.PersistentFSConstants;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SingleRootFileViewProvider;
import com.intellij.testFramework.LightVirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoHighlightingSettingsProvider extends DefaultHighlightingSettingProvider {
  @Nullable
  @Override
  public FileHighlightingSetting getDefaultSetting(@NotNull Project project, @NotNull VirtualFile file) {
    if (shouldSkipHighlighting(project, file)) {
      return FileHighlightingSetting.SKIP_HIGHLIGHTING;
    }
    return null;
  }

  /**
   * Returns true only when every guard passes: a non-null, non-light, valid Go file in a
   * non-default project whose size is strictly greater than the maximum code-insight size.
   */
  private static boolean shouldSkipHighlighting(@NotNull Project project, @Nullable VirtualFile file) {
    if (file == null) {
      return false;
    }
    if (file instanceof LightVirtualFile) {
      return false;
    }
    if (project.isDefault()) {
      return false;
    }
    if (!FileTypeRegistry.getInstance().isFileOfType(file, GoFileType.INSTANCE)) {
      return false;
    }
    if (!file.isValid()) {
      return false;
    }
    if (!SingleRootFileViewProvider.fileSizeIsGreaterThan(file, PersistentFSConstants.getMaxIntellisenseFileSize())) {
      return false;
    }
    return true;
  }

  /**
   * Needs both the size rule and a current root setting of SKIP_HIGHLIGHTING, so a file whose
   * highlighting was switched back on gives false. A PsiFile without a virtual file also gives
   * false through the null guard.
   */
  public static boolean highlightingSkippedDueToSize(@NotNull PsiFile file) {
    return shouldSkipHighlighting(file.getProject(), file.getVirtualFile()) &&
           HighlightingSettingsPerFile.getInstance(file.getProject()).getHighlightingSettingForRoot(file) ==
           FileHighlightingSetting.SKIP_HIGHLIGHTING;
  }
}
