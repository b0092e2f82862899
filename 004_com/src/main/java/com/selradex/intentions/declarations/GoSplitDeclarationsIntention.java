/*
 * Splits a parenthesized type, var or const declaration into two at the spec holding the caret.
 * findDeclarationAndSpecIndex finds that spec and its position in the declaration's spec list.
 * isAvailable and invoke both require the position to be above zero. invoke lets
 * cancelSplitDueToIotaInitializers stop the split, then splits and replaces the original element
 * inside one write action.
 */
package com.selradex.intentions.declarations;

import com.selradex.i18n.GoBundle;
import com.selradex.intentions.GoBaseIntentionAction;
import com.selradex.intentions.declarations.GoRefactorDeclarationsUtil.DeclarationInfo;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoVarOrConstSpec;
import com.selradex.refactor.util.GoCommentsHolder;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.selradex.intentions.declarations.GoRefactorDeclarationsUtil.cancelSplitDueToIotaInitializers;
import static com.selradex.intentions.declarations.GoRefactorDeclarationsUtil.replace;
import static com.selradex.intentions.declarations.GoRefactorDeclarationsUtil.split;

/**
 * Converts
 * <code>var ( one int; two int; three int )</code>
 * into
 * <code>var one int
 * var ( two int; three int )</code>
 */
public final class GoSplitDeclarationsIntention extends GoBaseIntentionAction {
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
    return GoBundle.message("go.intention.split.declarations.name");
  }

  /**
   * No write action is opened before invoke, so the iota check runs first. The edit is wrapped in
   * WriteAction.run.
   */
  @Override
  public boolean startInWriteAction() {
    return false;
  }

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
    Pair<DeclarationInfo, Integer> pair = findDeclarationAndSpecIndex(element);
    // Index 0 means the caret is in the first spec, and nothing precedes it to split off. A spec
    // missing from the list gives -1 and is rejected as well.
    return pair != null && pair.second > 0;
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element)
    throws IncorrectOperationException {
    Pair<DeclarationInfo, Integer> pair = findDeclarationAndSpecIndex(element);
    if (pair == null || pair.second <= 0) return;
    DeclarationInfo declarationInfo = pair.first;
    int specIndex = pair.second;

    // When the iota check reports cancellation, invoke returns before any write action starts.
    if (cancelSplitDueToIotaInitializers(declarationInfo, specIndex, project)) return;

    WriteAction.run(() -> {
      // Only index specIndex - 1 matches, so the cut falls just before the caret's spec. In "var (
      // one; two; three )" with the caret on two, specIndex is 1 and the predicate matches 0,
      // matching the class comment.
      List<GoCommentsHolder<PsiElement>> newDeclarations = split(declarationInfo, index -> index == specIndex - 1);
      replace(editor, declarationInfo.originalElement, newDeclarations, 1);
    });
  }

  @Nullable
  private static Pair<DeclarationInfo, Integer> findDeclarationAndSpecIndex(@NotNull PsiElement context) {
    // The search is strict, starting at the context's parent. It stops at a statement or function
    // literal, and the check below rejects those.
    PsiElement spec = PsiTreeUtil.getParentOfType(context,
                                                  GoTypeSpec.class, GoVarOrConstSpec.class, GoStatement.class, GoFunctionLit.class);
    if (!(spec instanceof GoTypeSpec) && !(spec instanceof GoVarOrConstSpec)) return null;
    DeclarationInfo declarationInfo = GoRefactorDeclarationsUtil.findDeclaration(spec);
    // indexOf can return -1 if the spec is not among the declaration's specs. The callers reject
    // that through their "> 0" test.
    return declarationInfo != null ? Pair.pair(declarationInfo, declarationInfo.specs.indexOf(spec)) : null;
  }
}
