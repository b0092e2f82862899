/*
 * Reports Go line comments that have no whitespace right after the slashes, and offers a quick fix
 * that rebuilds the comment. The check runs only when the code style setting for a leading space
 * in comments is on. It removes the leading "//", checks the first remaining character, and asks
 * the formatter's line comment block whether the text can be formatted. The fix passes the text
 * after the slashes to the element factory and replaces the old comment with the result.
 */
package com.selradex.inspections;

import com.selradex.GoParserDefinition;
import com.selradex.formatter.GoLineCommentBlock;
import com.selradex.formatter.settings.GoCodeStyleSettings;
import com.selradex.i18n.GoBundle;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.application.options.CodeStyle;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public final class GoCommentLeadingSpaceInspection extends GoInspectionBase {
  @NotNull
  @Override
  protected PsiElementVisitor buildVisitor(@NotNull GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new GoVisitor() {
      @Override
      public void visitComment(@NotNull PsiComment comment) {
        super.visitComment(comment);
        // Block comments are skipped, so only // comments are checked.
        if (comment.getTokenType() != GoParserDefinition.Lazy.LINE_COMMENT) return;

        // The settings are read for the comment's own file, so the code style that applies to that
        // file decides.
        GoCodeStyleSettings settings = CodeStyle.getCustomSettings(comment.getContainingFile(), GoCodeStyleSettings.class);
        if (!settings.ADD_LEADING_SPACE_TO_COMMENTS) return;

        // Example: "//foo" becomes "foo", whose 'f' is not whitespace, so it is reported. "// foo"
        // becomes " foo" and is not reported. A bare "//" becomes "", which the isEmpty check
        // skips before charAt runs.
        String commentText = StringUtil.trimStart(comment.getText(), "//");
        if (!commentText.isEmpty() && !Character.isWhitespace(commentText.charAt(0)) &&
            GoLineCommentBlock.canBeFormatted(commentText, settings)) {
          holder.registerProblem(comment, message("go.inspection.problem.comment.should.start.with.whitespace"),
                                 new GoAddCommentLeadingSpaceQuickFix());
        }
      }
    };
  }

  /**
   * A stateless fix attached to each reported problem.
   */
  private static class GoAddCommentLeadingSpaceQuickFix implements LocalQuickFix {

    @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull
    @Override
    public String getFamilyName() {
      return GoBundle.message("go.fix.add.whitespace.name");
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      PsiElement element = descriptor.getPsiElement();
      // A null, invalid or non-comment element leaves the document untouched, because the fix
      // returns before changing anything.
      if (element == null || !element.isValid() || !(element instanceof PsiComment)) return;

      String newText = StringUtil.trimStart(element.getText(), "//");
      // For "//foo" the factory receives "foo", and the comment it builds replaces the original
      // element in the tree.
      PsiElement newComment = GoElementFactory.createLineCommentFromText(project, newText);
      element.replace(newComment);
    }
  }
}
