package com.selradex.formatter;

import com.selradex.inspections.GoBuildTagInspection;
import com.selradex.inspections.buildTag.GoBuildAndElement;
import com.selradex.inspections.buildTag.GoBuildElement;
import com.selradex.inspections.buildTag.GoBuildNotElement;
import com.selradex.inspections.buildTag.GoBuildOrElement;
import com.selradex.inspections.buildTag.GoBuildParElement;
import com.selradex.inspections.buildTag.GoBuildTagElement;
import com.selradex.inspections.buildTag.GoBuildTagUtil;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoPackageClause;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoPsiUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.impl.source.codeStyle.PostFormatProcessor;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps the build constraints of a reformatted file in step, as gofmt does: a file with only // +build lines gets the
 * equal //go:build directive, and +build lines that disagree with the one //go:build directive are written anew from it.
 * The static helpers convert between both forms and give the canonical text of a //go:build line.
 */
public final class GoBuildDirectivePostFormatProcessor implements PostFormatProcessor {
  private static final String GO_BUILD = "//go:build ";

  @Override
  public @NotNull PsiElement processElement(@NotNull PsiElement source, @NotNull CodeStyleSettings settings) {
    processText(source.getContainingFile(), source.getTextRange(), settings);
    return source;
  }

  @Override
  public @NotNull TextRange processText(@NotNull PsiFile file, @NotNull TextRange rangeToReformat, @NotNull CodeStyleSettings settings) {
    if (!(file instanceof GoFile goFile)) return rangeToReformat;
    List<PsiComment> plusBuildComments = new ArrayList<>();
    List<PsiComment> goBuildComments = new ArrayList<>();
    collectBuildComments(goFile, plusBuildComments, goBuildComments);
    if (plusBuildComments.isEmpty() || goBuildComments.size() > 1) return rangeToReformat;
    PsiComment first = goBuildComments.isEmpty() ? plusBuildComments.getFirst() : goBuildComments.getFirst();
    if (!rangeToReformat.intersects(first.getTextRange())) return rangeToReformat;

    int before = file.getTextLength();
    if (goBuildComments.isEmpty()) {
      generateGoBuildDirective(plusBuildComments);
    }
    else {
      GoBuildElement goBuild = GoBuildTagUtil.parseGoBuildElement(goBuildComments.getFirst());
      if (goBuild == null) return rangeToReformat;
      String expected = formatGoBuildElement(goBuild);
      if (expected == null || expected.equals(convertToGoBuildExpression(file.getProject(), plusBuildComments))) return rangeToReformat;
      canonicalize(goBuildComments.getFirst());
    }
    return rangeToReformat.grown(file.getTextLength() - before);
  }

  /** Adds the "// +build" comments and the "//go:build" directives that stand before the package clause to the lists. */
  public static void collectBuildComments(@NotNull GoFile file,
                                          @NotNull List<PsiComment> plusBuildComments,
                                          @NotNull List<PsiComment> goBuildComments) {
    for (PsiElement e = file.getFirstChild(); e != null && !(e instanceof GoPackageClause); e = e.getNextSibling()) {
      if (GoPsiUtil.isBuildTagComment(e)) {
        plusBuildComments.add((PsiComment)e);
      }
      else if (GoPsiUtil.isGoBuildDirective(e)) {
        goBuildComments.add((PsiComment)e);
      }
    }
  }

  /**
   * Adds the //go:build directive equal to the given +build lines before the first of them; false (and nothing added)
   * when there are none or one of them does not parse. The +build lines themselves are left for the caller.
   */
  public static boolean generateGoBuildDirective(@NotNull List<PsiComment> plusBuildComments) {
    if (plusBuildComments.isEmpty()) return false;
    PsiComment first = plusBuildComments.getFirst();
    String directive = convertToGoBuildExpression(first.getProject(), plusBuildComments);
    if (directive == null) return false;
    PsiElement parent = first.getParent();
    parent.addBefore(GoElementFactory.createComment(first.getProject(), directive), first);
    parent.addBefore(GoElementFactory.createNewLine(first.getProject()), first);
    return true;
  }

