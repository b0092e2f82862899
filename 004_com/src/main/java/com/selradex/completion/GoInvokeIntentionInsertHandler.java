/*
 * Turns a completion item into a trigger for an intention. Once the item is accepted, its inserted
 * text is deleted, the document is committed, and the intention is checked and run on the element
 * at the item's start offset. It runs inside a write action when the intention asks for one.
 */
package com.selradex.completion;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.intention.BaseElementAtCaretIntentionAction;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

/**
 * Inserts a completion item that stands for an intention: the item's text is removed again and the intention runs
 * at its place, where it is still available there.
 */
public class GoInvokeIntentionInsertHandler implements InsertHandler<LookupElement> {
  private final BaseElementAtCaretIntentionAction myIntention;

  public GoInvokeIntentionInsertHandler(@NotNull BaseElementAtCaretIntentionAction intention) {
    myIntention = intention;
  }

  @Override
  public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
    Project project = context.getProject();
    Editor editor = context.getEditor();
    int start = context.getStartOffset();
    // Removing the inserted text first gives the intention the code as it stood before completion.
    context.getDocument().deleteString(start, context.getTailOffset());
    editor.getCaretModel().moveToOffset(start);
    // The commit brings the PSI up to date with the deletion, because findElementAt below reads
    // the PSI rather than the document.
    PsiDocumentManager.getInstance(project).commitDocument(context.getDocument());
    PsiFile file = context.getFile();
    PsiElement element = file.findElementAt(start);
    // When no element is found or the intention no longer applies, the item's text stays deleted
    // and nothing else happens.
    if (element == null || !myIntention.isAvailable(project, editor, element)) return;
    Runnable invoke = () -> myIntention.invoke(project, editor, element);
    // Only intentions that start in a write action are wrapped in one; the others run directly and
    // handle their own writes.
    if (myIntention.startInWriteAction()) ApplicationManager.getApplication().runWriteAction(invoke);
    else invoke.run();
  }
}
