// Stand-in for the host platform: only what this project calls.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

public interface WhitespaceSkippedCallback {
  void onSkip(IElementType type, int start, int end);
}
