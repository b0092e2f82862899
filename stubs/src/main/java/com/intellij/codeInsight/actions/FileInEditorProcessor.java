// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.actions;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Runs code processors on a file in an editor; only its hint is here, which goes to the log as there is no hint UI. */
public final class FileInEditorProcessor {
  private static final Logger LOG = Logger.getInstance(FileInEditorProcessor.class);

  private FileInEditorProcessor() { }

  public static void showHint(@NotNull Editor editor, @NotNull String info, @Nullable Object hyperlinkListener) {
    LOG.info(info);
  }
}
