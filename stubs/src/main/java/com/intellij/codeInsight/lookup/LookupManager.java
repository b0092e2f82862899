// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.lookup;

import com.intellij.openapi.editor.Editor;
import org.jetbrains.annotations.Nullable;

/** The completion list open in an editor; no list UI is shown here, so there is none. */
public final class LookupManager {
  private LookupManager() { }

  public static @Nullable Lookup getActiveLookup(@Nullable Editor editor) {
    return null;
  }
}
