/*
 * Inspects Go build constraint comments and offers PSI quick fixes for what it finds. A
 * per-comment visitor flags build tag comments placed after the package clause and line comments
 * whose "+build" text looks malformed. A per-file pass collects the file's +build and go:build
 * comments. It first reports misplaced, unparsable or empty-tag +build lines, and only when none
 * were found does it compare them with a single go:build line. That comparison offers removal,
 * conversion or update fixes, depending on the SDK's build directive options and the file's target
 * SDK version.
 */
package com.selradex.inspections;

import com.selradex.GoParserDefinition;
import com.selradex.documentation.GoDocumentationProvider;
import com.selradex.formatter.GoBuildDirectivePostFormatProcessor;
import com.selradex.highlighting.errors.GoBuildDirectiveSpecChecker;
import com.selradex.i18n.GoBundle;
import com.selradex.inspections.buildTag.GoBuildDirectiveOptions;
import com.selradex.inspections.buildTag.GoBuildElement;
import com.selradex.inspections.buildTag.GoBuildTagUtil;
import com.selradex.inspections.buildTag.plusBuild.GoPlusBuildElement;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoPackageClause;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkVersion;
import com.selradex.sdk.GoTargetSdkVersionProvider;
import com.selradex.util.GoUtil;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiParserFacade;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoBuildTagInspection extends GoInspectionBase {
  @Override
  protected boolean isEnabledOnFile(@NotNull GoFile file) {
    // In unit test mode the inspection runs on every Go file; otherwise the base class decides.
    return ApplicationManager.getApplication().isUnitTestMode() || super.isEnabledOnFile(file);
  }

  /**
   * Removes the comment and the line break after it so no empty line is left. Whitespace that is
   * exactly "\n" is deleted. Whitespace such as "\n\n  " is replaced by "\n  ", so only one
   * newline is stripped. Whitespace that does not start with a newline is kept.
   */
  public static void deleteCommentAndNextWhitespace(@NotNull PsiElement comment) {
    PsiElement next = comment.getNextSibling();
    if (next instanceof PsiWhiteSpace) {
      String whiteSpaceText = next.getText();
      if ("\n".equals(whiteSpaceText)) {
        next.delete();
      }
      else if (whiteSpaceText.startsWith("\n")) {
        PsiElement whitespace = PsiParserFacade.getInstance(comment.getProject())
          .createWhiteSpaceFromText(StringUtil.trimStart(next.getText(), "\n"));
        next.replace(whitespace);
      }
    }
    comment.delete();
  }

  @NotNull
  private static List<PsiComment> collectPlusBuildComments(@NotNull ProblemDescriptor descriptor) {
    List<PsiComment> result = new ArrayList<>();
    GoFile file = getGoFile(descriptor);
    if (file != null) {
      GoBuildDirectivePostFormatProcessor.collectBuildComments(file, result, new ArrayList<>());
    }
    return result;
  }

  @Nullable
  private static GoFile getGoFile(@NotNull ProblemDescriptor descriptor) {
    PsiElement element = descriptor.getPsiElement();
    return element == null || !element.isValid() ? null : ObjectUtils.tryCast(element.getContainingFile(), GoFile.class);
  }

  /**
   * Whether +build lines count as removable depends on both the module SDK's directive options and
   * the file's target SDK version.
   */
  private static boolean isRemovePlusBuildComments(@NotNull GoFile context) {
    GoSdk sdk = GoSdkService.getInstance(context.getProject()).getSdk(GoUtil.module(context));
    GoBuildDirectiveOptions options = sdk.getGoBuildDirectiveOptions();
    GoSdkVersion version = GoTargetSdkVersionProvider.getTargetGoSdkVersion(context);
    return options.isRemovePlusBuildComments(version);
  }

  private static class RemovePlusBuildCommentsQuickFix implements LocalQuickFix {
    @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull
    @Override
    public String getFamilyName() {
      return GoBundle.message("go.fix.remove.plus.build.comments");
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      List<PsiComment> plusBuildComments = collectPlusBuildComments(descriptor);
      // Deletes every +build comment in the file, not only the one the problem was shown on; the
      // same fix kind is registered on each of them.
      for (PsiComment comment : plusBuildComments) {
        comment.delete();
      }
    }
  }

  private static class ConvertPlusBuildCommentToGoBuildDirective implements LocalQuickFix {
    @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull
    @Override
    public String getFamilyName() {
      return GoBundle.message("go.fix.convert.plus.build.comments.to.go.build.directive");
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      List<PsiComment> plusBuildComments = collectPlusBuildComments(descriptor);
      // The +build comments are deleted only when generating the go:build directive reports
      // success; on failure they stay untouched.
      if (GoBuildDirectivePostFormatProcessor.generateGoBuildDirective(plusBuildComments)) {
        for (PsiComment comment : plusBuildComments) {
          comment.delete();
        }
      }
    }
  }

  @NotNull
  @Override
  protected PsiElementVisitor buildVisitor(@NotNull GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new GoVisitor() {
      @Override
      public void visitComment(@NotNull PsiComment comment) {
        super.visitComment(comment);
        GoPackageClause pkg = getPackage(comment);
        // Comments in a file with no package clause, or in a non-Go file, are not checked at all.
        if (pkg == null) return;
        if (GoBuildTagInspection.isBuildTagComment(comment)) {
          // True when the comment starts after the package clause's start offset, meaning the tag
          // sits below the package line; the fix moves it above.
          if (startsAfter(pkg, comment)) {
            reportWrongLocation(comment, holder, new PlaceBeforePackageQuickFix());
          }
        }
        else if (comment.getTokenType() == GoParserDefinition.Lazy.LINE_COMMENT) {
          // For a comment that is not a recognised build tag, this strips "//" and then leading
          // spaces. For example, "//  +build linux" becomes "+build linux", where "+build" is at
          // index 0, so it is flagged as a possibly malformed build comment.
          String commentText = StringUtil.trimLeading(StringUtil.trimStart(comment.getText(), "//"));
          int buildTagIndex = commentText.indexOf("+build");
          if (buildTagIndex == 0) {
            holder.registerProblem(comment, GoBuildTagInspection.message("go.inspection.problem.possible.malformed.build.comment"));
          }
          else if (buildTagIndex > 0 && startsAfter(comment, pkg) && !GoDocumentationProvider.getUpperComments(pkg).contains(comment)) {
            holder.registerProblem(comment, GoBuildTagInspection.message("go.inspection.problem.possible.malformed.build.comment"));
          }
        }
      }

      @Override
      public void visitGoFile(@NotNull GoFile file) {
        super.visitGoFile(file);

        List<PsiComment> plusBuildComments = new ArrayList<>();
        List<PsiComment> goBuildComments = new ArrayList<>();
        GoBuildDirectivePostFormatProcessor.collectBuildComments(file, plusBuildComments, goBuildComments);
        // A file with no +build comments gets no file-level checks, even if it has go:build lines.
        if (plusBuildComments.isEmpty()) return;

        // Any location, parse or empty-tag problem stops the cross-check, so broken +build lines
        // are never compared with go:build.
        if (reportPlusBuildCommentProblems(file, holder, plusBuildComments)) return;

        crossCheckBuildConstraints(file, holder, plusBuildComments, goBuildComments);
      }
    };
  }

  private static void crossCheckBuildConstraints(@NotNull GoFile file,
                                                 @NotNull GoProblemsHolder holder,
                                                 @NotNull List<PsiComment> plusBuildComments,
                                                 @NotNull List<PsiComment> goBuildComments) {
    // getOnlyItem yields null for zero or for several go:build comments. With several, neither
    // branch below fires, because the else branch requires an empty list.
    PsiComment goBuildComment = ContainerUtil.getOnlyItem(goBuildComments);
    GoBuildElement goBuildConstraint = goBuildComment != null ? GoBuildTagUtil.parseGoBuildElement(goBuildComment) : null;
    if (goBuildConstraint != null) {
      // When the two constraints are equivalent, the +build lines are redundant, but they are
      // flagged only if the options allow removal for the target version.
      if (GoBuildDirectiveSpecChecker.areEquivalent(goBuildConstraint, plusBuildComments)) {
        if (isRemovePlusBuildComments(file)) {
          for (PsiComment comment : plusBuildComments) {
            holder.registerProblem(comment,
                                   message("go.error.go.plus.build.can.be.removed"),
                                   ProblemHighlightType.WEAK_WARNING,
                                   new RemovePlusBuildCommentsQuickFix());
          }
        }
      }
      else {
        // A mismatch is reported only when the SDK options enable semantic errors. One fix
        // instance, built from the go:build comment, is shared by every +build comment.
        GoSdk sdk = GoSdkService.getInstance(file.getProject()).getSdk(GoUtil.module(file));
        GoBuildDirectiveOptions options = sdk.getGoBuildDirectiveOptions();
        if (options.isReportSemanticErrors()) {
          GoBuildDirectiveSpecChecker.UpdatePlusBuildCommentsFix fix =
            new GoBuildDirectiveSpecChecker.UpdatePlusBuildCommentsFix(goBuildComment);
          for (PsiComment comment : plusBuildComments) {
            holder.registerProblem(comment,
                                   message("go.error.go.build.and.plus.build.lines.dont.match"),
                                   ProblemHighlightType.WARNING,
                                   fix);
          }
        }
      }
    }
    else if (goBuildComments.isEmpty() && isRemovePlusBuildComments(file)) {
      for (PsiComment comment : plusBuildComments) {
        holder.registerProblem(comment,
                               message("go.error.go.plus.build.can.be.converted.to.go.build"),
                               ProblemHighlightType.WEAK_WARNING,
                               new ConvertPlusBuildCommentToGoBuildDirective());
      }
    }
  }

  public static boolean isBuildTagComment(@NotNull PsiElement o) {
    // Only comments qualify. The leading "//" is stripped before the text is passed to the build
    // tag check.
    return o instanceof PsiComment && GoPsiUtil.isBuildTagComment((StringUtil.trimStart(o.getText(), "//")));
  }

  @Nullable
  private static GoPackageClause getPackage(@NotNull PsiComment comment) {
    PsiFile file = comment.getContainingFile();
    return file instanceof GoFile ? ((GoFile)file).getPackage() : null;
  }

  private static boolean startsAfter(@NotNull PsiElement element1, @NotNull PsiElement element2) {
    // Strictly greater, so two elements that start at the same offset do not count as one starting
    // after the other.
    return element2.getTextRange().getStartOffset() > element1.getTextRange().getStartOffset();
  }

  private static boolean reportPlusBuildCommentProblems(@NotNull GoFile file,
                                                        @NotNull GoProblemsHolder holder,
                                                        @NotNull List<PsiComment> plusBuildComments) {
    // The loop does not stop at the first problem, so every +build comment gets its own report.
    // The result is true if any of them was misplaced, failed to parse, or had empty tags.
    boolean result = false;
    List<PsiComment> buildFlagElements = file.getBuildFlagElements();
    for (PsiComment comment : plusBuildComments) {
      // A +build comment absent from the file's build flag elements is reported as misplaced, and
      // the offered fix inserts blank lines.
      if (!buildFlagElements.contains(comment)) {
        reportWrongLocation(comment, holder, new GoAddNewLineQuickFix());
        result = true;
        continue;
      }

      GoPlusBuildElement plusBuildRoot = GoBuildTagUtil.parsePlusBuildElement(comment);
      // A comment that fails to parse counts as a problem without getting a report of its own.
      if (plusBuildRoot == null || reportEmptyTags(plusBuildRoot, comment, holder)) {
        result = true;
      }
    }
    return result;
  }

  private static void reportWrongLocation(@NotNull PsiComment comment,
                                          @NotNull GoProblemsHolder holder,
                                          @NotNull LocalQuickFix quickFix) {
    holder.registerProblem(comment, message("go.inspection.problem.wrong.location.of.build.comment"), quickFix);
  }

  private static boolean reportEmptyTags(@NotNull GoPlusBuildElement root,
                                         PsiComment comment,
                                         @NotNull GoProblemsHolder holder) {
    // Returns true only when it registered the warning, so the caller can mark the file as having
    // problems.
    if (GoBuildTagUtil.hasEmptyTags(root)) {
      holder.registerProblem(comment,
                             message("go.inspection.problem.go.plus.build.empty.tag"),
                             ProblemHighlightType.WARNING);
      return true;
    }
    return false;
  }

  private static class GoAddNewLineQuickFix implements LocalQuickFix {
    @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull
    @Override
    public String getFamilyName() {
      return GoBundle.message("go.fix.add.missing.new.line.name");
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      PsiElement element = descriptor.getPsiElement();
      if (element == null || !element.isValid() || !(element instanceof PsiComment)) return;

      PsiElement anchor = null;
      // Scans the siblings after the comment. If whitespace holding a blank line ("\n\n") comes
      // first, nothing is needed. Otherwise the scan stops at the first non-build-tag comment or
      // at the package clause, whichever comes first.
      for (anchor = element.getNextSibling(); anchor != null; anchor = anchor.getNextSibling()) {
        if (anchor instanceof PsiWhiteSpace && anchor.getText().contains("\n\n")) {
          return;
        }
        if (anchor instanceof PsiComment && !isBuildTagComment(anchor) || anchor instanceof GoPackageClause) {
          break;
        }
      }
      // If the scan ran off the end of the siblings, anchor is null and nothing is inserted;
      // otherwise two newlines go before the anchor.
      if (null != anchor) {
        anchor.getParent().addBefore(GoElementFactory.createNewLine(project, 2), anchor);
      }
    }
  }

  private static class PlaceBeforePackageQuickFix implements LocalQuickFix {
    @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull
    @Override
    public String getFamilyName() {
      return GoBundle.message("go.fix.place.build.tag.before.package.name");
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      PsiElement element = descriptor.getPsiElement();
      if (element == null || !element.isValid() || !(element instanceof PsiComment)) return;
      PsiFile psiFile = element.getContainingFile();
      if (!(psiFile instanceof GoFile)) return;
      GoPackageClause pkg = ((GoFile)psiFile).getPackage();
      if (pkg == null) return;
      PsiElement anchor = findBuildTagAnchor(pkg);
      // The comment is rebuilt from its trimmed body, so "//   +build linux " yields "+build
      // linux".
      String text = StringUtil.trimStart(element.getText(), "//").trim();
      PsiElement comment = GoElementFactory.createLineCommentFromText(project, text);
      // The anchor is the element just after the nearest build tag above the package, so the moved
      // tag lands after the existing ones.
      PsiElement added = anchor.getParent().addBefore(comment, anchor);
      // Two newlines are added after the inserted comment only when no blank line already exists
      // between the anchor and the package clause.
      if (!hasNewLineBetween(anchor, pkg)) {
        added.getParent().addAfter(GoElementFactory.createNewLine(project, 2), added);
      }
      // The original comment is deleted last, after the copy is in place, together with its
      // trailing newline.
      deleteCommentAndNextWhitespace(element);
    }

    // Walks back from the package clause and stops right after the nearest preceding build tag comment.
    @NotNull
    private static PsiElement findBuildTagAnchor(@NotNull GoPackageClause pkg) {
      // With no build tag before the package, the walk runs to the file's first sibling, so the
      // comment is inserted at the top. With siblings [tag, whitespace, package], the result is
      // the whitespace.
      PsiElement result = pkg;
      for (PsiElement prev = pkg; prev != null; prev = prev.getPrevSibling()) {
        if (prev instanceof PsiComment && isBuildTagComment(prev)) {
          break;
        }
        result = prev;
      }
      return result;
    }

    private static boolean hasNewLineBetween(@NotNull PsiElement begin, @NotNull PsiElement end) {
      // Scans forward from begin up to and including end. If end is never met, it scans to the
      // last sibling, and it returns true as soon as any whitespace contains "\n\n".
      for (PsiElement next = begin; next != null; next = next.getNextSibling()) {
        if (next instanceof PsiWhiteSpace && next.getText().contains("\n\n")) return true;
        if (next.equals(end)) break;
      }
      return false;
    }
  }
}
