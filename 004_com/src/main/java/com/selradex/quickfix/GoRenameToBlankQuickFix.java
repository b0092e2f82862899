/*
 * Quick fix that renames a Go named element to the blank identifier "_". Variable definitions go
 * through a PSI-tree rename, after which the enclosing spec may be rewritten as an assignment;
 * every other named element just has its name set.
 */
package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.inspections.GoInspectionUtil;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoVarDefinition;
import com.selradex.psi.GoVarSpec;
import com.selradex.refactor.util.GoRefactoringUtil;
import com.intellij.codeInspection.LocalQuickFixOnPsiElement;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class GoRenameToBlankQuickFix extends LocalQuickFixOnPsiElement {
  @Nls @NotNull
  public static String getQuickFixName() {
    String message = GoBundle.message("go.fix.rename.to.blank");
    return message;
  }

  public GoRenameToBlankQuickFix(GoNamedElement element) {
    super(element);
  }

  @NotNull
  @Override
  public String getText() {
    return getQuickFixName();
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull PsiFile psiFile, @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
    if (!startElement.isValid() || !(startElement instanceof GoNamedElement)) return;
    if (startElement instanceof GoVarDefinition) {
      // Renaming must happen before the check below, because that check inspects the definitions
      // as they stand after the rename.
      GoRefactoringUtil.renameInPsiTree((GoNamedElement)startElement, "_");
      PsiElement parent = startElement.getParent();
      // When the spec's definitions no longer count as new variables, the spec is rewritten as an
      // assignment by GoReplaceWithAssignmentStatementQuickFix.
      if (parent instanceof GoVarSpec && GoInspectionUtil.hasNoNewVariables(((GoVarSpec)parent).getVarDefinitionList())) {
        GoReplaceWithAssignmentStatementQuickFix.replaceWithAssignment(project, (GoVarSpec)parent);
      }
    }
    else {
      ((GoNamedElement)startElement).setName("_");
    }
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return getName();
  }
}
