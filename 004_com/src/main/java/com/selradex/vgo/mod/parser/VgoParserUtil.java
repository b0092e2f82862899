/*
 * Holds helpers that generated parser rules call with the builder and the current nesting level.
 * One helper reports a missing module version, another rejects whitespace before a token, and a
 * binder attaches trailing comments to module specs.
 */
package com.selradex.vgo.mod.parser;

import com.selradex.i18n.GoBundle;
import com.selradex.vgo.mod.VgoTokenTypes;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.WhitespacesAndCommentsBinder;
import com.intellij.lang.WhitespacesBinders;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

public class VgoParserUtil extends GeneratedParserUtilBase {

  /**
   * Binds COMMENT tokens that trail a module spec to that node rather than to the next one.
   */
  public static final WhitespacesAndCommentsBinder COMMENTS_AFTER_MODULE_SPEC = WhitespacesBinders.trailingCommentsBinder(TokenSet.create(VgoTokenTypes.COMMENT));

  /**
   * Records the error and then returns true, so the calling rule still succeeds and parsing goes
   * on.
   */
  public static boolean reportNoModuleVersion(@NotNull PsiBuilder builder, int level) {
    String moduleVersionExpected = GoBundle.message("go.go.mod.error.module.version.expected");
    builder.error(moduleVersionExpected);
    return true;
  }

  public static boolean isNotWhiteSpace(@NotNull PsiBuilder builder, int level) {
    // rawLookup(-1) sees the token just before the current position, whitespace included. If that
    // token is whitespace, the rule fails with an error. At end of input the check is skipped.
    if (!builder.eof() && builder.rawLookup(-1) == TokenType.WHITE_SPACE) {
      builder.error(GoBundle.message("go.go.mod.error.no.whitespace.expected"));
      return false;
    }
    return true;
  }
}
