/*
 * Reports every non-blank label with no references as an error. Two quick fixes are offered:
 * rename the label to blank, or delete the label and keep the statement it labeled.
 */
package com.selradex.highlighting.errors;

import com.selradex.highlighting.GoAnnotationHolder;
import com.selradex.i18n.GoBundle;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoInspectionMessageWithI18n;
import com.selradex.psi.GoLabelDefinition;
import com.selradex.psi.GoLabeledStatement;
import com.selradex.psi.GoReferencesSearch;
import com.selradex.psi.GoStatement;
import com.selradex.quickfix.GoRenameToBlankQuickFix;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.annotation.AnnotationBuilder;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoLabelScopesSpecChecker extends GoSpecCheckerBase {
  public GoLabelScopesSpecChecker(@NotNull GoAnnotationHolder holder) {
    super(holder);
  }

  @Override
  public void visitLabelDefinition(@NotNull GoLabelDefinition o) {
    // Blank labels are never reported; they cannot be referenced by name.
    if (o.isBlank()) {
      return;
    }

    // The search covers the label's use scope and stops at the first reference found; a null
    // result means the label is unused.
    if (GoReferencesSearch.search(o, o.getUseScope(), true).findFirst() == null) {
      GoInspectionMessage message = GoInspectionMessageWithI18n.message("go.inspection.unused.label.message", code(o));
      AnnotationBuilder annotation = myHolder.newErrorAnnotation(o, message);
      // Each withQuickFix call returns the builder, so both fixes are chained onto the same
      // annotation before create().
      annotation = withQuickFix(annotation, new GoRenameToBlankQuickFix(o), o, message);
      annotation = withQuickFix(annotation, new GoDeleteLabelStatementQuickFix(o.getName()), o, message);
      annotation.create();
    }
  }

  /**
   * Deletes only the label and keeps the statement. The label name is captured when the annotation
   * is made and is used only for the displayed fix text.
   */
  private static final class GoDeleteLabelStatementQuickFix implements LocalQuickFix {
    private final String myLabelName;

    private GoDeleteLabelStatementQuickFix(@Nullable String labelName) {
      myLabelName = labelName;
    }

    @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull
    @Override
    public String getName() {
      // When the label has no name, the fix text falls back to the family name.
      return myLabelName != null ? GoBundle.message("go.fix.delete.text", GoBundle.message("go.terms.label"), myLabelName) : getFamilyName();
    }

    @Override
    public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getFamilyName() {
      return GoBundle.message("go.fix.delete.name", GoBundle.message("go.terms.label"));
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      PsiElement element = descriptor.getPsiElement();
      // The element is checked again because it may have changed or been invalidated since the
      // annotation was created.
      if (element instanceof GoLabelDefinition && element.isValid()) {
        PsiElement parent = element.getParent();
        if (parent instanceof GoLabeledStatement) {
          GoStatement innerStatement = ((GoLabeledStatement)parent).getStatement();
          if (innerStatement != null) {
            // Replacing the labeled statement with its inner statement removes the label but keeps
            // the code. If there is no inner statement, nothing is changed.
            parent.replace(innerStatement);
          }
        }
      }
    }
  }
}
