package com.selradex.highlighting.legacyErrorInspections;

import com.selradex.inspections.core.GoInspectionProblemUtil;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoAssignmentStatement;
import com.selradex.psi.GoBlock;
import com.selradex.psi.GoLeftHandExprList;
import com.selradex.psi.GoReferencesSearch;
import com.selradex.psi.GoVarDefinition;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoVarReference;
import com.selradex.quickfix.GoRenameToBlankQuickFix;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Processor;

import org.jetbrains.annotations.NotNull;

/**
 * Reports a local variable that is declared and never read, a compile error in Go: assigning to it is no read, but
 * "x++" and "x += 1" are. Package-level variables are left to GoUnusedGlobalVariableInspection, which uses the same
 * checks.
 */
public class GoUnusedVariableInspection extends GoVisitor {
  private final @NotNull GoProblemsHolder myHolder;

  public GoUnusedVariableInspection(@NotNull GoProblemsHolder holder) {
    myHolder = holder;
  }

  @Override
  public void visitVarDefinition(@NotNull GoVarDefinition o) {
    if (shouldCheck(o, false) && isUnused(o, myHolder.isOnTheFly())) {
      myHolder.registerProblem(o, GoInspectionProblemUtil.message("go.error.annotator.declared.and.not.used", o.getName()),
                               getUnusedVariableFixes(o));
    }
  }

  /**
   * Whether the variable is one to check: not blank, and local (inside a body) or, with global, at package level and
   * unexported (an exported one may be read by other packages).
   */
  public static boolean shouldCheck(@NotNull GoVarDefinition o, boolean global) {
    if (o.isBlank()) return false;
    boolean isGlobal = PsiTreeUtil.getParentOfType(o, GoBlock.class) == null;
    return global ? isGlobal && !o.isPublic() : !isGlobal;
  }

  /** Whether nothing in the variable's use scope reads it. */
  public static boolean isUnused(@NotNull GoVarDefinition o, boolean onTheFly) {
    // a variable redeclared by ":=" is checked at its first definition, and a redeclaration is no read of it
    if (o.getReference() instanceof GoVarReference redeclared && redeclared.resolve() != o) return false;
    return GoReferencesSearch.search(o, o.getUseScope())
      .forEach((Processor<PsiReference>)reference -> reference instanceof GoVarReference || !isRead(reference.getElement()));
  }

  private static boolean isRead(@NotNull PsiElement element) {
    PsiElement parent = element.getParent();
    return !(parent instanceof GoLeftHandExprList && parent.getParent() instanceof GoAssignmentStatement assignment
             && assignment.getAssignOp().getAssign() != null);
  }

  public static @NotNull LocalQuickFix @NotNull [] getUnusedVariableFixes(@NotNull GoVarDefinition o) {
    // "switch _ := v.(type)" is no Go: a type switch's guard loses the variable and its ":=" instead
    PsiElement assign = o.getParent() instanceof com.selradex.psi.GoTypeSwitchGuard ? PsiTreeUtil.skipWhitespacesAndCommentsForward(o) : null;
    if (assign != null) {
      String name = com.selradex.i18n.GoBundle.message("go.fix.delete.name", com.selradex.i18n.GoBundle.message("go.terms.variable"));
      PsiElement end = assign.getNextSibling() instanceof com.intellij.psi.PsiWhiteSpace space ? space : assign;
      return new LocalQuickFix[]{new com.selradex.quickfix.GoDeleteRangeQuickFix(o, end, name)};
    }
    return new LocalQuickFix[]{new GoRenameToBlankQuickFix(o)};
  }
}
