/*
 * Quick fix and intention that deletes a contiguous run of sibling PSI elements from start through
 * end, both included. The constructor only logs an error when the two ends have different parents.
 * deleteRange checks validity and the shared parent again when the fix runs and returns silently
 * if either check fails. deleteRange is static, so other code can reuse it directly.
 */
package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoDeleteRangeQuickFix extends LocalQuickFixAndIntentionActionOnPsiElement {
  private static final Logger LOG = Logger.getInstance(GoDeleteRangeQuickFix.class);

  @IntentionName private final String myName;

  public GoDeleteRangeQuickFix(@NotNull PsiElement startElement, @NotNull PsiElement endElement, @NotNull @IntentionName String name) {
    super(startElement, endElement);

    if (!startElement.getParent().equals(endElement.getParent())) {
      LOG.error("Cannot delete range of elements with different parents");
    }

    myName = name;
  }

  @Override
  public @NotNull String getText() {
    // The caller-supplied name is the visible text; the family name stays fixed so all range
    // deletions group together.
    return myName;
  }

  @Override
  public @Nls @NotNull String getFamilyName() {
    return GoBundle.message("go.fix.delete.range.name");
  }

  @Override
  public void invoke(@NotNull Project project,
                     @NotNull PsiFile psiFile,
                     @Nullable("is null when called from inspection") Editor editor,
                     @NotNull PsiElement start, @NotNull PsiElement end) {
    deleteRange(start, end);
  }

  public static void deleteRange(@NotNull PsiElement start, @NotNull PsiElement end) {
    if (!start.isValid() || !end.isValid()) return;
    PsiElement parent = start.getParent();
    if (parent == null || !parent.equals(end.getParent())) return;
    // removeRange stops before its second argument, so passing end's next sibling keeps end
    // inclusive. When end is its parent's last child that sibling is null, and the removal runs to
    // the end of the parent.
    parent.getNode().removeRange(start.getNode(), end.getNode().getTreeNext());
  }
}
