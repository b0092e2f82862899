/*
 * Completion insert step that adds one fixed character after the accepted item, skipping the
 * insert when that character already sits at the tail, then puts the caret just past it.
 */
package com.selradex.completion;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;

import org.jetbrains.annotations.NotNull;

/**
 * Puts one character after the inserted item, unless that character already follows it, and moves the caret past
 * it.
 */
public class SingleCharInsertHandler implements InsertHandler<LookupElement> {
  private final char myChar;

  public SingleCharInsertHandler(char aChar) {
    myChar = aChar;
  }

  @Override
  public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
    Document document = context.getDocument();
    int tail = context.getTailOffset();
    CharSequence text = document.getCharsSequence();
    // Checking the length first keeps charAt in range when the item ends the document; for
    // example, with tail 10 and length 10 the character is inserted.
    if (tail >= text.length() || text.charAt(tail) != myChar) {
      document.insertString(tail, String.valueOf(myChar));
    }
    Editor editor = context.getEditor();
    // tail + 1 lands just after the character, whether it was inserted or was already there.
    if (editor != null) editor.getCaretModel().moveToOffset(tail + 1);
  }
}
