/*
 * Links a function's results to its return values for highlight usages. createForElement turns the
 * caret position inside the result list into a zero-based index and the total number of results.
 * computeUsages then marks the result, plus the expression at that index in each return statement
 * of the same function whose expression count equals that total.
 */
package com.selradex.highlighting.exitpoint;

import com.selradex.psi.GoExpression;
import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoResult;
import com.selradex.psi.GoReturnStatement;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoSignatureOwner;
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
 * From a result of a function's signature, highlights that result and the expression each return statement of the
 * function gives for it (returns with another number of expressions, like a bare return, are left out).
 */
final class GoReturnParametersHandler extends HighlightUsagesHandlerBase<PsiElement> {
  private final @NotNull PsiElement myTarget;
  /**
   * The highlighted source: the whole result when it is a single unnamed type, otherwise the
   * parameter declaration that holds the caret.
   */
  private final @NotNull PsiElement myResult;
  private final @NotNull GoSignatureOwner myFunction;
  /**
   * The zero-based position, among all results, of the result under the caret.
   */
  private final int myIndex;
  /**
   * The number of results the signature declares. A return must give exactly this many expressions
   * to be marked.
   */
  private final int myCount;

  private GoReturnParametersHandler(@NotNull Editor editor, @NotNull PsiFile file, @NotNull PsiElement target,
                                    @NotNull PsiElement result, @NotNull GoSignatureOwner function, int index, int count) {
    super(editor, file);
    myTarget = target;
    myResult = result;
    myFunction = function;
    myIndex = index;
    myCount = count;
  }

  static @Nullable HighlightUsagesHandlerBase<PsiElement> createForElement(@NotNull Editor editor, @NotNull PsiFile file,
                                                                          @NotNull PsiElement target) {
    GoResult result = PsiTreeUtil.getParentOfType(target, GoResult.class);
    // Only a result placed directly in a signature qualifies.
    if (result == null || !(result.getParent() instanceof GoSignature signature)) return null;
    GoSignatureOwner function = GoFunctionExitPointHandler.enclosingFunction(signature);
    // The signature must be the function's own. In a function type, such as a parameter of type
    // func() int, the enclosing function has a different signature, so no handler is made.
    if (function == null || function.getSignature() != signature) return null;

    GoParameters parameters = result.getParameters();
    // A single result without parentheses, as in func f() int, gives index 0 of 1. With no type
    // either, no handler is made.
    if (parameters == null) {
      return result.getType() != null ? new GoReturnParametersHandler(editor, file, target, result, function, 0, 1) : null;
    }
    GoParameterDeclaration declaration = PsiTreeUtil.getParentOfType(target, GoParameterDeclaration.class);
    // A caret outside any declaration, for example on a parenthesis, yields no handler.
    if (declaration == null) return null;
    // a declaration "a, b int" stands for as many results as it names, one when it names none
    int index = 0;
    int count = 0;
    for (GoParameterDeclaration d : parameters.getParameterDeclarationList()) {
      // Example: (a, b int, err error) gives sizes 2 and 1, so count 3. A caret on b gives index
      // 1, and a caret on err gives index 2. For (int, error), each unnamed declaration counts as
      // one.
      int size = Math.max(1, d.getParamDefinitionList().size());
      if (d == declaration) {
        // A caret on the declaration's type, rather than on a name, falls back to the
        // declaration's first result.
        index = count;
        for (int i = 0; i < d.getParamDefinitionList().size(); i++) {
          if (PsiTreeUtil.isAncestor(d.getParamDefinitionList().get(i), target, false)) index = count + i;
        }
      }
      count += size;
    }
    // The whole declaration is highlighted, so a caret on b marks all of a, b int.
    return new GoReturnParametersHandler(editor, file, target, declaration, function, index, count);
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
    addOccurrence(myResult);
    PsiElement body = myFunction.getBlockIfExists();
    if (body == null) return;
    // Returns in nested function literals are found as well, and the enclosing-function check
    // drops them.
    for (GoReturnStatement statement : PsiTreeUtil.findChildrenOfType(body, GoReturnStatement.class)) {
      if (GoFunctionExitPointHandler.enclosingFunction(statement) != myFunction) continue;
      List<GoExpression> expressions = statement.getExpressionList();
      // A bare return gives 0 expressions and is skipped. A return of one multi-valued call gives
      // 1 expression and is marked only when the function has a single result.
      if (expressions.size() == myCount) addOccurrence(expressions.get(myIndex));
    }
  }
}
