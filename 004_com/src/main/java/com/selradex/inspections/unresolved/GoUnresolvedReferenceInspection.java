package com.selradex.inspections.unresolved;

import com.selradex.codeInsight.imports.GoImportPackageQuickFix;
import com.selradex.inspections.unresolved.introduceFunctionOrMethod.GoIntroduceFunctionOrMethodFix;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFieldName;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.quickfix.GoIntroduceFieldQuickFix;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoReferenceExpressionBase;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoVisitor;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Reports a package qualifier ("strings" in "strings.ToUpper") that resolves to nothing, with the fix that imports
 * a package of that name where one is found; and a name that resolves to nothing, with the fixes that create it: a
 * function of a call (in this package or the qualifier's), a method or a field of the qualifier's type, a field of a
 * keyed struct literal, a parameter of the enclosing function; a type name that resolves to nothing; and an import path
 * that names no package.
 */
public final class GoUnresolvedReferenceInspection extends GoInspectionBase {
  @NotNull
  @Override
  protected PsiElementVisitor buildVisitor(@NotNull GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new GoVisitor() {
      @Override
      public void visitReferenceExpression(@NotNull GoReferenceExpression o) {
        super.visitReferenceExpression(o);
        checkQualifier(o, holder);
        checkReference(o, holder);
      }

      @Override
      public void visitFieldName(@NotNull GoFieldName o) {
        super.visitFieldName(o);
        if (o.resolve() != null) return;
        GoIntroduceFieldQuickFix fix = new GoIntroduceFieldQuickFix(o.getIdentifier());
        if (fix.isAvailable(o.getProject(), o.getContainingFile(), o.getIdentifier(), o.getIdentifier())) {
          holder.registerProblem(o.getIdentifier(), message("go.inspection.unresolved.reference", o.getIdentifier().getText()),
                                 ProblemHighlightType.LIKE_UNKNOWN_SYMBOL, fix);
        }
      }

      @Override
      public void visitImportSpec(@NotNull GoImportSpec o) {
        super.visitImportSpec(o);
        // an import path that names no package ("C" is cgo's, not a package)
        if (o.isCImport() || o.getPath().isEmpty() || !o.resolve(ResolveState.initial()).isEmpty()) return;
        PsiElement literal = o.getStringLiteral();
        holder.registerProblem(o, message("go.inspection.unresolved.reference", o.getPath()), ProblemHighlightType.LIKE_UNKNOWN_SYMBOL,
                               TextRange.from(literal.getStartOffsetInParent() + 1, o.getPath().length()));
      }

      @Override
      public void visitTypeReferenceExpression(@NotNull GoTypeReferenceExpression o) {
        super.visitTypeReferenceExpression(o);
        checkQualifier(o, holder);
        checkTypeReference(o, holder);
      }
    };
  }

  /**
   * A name that resolves to nothing, where a fix can create it; a qualified one only where the qualifier resolves (to a
   * package, or to a value of a known type), since otherwise the qualifier is what is reported.
   */
  private static void checkReference(@NotNull GoReferenceExpression o, @NotNull GoProblemsHolder holder) {
    if (o.getParent() instanceof GoReferenceExpressionBase parent && parent.getQualifier() == o) return;
    String name = o.getIdentifier().getText();
    PsiReference reference = o.getReference();
    if ("_".equals(name) || reference == null || reference.resolve() != null) return;
    boolean call = o.getParent() instanceof GoCallExpr callExpr && callExpr.getExpression() == o;
    List<LocalQuickFix> fixes = new ArrayList<>();
    if (o.getQualifier() == null) {
      if (call) fixes.add(new GoIntroduceFunctionOrMethodFix.GoIntroduceSamePackageFunctionFix(o, name));
      if (PsiTreeUtil.getParentOfType(o, GoFunctionOrMethodDeclaration.class) != null) fixes.add(new GoCreateParameterQuickFix(o, name));
    }
    else if (GoPsiUtil.getPackageQualifier(o) != null) {
      if (call) fixes.add(new GoIntroduceFunctionOrMethodFix.GoIntroduceOtherPackageFunctionFix(o, name));
    }
    else {
      GoExpression qualifier = o.getExpressionQualifier();
      if (qualifier == null || qualifier.getGoType(null) == null) return;
      if (call) fixes.add(new GoIntroduceFunctionOrMethodFix.GoIntroduceMethodFix(o, name));
      else if (GoIntroduceFieldQuickFix.findStructByReferenceExpression(o) != null) fixes.add(new GoIntroduceFieldQuickFix(o.getIdentifier()));
    }
    if (fixes.isEmpty()) return;
    holder.registerProblem(o.getIdentifier(), message("go.inspection.unresolved.reference", name),
                           ProblemHighlightType.LIKE_UNKNOWN_SYMBOL, fixes.toArray(LocalQuickFix.EMPTY_ARRAY));
  }

  /** A type name that resolves to nothing; a qualified one only where the qualifier names a Go package (not "C"). */
  private static void checkTypeReference(@NotNull GoTypeReferenceExpression o, @NotNull GoProblemsHolder holder) {
    if (o.getParent() instanceof GoReferenceExpressionBase parent && parent.getQualifier() == o) return;
    if (o.getQualifier() instanceof GoReferenceExpressionBase qualifier &&
        !(qualifier.resolve() instanceof com.selradex.psi.GoImportSpec spec && !spec.isCImport())) return;
    PsiReference reference = o.getReference();
    if ("_".equals(o.getIdentifier().getText()) || reference == null || reference.resolve() != null) return;
    holder.registerProblem(o.getIdentifier(), message("go.inspection.unresolved.reference", o.getIdentifier().getText()),
                           ProblemHighlightType.LIKE_UNKNOWN_SYMBOL);
  }

  private static void checkQualifier(@NotNull GoReferenceExpressionBase o, @NotNull GoProblemsHolder holder) {
    if (o.getQualifier() != null || !(o.getParent() instanceof GoReferenceExpressionBase parent) || parent.getQualifier() != o) return;
    PsiReference reference = o.getReference();
    if (reference == null || reference.resolve() != null) return;
    GoImportPackageQuickFix fix = new GoImportPackageQuickFix(reference);
    LocalQuickFix[] fixes = fix.isAvailable(o.getProject(), null, o.getContainingFile()) ? new LocalQuickFix[]{fix} : LocalQuickFix.EMPTY_ARRAY;
    holder.registerProblem(o.getIdentifier(), message("go.inspection.unresolved.reference", o.getIdentifier().getText()),
                           ProblemHighlightType.LIKE_UNKNOWN_SYMBOL, fixes);
  }
}
