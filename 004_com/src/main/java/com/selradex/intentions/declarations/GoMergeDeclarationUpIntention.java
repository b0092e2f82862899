/*
 * Offers an editor intention that merges a Go type, var or const declaration into a declaration of
 * the same class directly above it. findDeclarations finds the enclosing declaration and unwraps a
 * statement wrapper when it sits inside a function body. It then scans backward over whitespace,
 * comments and semicolons for a previous sibling of the same class. Availability and invocation
 * both rerun this search, and the pair it finds goes to
 * GoRefactorDeclarationsUtil.mergeDeclarations.
 */
package com.selradex.intentions.declarations;

import com.selradex.i18n.GoBundle;
import com.selradex.intentions.GoBaseIntentionAction;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoTypeDeclaration;
import com.selradex.psi.GoVarOrConstDeclaration;
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoMergeDeclarationUpIntention extends GoBaseIntentionAction {
  /**
   * Set only on the throwaway instance built in generatePreview, and passed through to
   * mergeDeclarations.
   */
  private boolean isPreview = false;
  
  @Override
  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  public String getText() {
    return getFamilyName();
  }

  @Override
  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  public String getFamilyName() {
    return GoBundle.message("go.intention.merge.declaration.up.name");
  }

  @Override
  public boolean startInWriteAction() {
    // False means the platform does not wrap invoke in a write action.
    return false;
  }

  @Override
  public @Nullable PsiElement getElementToMakeWritable(@NotNull PsiFile currentFile) {
    return currentFile;
  }

  @Override
  public boolean isAvailable(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) {
    if (!super.isAvailable(project, editor, element)) return false;
    return !findDeclarations(element).isEmpty();
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    List<PsiElement> declarations = findDeclarations(element);
    if (declarations.isEmpty()) return;

    GoRefactorDeclarationsUtil.mergeDeclarations(project, editor, declarations, isPreview);
  }

  @NotNull
  private static List<PsiElement> findDeclarations(@NotNull PsiElement context) {
    // Stopping at GoStatement or GoFunctionLit keeps a caret inside a nested statement or function
    // literal from reaching an outer declaration; the check below then rejects those hits.
    PsiElement rawDeclaration = PsiTreeUtil.getParentOfType(context, GoTypeDeclaration.class, GoVarOrConstDeclaration.class, GoStatement.class, GoFunctionLit.class);
    if (!(rawDeclaration instanceof GoTypeDeclaration) && !(rawDeclaration instanceof GoVarOrConstDeclaration)) return Collections.emptyList();
    Class<? extends PsiElement> declarationClass = rawDeclaration.getClass();

    PsiElement parent = rawDeclaration.getParent();
    // Inside a function body the declaration is wrapped in a statement, so siblings are compared
    // at statement level and unwrapped by findDeclarationIfStatement.
    boolean isTopLevel = !(parent instanceof GoStatement);
    PsiElement declaration = isTopLevel ? rawDeclaration : parent;

    PsiElement prev = declaration.getPrevSibling();
    while (prev != null) {
      PsiElement prevDeclaration = isTopLevel ? prev : GoRefactorDeclarationsUtil.findDeclarationIfStatement(prev);
      // Example: with "var a = 1", a newline, then "var b = 2" under the caret, the newline is
      // skipped and the var declaration matches.
      if (declarationClass.isInstance(prevDeclaration)) {
        // The earlier element comes first; inside a function both elements are the wrapping
        // statements.
        return Arrays.asList(prev, declaration);
      }
      
      // Any other element, including a declaration of a different class, ends the search with
      // nothing to merge.
      if (!GoRefactorDeclarationsUtil.isWhiteSpaceOrCommentOrSemicolon(prev)) {
        return Collections.emptyList();
      }
      
      prev = prev.getPrevSibling();
    }

    return Collections.emptyList();
  }

  @Override
  public @NotNull IntentionPreviewInfo generatePreview(@NotNull Project project,  @NotNull Editor editor, @NotNull PsiFile psiFile) {
    // A separate instance keeps the preview flag off this intention.
    GoMergeDeclarationUpIntention intention = new GoMergeDeclarationUpIntention();
    intention.isPreview = true;
    intention.findElementAndInvoke(project, editor, psiFile);
    return IntentionPreviewInfo.DIFF;
  }
}
