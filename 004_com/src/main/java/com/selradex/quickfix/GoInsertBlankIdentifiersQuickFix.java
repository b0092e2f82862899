/*
 * Quick fix that appends a fixed number of blank identifiers to the left side of a var spec, const
 * spec or assignment. The count is set at construction. applyFix finds the last name on the left
 * as an anchor, then adds a comma followed by "_" once per count. For example, with a count of 1,
 * "a, b = f()" becomes "a, b, _ = f()".
 */
package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoAssignmentStatement;
import com.selradex.psi.GoConstSpec;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoLeftHandExprList;
import com.selradex.psi.GoVarSpec;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public final class GoInsertBlankIdentifiersQuickFix implements LocalQuickFix {
  private final int myCountOfBlankIdentifiersToInsert;

  @Nls
  @NotNull
  public static String getQuickFixName() {
    return GoBundle.message("go.fix.insert.blank.identifiers.name");
  }

  public GoInsertBlankIdentifiersQuickFix(int countOfBlankIdentifiersToInsert) {
    myCountOfBlankIdentifiersToInsert = countOfBlankIdentifiersToInsert;
  }

  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  @Override
  public String getFamilyName() {
    return getQuickFixName();
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    PsiElement element = descriptor.getPsiElement();
    // The reported element may be an expression inside the statement, so its parent is used to
    // reach the spec or assignment.
    if (element instanceof GoExpression && element.isValid()) {
      element = element.getParent();
    }

    PsiElement insertAfter = null;

    if (element instanceof GoVarSpec) {
      insertAfter = ContainerUtil.getLastItem(((GoVarSpec)element).getVarDefinitionList());
    }

    if (element instanceof GoConstSpec) {
      insertAfter = ContainerUtil.getLastItem(((GoConstSpec)element).getConstDefinitionList());
    }

    if (element instanceof GoAssignmentStatement) {
      // element is switched to the left-hand list because the new nodes must be added to the node
      // that owns the anchor expression.
      element = ((GoAssignmentStatement)element).getLeftHandExprList();
      insertAfter = ContainerUtil.getLastItem(((GoLeftHandExprList)element).getExpressionList());
    }

    // Other parents, or an empty definition list, leave nothing to anchor on, so no change is
    // made.
    if (insertAfter == null) return;
    int insertedCount = 0;
    // Each pass moves the anchor to the node just added, which keeps the order as ", _, _". A
    // count of zero or less inserts nothing.
    while (insertedCount < myCountOfBlankIdentifiersToInsert) {
      insertAfter = element.addAfter(GoElementFactory.createComma(project), insertAfter);
      insertAfter = element.addAfter(GoElementFactory.createIdentifierFromText(project, "_"), insertAfter);
      insertedCount++;
    }
  }
}
