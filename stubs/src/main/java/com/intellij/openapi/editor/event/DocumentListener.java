// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor.event;

import org.jetbrains.annotations.NotNull;

import java.util.EventListener;

public interface DocumentListener extends EventListener {
  default void beforeDocumentChange(@NotNull DocumentEvent event) { }

  default void documentChanged(@NotNull DocumentEvent event) { }

  default void bulkUpdateStarting(@NotNull com.intellij.openapi.editor.Document document) { }

  default void bulkUpdateFinished(@NotNull com.intellij.openapi.editor.Document document) { }
}
