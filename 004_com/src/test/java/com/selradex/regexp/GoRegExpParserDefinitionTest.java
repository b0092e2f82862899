/*
 * Exercises the Go regular-expression language on the default project at two levels. The lexer
 * from GoRegExpParserDefinition is run, and its token types and texts are collected in order. The
 * parser behind PsiFileFactory is checked only for whether the tree it builds contains an error
 * element.
 */
package com.selradex.regexp;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import org.intellij.lang.regexp.RegExpFile;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

/** The Go dialect reads POSIX classes, "\pL" and octal escapes without a zero, and a plain "}" as a character. */
class GoRegExpParserDefinitionTest {
  private static final Project PROJECT = ProjectManager.getInstance().getDefaultProject();

  @Test
  void lexesTheGoDialect() {
    Lexer lexer = new GoRegExpParserDefinition().createLexer(PROJECT);
    lexer.start("[[:digit:]]+\\pL\\101}(a|b)");
    List<String> tokens = new ArrayList<>();
    // Each step records the token type's string form followed by its text. The loop ends when
    // getTokenType returns null at the end of the input.
    for (; lexer.getTokenType() != null; lexer.advance()) tokens.add(lexer.getTokenType() + " " + lexer.getTokenText());
    // POSIX_CLASS covers all of "[:digit:]" inside the brackets. "\101" is one octal token with no
    // leading zero. The "}" with no opening brace stays a plain character.
    assertEquals(List.of("CLASS_BEGIN [", "POSIX_CLASS [:digit:]", "CLASS_END ]", "QUANTIFIER +", "PROPERTY \\pL", "OCT_CHAR \\101",
                         "CHARACTER }", "GROUP_BEGIN (", "CHARACTER a", "UNION |", "CHARACTER b", "GROUP_END )"), tokens);

    PsiFile file = PsiFileFactory.getInstance(PROJECT).createFileFromText("a.regexp", GoRegExpLanguage.INSTANCE, "(a[bc]+");
    assertInstanceOf(RegExpFile.class, file);
    // the group is left open
    assertNotNull(PsiTreeUtil.findChildOfType(file, PsiErrorElement.class));
    // Closing the group gives a tree with no error element, so the error found above comes only
    // from the missing parenthesis.
    assertNull(PsiTreeUtil.findChildOfType(PsiFileFactory.getInstance(PROJECT).createFileFromText("b.regexp", GoRegExpLanguage.INSTANCE, "(a[bc]+)"),
                                           PsiErrorElement.class));
  }
}
