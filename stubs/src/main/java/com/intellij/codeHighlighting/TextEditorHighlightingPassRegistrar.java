// Stand-in for the host platform: only what this project calls.
package com.intellij.codeHighlighting;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/** Keeps the pass factories registered for a project, in the order they were registered. */
public class TextEditorHighlightingPassRegistrar {
  private final List<TextEditorHighlightingPassFactory> myFactories = new ArrayList<>();

  /** Returns the id of the factory's passes. */
  public synchronized int registerTextEditorHighlightingPass(@NotNull TextEditorHighlightingPassFactory factory,
                                                             int @Nullable [] runAfterCompletionOf,
                                                             int @Nullable [] runAfterOfStartingOf,
                                                             boolean runIntentionsPassAfter,
                                                             int forcedPassId) {
    myFactories.add(factory);
    return forcedPassId > 0 ? forcedPassId : 100 + myFactories.size();
  }

  public synchronized @NotNull List<TextEditorHighlightingPassFactory> getRegisteredFactories() {
    return List.copyOf(myFactories);
  }
}
