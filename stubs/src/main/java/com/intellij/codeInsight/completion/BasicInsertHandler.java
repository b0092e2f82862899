// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;

import org.jetbrains.annotations.NotNull;

/** Inserts the lookup string as it is, adding nothing after it. */
public class BasicInsertHandler<T extends LookupElement> implements InsertHandler<T> {
  @Override
  public void handleInsert(@NotNull InsertionContext context, @NotNull T item) {
  }
}
