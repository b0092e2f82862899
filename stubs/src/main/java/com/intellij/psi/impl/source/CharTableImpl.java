// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.impl.source;

import com.intellij.util.CharTable;
import org.jetbrains.annotations.NotNull;

import java.util.concurrent.ConcurrentHashMap;

/** Interns token texts so equal texts share one string. */
public class CharTableImpl implements CharTable {
  private final ConcurrentHashMap<String, String> myTable = new ConcurrentHashMap<>();

  @Override
  public @NotNull CharSequence intern(@NotNull CharSequence text) {
    String s = text.toString();
    return myTable.computeIfAbsent(s, k -> k);
  }

  @Override
  public @NotNull CharSequence intern(@NotNull CharSequence baseText, int startOffset, int endOffset) {
    return intern(baseText.subSequence(startOffset, endOffset));
  }
}
