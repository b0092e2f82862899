// Stand-in for the host platform: only what this project calls.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

/** Ranges of references within their elements. */
public final class ReferenceRange {
  private ReferenceRange() {
  }

  /** Whether the offset (in the reference's element) falls in the reference's range, ends included. */
  public static boolean containsOffsetInElement(@NotNull PsiReference ref, int offset) {
    return ref.getRangeInElement().containsOffset(offset);
  }
}
