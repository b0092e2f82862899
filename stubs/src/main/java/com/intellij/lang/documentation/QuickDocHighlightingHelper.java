// Stand-in for the host platform: only what this project calls.
package com.intellij.lang.documentation;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import org.jetbrains.annotations.NotNull;

/** Code fragments for documentation pages; the editor's colour scheme is not rebuilt here, so the code is only escaped. */
public final class QuickDocHighlightingHelper {
  private QuickDocHighlightingHelper() {
  }

  public static @NotNull String getStyledCodeFragment(@NotNull Project project, @NotNull Language language, @NotNull String code) {
    return StringUtil.escapeXmlEntities(code);
  }
}
