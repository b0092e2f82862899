// Stand-in for the host platform: only what this project calls.
package com.intellij.spellchecker.inspections;

import com.intellij.openapi.util.TextRange;

import java.util.function.Consumer;

/** Cuts the range of a text into the parts a spell checker checks one by one. */
public interface Splitter {
  void split(String text, TextRange range, Consumer<TextRange> consumer);
}
