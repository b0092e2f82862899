package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoSimpleStatement;
import com.selradex.psi.GoVarDefinition;
import com.selradex.psi.GoVarSpec;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.stream.Collectors;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/** Turns a short variable declaration that declares nothing new, {@code a, b := x, y}, into the assignment {@code a, b = x, y}. */
public final class GoReplaceWithAssignmentStatementQuickFix implements LocalQuickFix {
  @Override
  public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getFamilyName() {
    return GoBundle.message("go.fix.replace.with.assignment.name");
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    GoVarSpec spec = PsiTreeUtil.getParentOfType(descriptor.getStartElement(), GoVarSpec.class, false);
    if (spec != null && spec.isValid()) replaceWithAssignment(project, spec);
  }

  /** Replaces the statement of the short declaration with the assignment of the same names and values. */
  public static void replaceWithAssignment(@NotNull Project project, @NotNull GoVarSpec spec) {
    PsiElement statement = spec.getParent();
    if (!(statement instanceof GoSimpleStatement)) return;
    String left = spec.getVarDefinitionList().stream().map(GoVarDefinition::getText).collect(Collectors.joining(", "));
    String right = spec.getRightExpressionsList().stream().map(GoExpression::getText).collect(Collectors.joining(", "));
    if (left.isEmpty() || right.isEmpty()) return;
    statement.replace(GoElementFactory.createAssignmentStatement(project, left, right));
  }
}
