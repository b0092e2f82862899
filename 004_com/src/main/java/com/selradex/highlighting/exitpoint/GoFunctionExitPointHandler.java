package com.selradex.highlighting.exitpoint;

import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoReturnStatement;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.codeInsight.highlighting.HighlightUsagesHandlerBase;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Consumer;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Highlights the exit points of the function around a 'return', a 'func' keyword or a panic call: its 'func' keyword,
 * every return statement and every panic call of its own body (those of nested function literals belong to them).
 */
final class GoFunctionExitPointHandler extends HighlightUsagesHandlerBase<PsiElement> {
  private final @NotNull PsiElement myTarget;
  private final @NotNull GoSignatureOwner myFunction;

  private GoFunctionExitPointHandler(@NotNull Editor editor, @NotNull PsiFile file, @NotNull PsiElement target,
                                     @NotNull GoSignatureOwner function) {
    super(editor, file);
    myTarget = target;
    myFunction = function;
  }

  static @Nullable HighlightUsagesHandlerBase<PsiElement> createForElement(@NotNull Editor editor, @NotNull PsiFile file,
                                                                          @NotNull PsiElement target) {
    GoSignatureOwner function = enclosingFunction(target);
    // a 'func' of a function type has no body and so no exit points
    return function != null ? new GoFunctionExitPointHandler(editor, file, target, function) : null;
  }

  /** The function declaration or literal whose body holds the element, or whose 'func' keyword it is. */
  static @Nullable GoSignatureOwner enclosingFunction(@NotNull PsiElement element) {
    return PsiTreeUtil.getParentOfType(element, GoFunctionOrMethodDeclaration.class, GoFunctionLit.class);
  }

  @Override
  public @NotNull List<PsiElement> getTargets() {
    return List.of(myTarget);
  }

  @Override
  protected void selectTargets(@NotNull List<? extends PsiElement> targets,
                               @NotNull Consumer<? super List<? extends PsiElement>> selectionConsumer) {
    selectionConsumer.consume(targets);
  }

  @Override
  public void computeUsages(@NotNull List<? extends PsiElement> targets) {
    addOccurrence(myFunction instanceof GoFunctionLit lit ? lit.getFunc() : ((GoFunctionOrMethodDeclaration)myFunction).getFunc());
    PsiElement body = myFunction.getBlockIfExists();
    if (body == null) return;
    for (PsiElement e : PsiTreeUtil.findChildrenOfAnyType(body, GoReturnStatement.class, GoCallExpr.class)) {
      if (enclosingFunction(e) != myFunction) continue;
      if (e instanceof GoReturnStatement || GoPsiImplUtil.isPanic((GoCallExpr)e)) addOccurrence(e);
    }
  }
}
