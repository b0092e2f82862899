/*
 * For each spec in a var declaration, reports a mismatch between the number of declared names and
 * the number of initializer expressions. The shared check runs with a resolve state built on the
 * declaration's substitution context, so expression types can be resolved inside generic code.
 */
package com.selradex.highlighting.errors;

import com.selradex.highlighting.GoAnnotationHolder;
import com.selradex.psi.GoVarDeclaration;
import com.selradex.psi.GoVarSpec;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoReferenceBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;

public class GoVariableDeclarationSpecChecker extends GoSpecCheckerBase {
  public GoVariableDeclarationSpecChecker(@NotNull GoAnnotationHolder holder) {
    super(holder);
  }

  @Override
  public void visitVarDeclaration(@NotNull GoVarDeclaration varDeclaration) {
    for (GoVarSpec varSpec : varDeclaration.getVarSpecList()) {
      PsiElement context = GoReferenceBase.getSubstitutionContextOrSelf(varDeclaration);
      ResolveState state = GoPsiImplUtil.createContextOnElement(context);
      GoSpecCheckerUtil.checkAssignmentCountMismatch(varSpec, varSpec.getDefinitionList(), varSpec.getExpressionList(), myHolder, state);
    }
  }
}
