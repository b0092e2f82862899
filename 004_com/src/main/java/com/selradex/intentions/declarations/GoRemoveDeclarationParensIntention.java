/*
 * Rewrites a parenthesized declaration that holds exactly one spec as the same declaration without
 * parentheses. Both isAvailable and invoke find the declaration with findDeclaration and accept it
 * only through isSingleDeclarationInParens. invoke wraps the spec together with its comments,
 * builds the new declaration from it with createDeclaration, and swaps it in while
 * withVerticalScrollingSaved keeps the scroll position.
 */
package com.selradex.intentions.declarations;

import com.selradex.i18n.GoBundle;
import com.selradex.intentions.GoBaseIntentionAction;
import com.selradex.intentions.declarations.GoRefactorDeclarationsUtil.DeclarationInfo;
import com.selradex.refactor.util.GoCommentsHolder;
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

import static com.selradex.intentions.declarations.GoRefactorDeclarationsUtil.createDeclaration;
import static com.selradex.intentions.declarations.GoRefactorDeclarationsUtil.findDeclaration;
import static com.selradex.refactor.util.GoRefactoringUtil.withVerticalScrollingSaved;

/**
 * Implements the intention to remove the parentheses of a declaration where there's a single spec.
 */
public final class GoRemoveDeclarationParensIntention extends GoBaseIntentionAction {
  @Override
  public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getText() {
    @Nls(capitalization = Nls.Capitalization.Sentence)
    String familyName = getFamilyName();
    return familyName;
  }

  @Override
  public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getFamilyName() {
    return GoBundle.message("go.intention.remove.declaration.parens.name");
  }

  @Override
  public boolean isAvailable(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) {
    if (!super.isAvailable(project, editor, element)) return false;

    DeclarationInfo declarationInfo = findDeclaration(element);
    return isSingleDeclarationInParens(declarationInfo);
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    DeclarationInfo declarationInfo = findDeclaration(element);
    // The check is repeated because the PSI may have changed since isAvailable ran.
    if (!isSingleDeclarationInParens(declarationInfo)) return;

    // Index 0 exists because isSingleDeclarationInParens required exactly one spec. Wrapping the
    // spec keeps its comments with it in the new declaration.
    GoCommentsHolder<PsiElement> oldSpec = GoCommentsHolder.create(declarationInfo.specs.get(0));
    GoCommentsHolder<PsiElement> newDeclaration = createDeclaration(project, Collections.singletonList(oldSpec), declarationInfo);

    withVerticalScrollingSaved(
      editor, 
      () -> {
        // elementOnly replaces just the declaration node, without treating the comments around it
        // as part of the range.
        List<PsiElement> newElements = GoCommentsHolder.elementOnly(declarationInfo.originalElement).replace(newDeclaration);
        // If the replacement returns no elements, the caret is left where it was. Otherwise it
        // moves to the start of the first new element.
        if (!newElements.isEmpty()) {
          editor.getCaretModel().moveToOffset(newElements.get(0).getTextOffset());
        }
      }
    );
  }
  
  /**
   * A null result means the caret is not inside any declaration. A declaration with parentheses
   * qualifies only when it holds exactly one spec.
   */
  @Contract("null -> false")
  private static boolean isSingleDeclarationInParens(@Nullable DeclarationInfo declarationInfo) {
    return declarationInfo != null && declarationInfo.wrappedInParens && declarationInfo.specs.size() == 1;
  }
}
