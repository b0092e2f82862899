/*
 * Flags a constant spec whose expressions repeat, text for text, the last explicit expression list
 * of the same const block when the spec just before it had no expressions and the repeated list
 * contains at least one expression that GoPsiImplUtil.isIota accepts. The visitor walks each
 * declaration's specs in source order, carrying the last non-empty list and a flag for whether the
 * previous spec was empty. For example, in `const ( A = iota; B; C = iota )` the spec C is
 * reported.
 */
package com.selradex.inspections;

import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoConstDeclaration;
import com.selradex.psi.GoConstSpec;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.google.common.collect.Iterators;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class GoIrregularIotaInspection extends GoInspectionBase {

  @Override
  protected @NotNull PsiElementVisitor buildVisitor(final @NotNull GoProblemsHolder holder, 
                                                    @NotNull LocalInspectionToolSession session) {
    return new GoVisitor() {
      @Override
      public void visitConstDeclaration(@NotNull GoConstDeclaration o) {
        super.visitConstDeclaration(o);
        List<GoConstSpec> constSpecs = o.getConstSpecList();
        // Stays null until the first spec with expressions, so no spec before that can be
        // reported.
        List<GoExpression> lastExpressionList = null;
        boolean previousExpressionListEmpty = false;
        for (GoConstSpec spec : constSpecs) {
          List<GoExpression> expressionList = spec.getExpressionList();
          // an explicit copy of the last iota-based list written after an implicit repetition
          if (previousExpressionListEmpty &&
              lastExpressionList != null &&
              expressionList.size() == lastExpressionList.size() &&
              ContainerUtil.exists(expressionList, GoPsiImplUtil::isIota) &&
              Iterators.elementsEqual(lastExpressionList.stream().map(PsiElement::getText).iterator(),
                                      expressionList.stream().map(PsiElement::getText).iterator())) {
            holder.registerProblem(spec, message("go.inspection.problem.irregular.iota.usage"));
          }

          // A non-empty list becomes the new reference and clears the flag; empty specs keep the
          // old reference, so after several empty specs the comparison still uses the last
          // explicit list.
          if (!expressionList.isEmpty()) {
            lastExpressionList = expressionList;
            previousExpressionListEmpty = false;
            continue;
          }
          previousExpressionListEmpty = true;
        }
      }
    };
  }
}
