/*
 * Adds each keyword given at construction as a bold lookup element whose text is the keyword
 * itself. Every keyword gets the same priority, so their relative order is left to the result set.
 * A static helper lets an insert handler replace a keyword it just inserted with a live template
 * expanded in the same place.
 */
package com.selradex.completion;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.codeInsight.template.impl.TemplateSettings;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

/** Offers the given keywords, in bold, at the given priority. */
public class GoKeywordCompletionProvider extends CompletionProvider<CompletionParameters> {
  private final int myPriority;
  private final String @NotNull [] myKeywords;

  /**
   * The varargs array is stored as passed, and the keywords are added in that order.
   */
  public GoKeywordCompletionProvider(int priority, String @NotNull ... keywords) {
    myPriority = priority;
    myKeywords = keywords;
  }

  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters,
                                @NotNull ProcessingContext context,
                                @NotNull CompletionResultSet result) {
    for (String keyword : myKeywords) {
      result.addElement(PrioritizedLookupElement.withPriority(LookupElementBuilder.create(keyword).bold(), myPriority));
    }
  }

  /**
   * Replaces the keyword the item inserted with the live template of that id, expanded at its place; the keyword
   * stays where no such template is registered.
   */
  public static void runTemplateBasedInsertHandler(@NotNull String templateId, @NotNull InsertionContext context) {
    TemplateImpl template = TemplateSettings.getInstance().getTemplateById(templateId);
    // The lookup happens before anything is deleted, so an unknown id leaves the document
    // untouched.
    if (template == null) return;
    Editor editor = context.getEditor();
    int start = context.getStartOffset();
    // The range from start to tail is the inserted keyword: "if" inserted at offset 10 spans 10 to
    // 12. Deleting it stops the template's text from following the keyword.
    context.getDocument().deleteString(start, context.getTailOffset());
    // The template expands at the caret, so the caret is moved to where the keyword began.
    editor.getCaretModel().moveToOffset(start);
    // Committing makes the file's PSI match the document again before the template starts.
    PsiDocumentManager.getInstance(context.getProject()).commitDocument(context.getDocument());
    TemplateManager.getInstance(context.getProject()).startTemplate(editor, template);
  }
}