  /**
   * Replaces the file's +build lines with the ones written from the //go:build directive, right after it. Nothing
   * changes when the directive does not parse or cannot be written as +build lines.
   */
  public static void canonicalize(@NotNull PsiComment goBuildDirective) {
    List<String> lines = GoBuildTagUtil.getPlusBuildConstraintsForGoBuildDirective(GoBuildTagUtil.parseGoBuildElement(goBuildDirective));
    GoFile file = ObjectUtils.tryCast(goBuildDirective.getContainingFile(), GoFile.class);
    if (lines.isEmpty() || file == null) return;
    List<PsiComment> plusBuildComments = new ArrayList<>();
    collectBuildComments(file, plusBuildComments, new ArrayList<>());
    for (PsiComment comment : plusBuildComments) {
      GoBuildTagInspection.deleteCommentAndNextWhitespace(comment);
    }
    Project project = goBuildDirective.getProject();
    PsiElement parent = goBuildDirective.getParent();
    PsiElement anchor = goBuildDirective;
    for (String line : lines) {
      PsiElement newLine = parent.addAfter(GoElementFactory.createNewLine(project), anchor);
      anchor = parent.addAfter(GoElementFactory.createLineCommentFromText(project, "+build " + line), newLine);
    }
  }

  /** The canonical "//go:build" line of the expression (parentheses only where needed); null when malformed. */
  public static @Nullable String formatGoBuildElement(@NotNull GoBuildElement element) {
    String text = format(element);
    return text != null ? GO_BUILD + text : null;
  }

  /**
   * The canonical "//go:build" line equal to the +build lines: the lines are AND-ed, the words of a line OR-ed and the
   * comma-separated terms of a word AND-ed. Null when there is no line or one does not parse.
   */
  public static @Nullable String convertToGoBuildExpression(@NotNull Project project, @NotNull List<PsiComment> plusBuildComments) {
    List<String> lines = new ArrayList<>();
    for (PsiComment comment : plusBuildComments) {
      if (GoBuildTagUtil.parsePlusBuildElement(comment) == null) return null;
      String text = StringUtil.trimLeading(StringUtil.trimStart(comment.getText(), "//"));
      String expression = StringUtil.trim(text.substring("+build".length()));
      List<String> words = new ArrayList<>();
      for (String word : expression.split("\\s+")) {
        if (word.isEmpty()) continue;
        words.add("(" + String.join(" && ", word.split(",")) + ")");
      }
      if (words.isEmpty()) return null;
      lines.add("(" + String.join(" || ", words) + ")");
    }
    if (lines.isEmpty()) return null;
    GoBuildElement element = GoBuildTagUtil.parseGoBuildElement(project, String.join(" && ", lines));
    return element != null ? formatGoBuildElement(element) : null;
  }

  private static @Nullable String format(@Nullable GoBuildElement element) {
    element = unwrap(element);
    if (element instanceof GoBuildTagElement) return element.getText();
    if (element instanceof GoBuildNotElement) {
      GoBuildElement operand = unwrap(onlyChild(element));
      String text = format(operand);
      if (text == null) return null;
      return operand instanceof GoBuildAndElement || operand instanceof GoBuildOrElement ? "!(" + text + ")" : "!" + text;
    }
    boolean and = element instanceof GoBuildAndElement;
    if (!and && !(element instanceof GoBuildOrElement)) return null;
    List<String> operands = new ArrayList<>();
    for (PsiElement child : element.getChildren()) {
      GoBuildElement operand = unwrap(ObjectUtils.tryCast(child, GoBuildElement.class));
      String text = format(operand);
      if (text == null) return null;
      // Go writes an OR inside an AND, and an AND inside an OR, in parentheses; the same operator nests flat.
      boolean parenthesize = and ? operand instanceof GoBuildOrElement : operand instanceof GoBuildAndElement;
      operands.add(parenthesize ? "(" + text + ")" : text);
    }
    return operands.isEmpty() ? null : String.join(and ? " && " : " || ", operands);
  }

  private static @Nullable GoBuildElement unwrap(@Nullable GoBuildElement element) {
    while (element instanceof GoBuildParElement) {
      element = onlyChild(element);
    }
    return element;
  }

  private static @Nullable GoBuildElement onlyChild(@NotNull GoBuildElement element) {
    return ObjectUtils.tryCast(ContainerUtil.getOnlyItem(Arrays.asList(element.getChildren())), GoBuildElement.class);
  }
}
