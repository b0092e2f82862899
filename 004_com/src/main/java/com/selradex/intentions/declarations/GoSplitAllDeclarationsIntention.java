/*
 * Splits a parenthesized declaration group into separate declarations, one per spec, as in the
 * class comment. Both isAvailable and invoke find the enclosing declaration through
 * findDeclaration and require it to be in parens with more than two specs. invoke first lets
 * cancelSplitDueToIotaInitializers stop the split. Only after that does it split every spec and
 * swap the original element for the results inside one write action.
 */
package com.selradex.intentions.declarations;

import com.selradex.i18n.GoBundle;
import com.selradex.intentions.GoBaseIntentionAction;
import com.selradex.intentions.declarations.GoRefactorDeclarationsUtil.DeclarationInfo;
import com.selradex.refactor.util.GoCommentsHolder;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.IncorrectOperationException;

import java.util.List;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.selradex.intentions.declarations.GoRefactorDeclarationsUtil.cancelSplitDueToIotaInitializers;
import static com.selradex.intentions.declarations.GoRefactorDeclarationsUtil.findDeclaration;
import static com.selradex.intentions.declarations.GoRefactorDeclarationsUtil.replace;
import static com.selradex.intentions.declarations.GoRefactorDeclarationsUtil.split;

/**
 * Converts
 * <code>const ( one = 1; two = 2 )</code>
 * into
 * <code>const one = 1
 * const two = 2</code>
 *
 * One more example:
 * <pre>
 * import (
 *     // Comment with a blank line before it
 *
 *     "os"   // Comment of the import
 * )
 * </pre>
 * into
 * <pre>
 * // Comment with a blank line before it
 *
 * import "os" // Comment of the import
 * </pre>
 */
public final class GoSplitAllDeclarationsIntention extends GoBaseIntentionAction {
  @NotNull
  @Override
  @Nls(capitalization = Nls.Capitalization.Sentence)
  public String getText() {
    return getFamilyName();
  }

  @NotNull
  @Override
  @Nls(capitalization = Nls.Capitalization.Sentence)
  public String getFamilyName() {
    return GoBundle.message("go.intention.split.all.declarations.name");
  }

  /**
   * Returning false means the platform opens no write action before invoke, so the iota check runs
   * outside one. The edit itself is wrapped in WriteAction.run below.
   */
  @Override
  public boolean startInWriteAction() {
    return false;
  }

  /**
   * The whole current file is reported as what must be writable, not just the element at the
   * caret.
   */
  @Nullable
  @Override
  public PsiElement getElementToMakeWritable(@NotNull PsiFile currentFile) {
    return currentFile;
  }

  @Override
  public boolean isAvailable(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) {
    if (!super.isAvailable(project, editor, element)) {
      return false;
    }
    DeclarationInfo declarationInfo = GoRefactorDeclarationsUtil.findDeclaration(element);
    return isManyDeclarationsInParens(declarationInfo);
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element)
    throws IncorrectOperationException {
    DeclarationInfo declarationInfo = findDeclaration(element);
    // Repeats the isAvailable test, so invoke changes nothing when the declaration does not
    // qualify.
    if (!isManyDeclarationsInParens(declarationInfo)) return;

    // When the iota check reports cancellation, invoke returns before any write action starts.
    if (cancelSplitDueToIotaInitializers(declarationInfo, 1, project)) return;

    WriteAction.run(() -> {
      // The predicate is true for every spec index. In GoSplitDeclarationsIntention it is true for
      // a single index only.
      List<GoCommentsHolder<PsiElement>> newDeclarations = split(declarationInfo, specIndex -> true);
      replace(editor, declarationInfo.originalElement, newDeclarations, 0);
    });
  }

  @Contract("null -> false")
  private static boolean isManyDeclarationsInParens(@Nullable DeclarationInfo declarationInfo) {
    // The count must exceed two. A group of three specs qualifies, while a group of two specs does
    // not.
    return declarationInfo != null && declarationInfo.wrappedInParens && declarationInfo.specs.size() > 2;
  }
}
