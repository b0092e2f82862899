/*
 * Wraps a lone Go declaration spec in parentheses. isAvailable and invoke both look up the
 * declaration around the caret element and apply the same test: exactly one spec and no existing
 * parens. invoke builds a replacement declaration from that spec and the original element, and
 * swaps it in while the editor's vertical scroll is kept. It then puts the caret at the start of
 * the new text.
 */
package com.selradex.intentions.declarations;

import com.selradex.i18n.GoBundle;
import com.selradex.intentions.GoBaseIntentionAction;
import com.selradex.refactor.util.GoCommentsHolder;
import com.selradex.refactor.util.GoRefactoringUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoAddDeclarationParensIntention extends GoBaseIntentionAction {
  @Override
  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  public String getText() {
    return getFamilyName();
  }

  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  @Override
  public String getFamilyName() {
    return GoBundle.message("go.intention.add.declaration.parens.name");
  }

  @Override
  public boolean isAvailable(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) {
    if (!super.isAvailable(project, editor, element)) return false;
    GoRefactorDeclarationsUtil.DeclarationInfo declarationInfo = GoRefactorDeclarationsUtil.findDeclaration(element);
    return isSingleDeclarationWithNoParens(declarationInfo);
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    GoRefactorDeclarationsUtil.DeclarationInfo declarationInfo = GoRefactorDeclarationsUtil.findDeclaration(element);
    // The test is repeated here so invoke returns without edits when the declaration no longer
    // qualifies.
    if (!isSingleDeclarationWithNoParens(declarationInfo)) return;
    
    // The single spec is paired with the original declaration element; get(0) cannot fail because
    // the test above requires exactly one spec.
    GoCommentsHolder<PsiElement> newSpec = GoCommentsHolder.create(declarationInfo.specs.get(0), declarationInfo.originalElement);
    GoCommentsHolder<PsiElement> newDeclaration = 
      GoRefactorDeclarationsUtil.createDeclaration(project, Collections.singletonList(newSpec), declarationInfo, true);
    GoRefactoringUtil.withVerticalScrollingSaved(editor, () -> {
      List<PsiElement> newElements = GoCommentsHolder.create(declarationInfo.originalElement).replace(newDeclaration);
      // An empty result from replace leaves the caret where it was.
      if (!newElements.isEmpty()) {
        editor.getCaretModel().moveToOffset(newElements.get(0).getTextOffset());
      }
    });
  }

  @Contract("null -> false")
  private static boolean isSingleDeclarationWithNoParens(@Nullable GoRefactorDeclarationsUtil.DeclarationInfo declarationInfo) {
    // For example, a declaration already in parens, or one holding two specs, yields false.
    return declarationInfo != null && !declarationInfo.wrappedInParens && declarationInfo.specs.size() == 1;
  }
}
