/*
 * Reports misplaced, duplicate or inconsistent //go:build directive comments. Reporting is
 * configured through options taken from the module's Go SDK. Each go:build comment is checked in
 * order: it must come before the package clause, be the first element on its line, and not follow
 * another go:build directive. After that, the file's +build comments are either reported as
 * missing or compared with the directive. The two nested quick fixes both repair a directive by
 * canonicalizing it with the build-directive post-format processor.
 */
package com.selradex.highlighting.errors;

import com.selradex.formatter.GoBuildDirectivePostFormatProcessor;
import com.selradex.formatter.GoFormatterUtil;
import com.selradex.highlighting.GoAnnotationHolder;
import com.selradex.i18n.GoBundle;
import com.selradex.inspections.buildTag.GoBuildDirectiveOptions;
import com.selradex.inspections.buildTag.GoBuildElement;
import com.selradex.inspections.buildTag.GoBuildTagUtil;
import com.selradex.inspections.core.GoInspectionMessageWithI18n;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoPackageClause;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.quickfix.GoDeleteQuickFix;
import com.selradex.quickfix.GoPlaceBeforePackageQuickFix;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoTargetSdkVersionProvider;
import com.selradex.util.GoUtil;
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.lang.annotation.AnnotationBuilder;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.ObjectUtils;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoBuildDirectiveSpecChecker extends GoSpecCheckerBase {
  public GoBuildDirectiveSpecChecker(@NotNull GoAnnotationHolder holder) {
    super(holder);
  }

  @Override
  public void visitComment(@NotNull PsiComment comment) {
    super.visitComment(comment);
    GoSdk sdk = GoSdkService.getInstance(comment.getProject()).getSdk(GoUtil.module(comment));
    GoBuildDirectiveOptions options = sdk.getGoBuildDirectiveOptions();
    // When every reporting option is off, there is nothing to report, so the comment is left alone
    // before any directive parsing happens.
    if (!options.isReportMisplacedDirective() &&
        !options.isReportMissingPlusBuildTags() &&
        !options.isReportSemanticErrors()) {
      return;
    }
    if (!GoPsiUtil.isGoBuildDirective(comment)) return;

    GoFile file = ObjectUtils.tryCast(comment.getContainingFile(), GoFile.class);
    GoPackageClause pkg = file != null ? file.getPackage() : null;
    // Without a package clause there is no reference point for placement, so such files are
    // skipped.
    if (pkg == null) return;
    // Offsets decide placement. For example, a clause ending at offset 20 and a directive starting
    // at 25 means the directive follows the package, and the fix moves it before the package
    // clause.
    if (comment.getTextRange().getStartOffset() > pkg.getTextRange().getEndOffset()) {
      myHolder.newErrorAnnotation(comment.getTextRange(), GoInspectionMessageWithI18n.message("go.error.go.build.after.package"))
        .withFix(new GoPlaceBeforePackageQuickFix(comment, "go:build"))
        .create();
      return;
    }
    else if (!GoFormatterUtil.isFirstElementOnLine(comment)) {
      myHolder.newErrorAnnotation(comment.getTextRange(), GoInspectionMessageWithI18n.message("go.error.go.build.non.first.element")).create();
      return;
    }
    else if (options.isReportSemanticErrors() && hasGoBuildDirectiveBefore(comment)) {
      GoInspectionMessageWithI18n msg = GoInspectionMessageWithI18n.message("go.error.go.build.only.one.allowed");
      AnnotationBuilder annotation = myHolder.newErrorAnnotation(comment.getTextRange(), msg);
      withQuickFix(annotation, GoDeleteQuickFix.Fixes.DELETE_COMMENT_FIX, comment, msg).create();
      return;
    }

    // Reaching this point means the directive is well placed and unique, so it can be compared
    // with the +build lines.
    List<PsiComment> plusBuildComments = file.getBuildFlagElements();
    if (plusBuildComments.isEmpty()) {
      reportMissingPlusBuildComments(comment, options);
    }
    else if (options.isReportSemanticErrors()) {
      GoBuildElement goBuildConstraint = GoBuildTagUtil.parseGoBuildElement(comment);
      // An expression that cannot be parsed gets no consistency report.
      if (goBuildConstraint == null) return;
      List<String> plusBuildConstraints = GoBuildTagUtil.getPlusBuildConstraintsForGoBuildDirective(goBuildConstraint);
      // An empty list means the directive cannot be written as +build lines, so only a warning is
      // raised and no fix is offered.
      if (plusBuildConstraints.isEmpty()) {
        myHolder.newWarningAnnotation(comment.getTextRange(), GoInspectionMessageWithI18n.message("go.error.go.build.expression.is.too.complex")).create();
      }
      else if (!areEquivalent(goBuildConstraint, plusBuildComments)) {
        myHolder.newWarningAnnotation(comment.getTextRange(), GoInspectionMessageWithI18n.message("go.error.go.build.and.plus.build.lines.dont.match"))
          .withFix(new UpdatePlusBuildCommentsFix(comment)).create();
      }
    }
  }
  
  /**
   * Reports an error when missing +build tags are reported unconditionally. Otherwise it reports a
   * warning when the option applies to the directive's target Go SDK version, and otherwise
   * nothing.
   */
  private void reportMissingPlusBuildComments(@NotNull PsiComment goBuildDirective, @NotNull GoBuildDirectiveOptions options) {
    AnnotationBuilder annotation = null;
    if (options.isReportMissingPlusBuildTags()) {
      annotation = myHolder.newErrorAnnotation(goBuildDirective.getTextRange(),
                                               GoInspectionMessageWithI18n.message("go.error.go.build.without.plus.build"));
    }
    else if (options.isReportMissingPlusBuildTags(GoTargetSdkVersionProvider.getTargetGoSdkVersion(goBuildDirective))) {
      annotation = myHolder.newWarningAnnotation(goBuildDirective.getTextRange(),
                                                 GoInspectionMessageWithI18n.message("go.error.go.build.without.plus.build"));
    }

    if (annotation == null) return;
    // The fix is attached only when equivalent +build lines can be produced, since applying it
    // rewrites the directive into those lines.
    if (!GoBuildTagUtil.getPlusBuildConstraintsForGoBuildDirective((GoBuildTagUtil.parseGoBuildElement(goBuildDirective))).isEmpty()) {
      annotation = annotation.withFix(new AddPlusBuildCommentsFix(goBuildDirective));
    }
    annotation.create();
  }

  /**
   * Compares the canonical text of the directive with an expression rebuilt from the +build
   * comments. Under Objects.equals, two null results also count as equivalent.
   */
  public static boolean areEquivalent(@NotNull GoBuildElement expected,
                                @NotNull List<PsiComment> plusBuildComments) {
    return Objects.equals(GoBuildDirectivePostFormatProcessor.formatGoBuildElement(expected),
                          GoBuildDirectivePostFormatProcessor.convertToGoBuildExpression(expected.getProject(), plusBuildComments));
  }

  /**
   * Walks previous siblings only, so directives nested in other elements or after this one are not
   * considered.
   */
  private static boolean hasGoBuildDirectiveBefore(@NotNull PsiElement element) {
    PsiElement result = element.getPrevSibling();
    while (result != null) {
      if (GoPsiUtil.isGoBuildDirective(result)) return true;
      result = result.getPrevSibling();
    }
    return false;
  }

  /**
   * Offered when a go:build directive has no +build lines. It canonicalizes the directive, the
   * same as the update fix does.
   */
  @ApiStatus.Internal
  public static final class AddPlusBuildCommentsFix extends LocalQuickFixAndIntentionActionOnPsiElement {
    AddPlusBuildCommentsFix(@Nullable PsiComment element) {
      super(element);
    }

    @Override
    public @NotNull String getText() {
      return name();
    }

    @Override
    public @NotNull String getFamilyName() {
      return name();
    }

    /**
     * Used for both the displayed text and the family name, so the two always match.
     */
    public static @NotNull @IntentionName String name() {
      return GoBundle.message("go.fix.add.plus.build.comments");
    }

    @Override
    public void invoke(@NotNull Project project, @NotNull PsiFile psiFile, @Nullable Editor editor, @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
      // The fix works only on a comment element. Any other start element leaves the file
      // unchanged.
      PsiComment goBuildDirective = ObjectUtils.tryCast(startElement, PsiComment.class);
      if (goBuildDirective != null) {
        GoBuildDirectivePostFormatProcessor.canonicalize(goBuildDirective);
      }
    }
  }

  /**
   * Offered when the existing +build lines disagree with the go:build directive. It canonicalizes
   * the directive so that the two match again.
   */
  @ApiStatus.Internal
  public static final class UpdatePlusBuildCommentsFix extends LocalQuickFixAndIntentionActionOnPsiElement {
    public UpdatePlusBuildCommentsFix(@Nullable PsiComment element) {
      super(element);
    }

    @Override
    public @NotNull String getText() {
      return name();
    }

    @Override
    public @NotNull String getFamilyName() {
      return name();
    }

    public static @NotNull @IntentionName String name() {
      return GoBundle.message("go.fix.update.plus.build.comments");
    }

    @Override
    public void invoke(@NotNull Project project, @NotNull PsiFile psiFile, @Nullable Editor editor, @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
      PsiComment goBuildDirective = ObjectUtils.tryCast(startElement, PsiComment.class);
      if (goBuildDirective != null) {
        GoBuildDirectivePostFormatProcessor.canonicalize(goBuildDirective);
      }
    }
  }
}
