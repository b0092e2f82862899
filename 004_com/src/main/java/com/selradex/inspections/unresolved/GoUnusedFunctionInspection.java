/*
 * Flags function declarations that nothing references, and offers to delete them or rename them to
 * blank. The visitor runs cheap filters first: blank names, canRun, the static
 * shouldReportUnusedFunction rules and, while editing, the search-cost hook. Only after these does
 * GoInspectionUtil.isUnused search for references. Subclasses narrow or widen the scope by
 * overriding canRun and isCheapEnoughToSearch. By default only non-exported functions are checked,
 * and the search is always allowed.
 */
package com.selradex.inspections.unresolved;

import com.selradex.documentation.GoDocumentationProvider;
import com.selradex.execution.testing.GoTestFinder;
import com.selradex.execution.testing.GoTestFunctionType;
import com.selradex.inspections.GoInspectionUtil;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.quickfix.GoDeleteQuickFix;
import com.selradex.quickfix.GoRenameToBlankQuickFix;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;

public class GoUnusedFunctionInspection extends GoInspectionBase {
  @Override
  @NotNull
  protected PsiElementVisitor buildVisitor(@NotNull GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new GoVisitor() {
      @Override
      public void visitFunctionDeclaration(@NotNull GoFunctionDeclaration o) {
        if (o.isBlank()) return;
        if (!canRun(o)) return;
        if (!shouldReportUnusedFunction(o)) return;
        // Batch runs bypass this cost check, so an expensive search is only avoided during
        // on-the-fly highlighting.
        if (holder.isOnTheFly() && !isCheapEnoughToSearch(o)) {
          return;
        }

        if (GoInspectionUtil.isUnused(o)) {
          PsiElement id = o.getIdentifier();
          // The offset is relative to the declaration element, so the highlight covers just the
          // function name rather than the whole declaration.
          TextRange range = TextRange.from(id.getStartOffsetInParent(), id.getTextLength());
          holder.registerProblem(o, range,
                                 message("go.inspection.unused.function.message", REF), GoDeleteQuickFix.Fixes.DELETE_FUNCTION_FIX,
                                 new GoRenameToBlankQuickFix(o));
        }
      }
    };
  }

  protected boolean canRun(@NotNull GoFunctionDeclaration function) {
    return !function.isPublic();
  }

  protected boolean isCheapEnoughToSearch(GoNamedElement o) {
    return true;
  }

  /**
   * Returns false for main and init, for functions in test files whose names match a test function
   * kind, and for functions whose nearest preceding comment is flagged "export".
   */
  public static boolean shouldReportUnusedFunction(@NotNull GoFunctionDeclaration o) {
    GoFile file = o.getContainingFile();
    String name = o.getName();

    if (GoPsiUtil.isMainOrInitFunction(o)) {
      return false;
    }

    if (GoTestFinder.isTestFile(file) && GoTestFunctionType.fromName(name) != null) {
      return false;
    }

    if (GoPsiUtil.isFlaggedComment(ContainerUtil.getFirstItem(GoDocumentationProvider.getUpperComments(o)), "export")) {
      return false;
    }

    return true;
  }
}
