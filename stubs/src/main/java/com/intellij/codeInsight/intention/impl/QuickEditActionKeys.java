// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.intention.impl;

import com.intellij.openapi.util.Key;

/** Keys a language sets to tell whether its injected fragments may be edited in a separate editor. */
public final class QuickEditActionKeys {
  public static final Key<Boolean> EDIT_ACTION_AVAILABLE = Key.create("EDIT_ACTION_AVAILABLE");

  private QuickEditActionKeys() {
  }
}
