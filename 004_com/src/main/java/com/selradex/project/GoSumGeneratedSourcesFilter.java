/*
 * Marks go.sum and go.work.sum files as generated sources and supplies one localized notification
 * text for them.
 */
package com.selradex.project;

import com.selradex.i18n.GoBundle;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.GeneratedSourcesFilter;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoSumGeneratedSourcesFilter extends GeneratedSourcesFilter {

  @Override
  public boolean isGeneratedSource(@NotNull VirtualFile file, @NotNull Project project) {
    // Directories are never generated sources, even one named go.sum.
    if (file.isDirectory()) return false;
    CharSequence fileName = file.getNameSequence();
    // Only an exact, case-sensitive name match counts; for example "go.sum.bak" is not matched.
    return StringUtil.equals("go.sum", fileName) || StringUtil.equals("go.work.sum", fileName);
  }

  @Override
  public @Nullable @NlsContexts.LinkLabel String getNotificationText(@NotNull VirtualFile file, @NotNull Project project) {
    // Returns the same message whatever the file or project.
    return GoBundle.message("go.sum.generated.sources.filter.notification.text");
  }
}
