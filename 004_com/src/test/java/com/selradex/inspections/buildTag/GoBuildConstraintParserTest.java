/*
 * Parses constraint text directly in the //go:build and +build languages, through their registered
 * parser definitions. Each resulting tree is rendered as nested terms and compared with the
 * expected structure. The go:build cases cover precedence, parentheses and malformed input. The
 * +build cases cover space as or, comma as and, an empty tag between commas, and a parenthesis,
 * which that syntax rejects.
 */
package com.selradex.inspections.buildTag;

import com.selradex.inspections.buildTag.plusBuild.GoPlusBuildElement;
import com.selradex.inspections.buildTag.plusBuild.GoPlusBuildLanguage;
import com.selradex.inspections.buildTag.plusBuild.GoPlusBuildTagElement;
import com.intellij.lang.Language;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The //go:build and "+build" constraint languages: lexer and parser, through the parser definitions the descriptor registers. */
class GoBuildConstraintParserTest {
  private static PsiFile parse(Language language, String text) {
    // The file name is only a label; the language argument picks which lexer and parser read the
    // text.
    return PsiFileFactory.getInstance(ProjectManager.getInstance().getDefaultProject()).createFileFromText("go.build.tag", language, text);
  }

  /** The constraint's nodes as nested terms, e.g. "Or(And(Tag(a) Tag(b)) Tag(c))". */
  private static String tree(PsiElement element) {
    StringBuilder out = new StringBuilder();
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      // Only children that are elements of one of the two languages are rendered; anything else is
      // passed over.
      if (!(child instanceof GoBuildElement) && !(child instanceof GoPlusBuildElement)) continue;
      if (!out.isEmpty()) out.append(' ');
      // The regex strips the language prefix and the Element suffix from the class name, so
      // GoPlusBuildTagElement gives Tag.
      String kind = child.getClass().getSimpleName().replaceAll("Go(Plus)?Build|Element", "");
      // Tags print their own text, and every other kind recurses into its children, which produces
      // the nesting.
      out.append(kind).append('(').append(kind.equals("Tag") ? child.getText() : tree(child)).append(')');
    }
    return out.toString();
  }

  @Test
  void goBuildExpressionKeepsPrecedenceAndParentheses() {
    PsiFile file = parse(GoBuildLanguage.INSTANCE, "linux && (amd64 || arm64) || !cgo");
    assertNull(PsiTreeUtil.findChildOfType(file, PsiErrorElement.class));
    // && binds tighter than ||, so the top is an Or of the And and the negation. The parenthesised
    // group keeps its own Par node around the inner Or.
    assertEquals("Or(And(Tag(linux) Par(Or(Tag(amd64) Tag(arm64)))) Not(Tag(cgo)))", tree(file));
  }

  @Test
  void goBuildExpressionWithDanglingOperatorOrDoubleNegationIsAnError() {
    assertNotNull(PsiTreeUtil.findChildOfType(parse(GoBuildLanguage.INSTANCE, "linux &&"), PsiErrorElement.class));
    // A dangling operator and a doubled negation must each leave an error element in the tree.
    assertNotNull(PsiTreeUtil.findChildOfType(parse(GoBuildLanguage.INSTANCE, "!!linux"), PsiErrorElement.class));
    PsiErrorElement unclosed = PsiTreeUtil.findChildOfType(parse(GoBuildLanguage.INSTANCE, "(linux"), PsiErrorElement.class);
    assertNotNull(unclosed);
    // The error for an unclosed group is expected to mention the missing closing parenthesis.
    assertTrue(unclosed.getErrorDescription().contains(")"), unclosed.getErrorDescription());
  }

  @Test
  void plusBuildSpacesAreOrCommasAreAnd() {
    PsiFile file = parse(GoPlusBuildLanguage.INSTANCE, "linux,386 darwin,!cgo");
    assertNull(PsiTreeUtil.findChildOfType(file, PsiErrorElement.class));
    // Spaces separate alternatives and commas join terms, giving an Or of two Ands; ! still forms
    // a Not node.
    assertEquals("Or(And(Tag(linux) Tag(386)) And(Tag(darwin) Not(Tag(cgo))))", tree(file));
  }

  @Test
  void plusBuildMissingTagIsAnEmptyTagNotAnError() {
    PsiFile file = parse(GoPlusBuildLanguage.INSTANCE, "linux,,386");
    assertNull(PsiTreeUtil.findChildOfType(file, PsiErrorElement.class));
    // The empty text between the two commas becomes a Tag node of its own instead of an error.
    assertEquals("And(Tag(linux) Tag() Tag(386))", tree(file));
    GoPlusBuildTagElement empty = PsiTreeUtil.findChildrenOfType(file, GoPlusBuildTagElement.class).stream()
      .filter(t -> t.getText().isEmpty()).findFirst().orElseThrow();
    // The empty tag node reports ignore as its tag text.
    assertEquals("ignore", empty.getTagText());
    // Parentheses are not part of +build syntax, so they must produce an error element.
    assertNotNull(PsiTreeUtil.findChildOfType(parse(GoPlusBuildLanguage.INSTANCE, "linux (386)"), PsiErrorElement.class));
  }
}
