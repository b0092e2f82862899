/*
 * Recursive-descent parser for build expressions. Precedence runs from || (lowest) through && down
 * to ! and parentheses. parseOr calls parseAnd, which calls parseUnary, and parentheses recurse
 * back into parseOr. Errors are reported through GoPlusBuildParser.unexpectedToken with the tokens
 * that were expected.
 */
package com.selradex.inspections.buildTag;

import com.selradex.i18n.GoBundle;
import com.selradex.inspections.buildTag.plusBuild.GoPlusBuildParser;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public class GoBuildParser implements PsiParser, LightPsiParser {
  @Override
  public @NotNull ASTNode parse(@NotNull IElementType root, @NotNull PsiBuilder builder) {
    parseLight(root, builder);
    return builder.getTreeBuilt();
  }

  public void parseLight(IElementType root, PsiBuilder builder) {
    PsiBuilder.Marker rootElement = builder.mark();
    // Empty input yields a bare root node.
    if (builder.getTokenType() != null) {
      parseOr(builder);
    }

    // Leftover tokens are reported once and then consumed, so the root covers the whole input.
    if (builder.getTokenType() != null) {
      GoPlusBuildParser.unexpectedToken(builder, "&&, ||, !, or (");
      while (builder.getTokenType() != null) builder.advanceLexer();
    }
    rootElement.done(root);
  }

  private static void parseOr(@NotNull PsiBuilder builder) {
    PsiBuilder.Marker marker = builder.mark();
    parseAnd(builder);
    // An OR node is only kept when at least one || appears; otherwise the marker is dropped. So
    // "a" stays a bare TAG, while "a || b && c" becomes OR(TAG a, AND(TAG b, TAG c)).
    boolean mark = false;
    while (builder.getTokenType() == GoBuildToken.OR) {
      mark = true;
      builder.advanceLexer();
      // A trailing operator, as in "a ||", is reported instead of parsing a missing operand.
      if (!builder.eof()) {
        parseAnd(builder);
      }
      else {
        GoPlusBuildParser.unexpectedToken(builder, "!, (, or tag");
      }
    }
    if (mark) {
      marker.done(GoBuildElementType.OR);
    }
    else {
      marker.drop();
    }
  }

  private static void parseAnd(@NotNull PsiBuilder builder) {
    PsiBuilder.Marker marker = builder.mark();
    parseUnary(builder);
    // Same scheme as parseOr, one precedence level lower.
    boolean mark = false;
    while (builder.getTokenType() == GoBuildToken.AND) {
      mark = true;
      builder.advanceLexer();
      if (!builder.eof()) {
        parseUnary(builder);
      }
      else {
        GoPlusBuildParser.unexpectedToken(builder, "!, (, or tag");
      }
    }
    if (mark) {
      marker.done(GoBuildElementType.AND);
    }
    else {
      marker.drop();
    }
  }

  /**
   * The three cases below dispatch on the current token, which is what the asserts in the callees
   * rely on.
   */
  private static void parseUnary(@NotNull PsiBuilder builder) {
    IElementType token = builder.getTokenType();
    if (token == GoBuildToken.NOT) {
      parseNot(builder);
    }
    else if (token == GoBuildToken.LPAREN) {
      parseParen(builder);
    }
    else if (token == GoBuildToken.TAG) {
      parseTag(builder);
    }
    else {
      GoPlusBuildParser.unexpectedToken(builder, "!, (, or tag");
    }
  }

  private static void parseNot(@NotNull PsiBuilder builder) {
    assert builder.getTokenType() == GoBuildToken.NOT;
    PsiBuilder.Marker marker = builder.mark();
    builder.advanceLexer();
    IElementType token = builder.getTokenType();
    if (token == GoBuildToken.LPAREN) {
      parseParen(builder);
    }
    else if (token == GoBuildToken.TAG) {
      parseTag(builder);
    }
    else if (token == GoBuildToken.NOT) {
      // "!!a" is reported as a double negation instead of being parsed as nested NOT nodes.
      builder.error(GoBundle.message("go.error.invalid.double.negation"));
    }
    else {
      GoPlusBuildParser.unexpectedToken(builder, "( or tag");
    }
    // A NOT node is closed even when its operand was invalid, so the tree shape stays consistent.
    marker.done(GoBuildElementType.NOT);
  }

  private static void parseParen(@NotNull PsiBuilder builder) {
    assert builder.getTokenType() == GoBuildToken.LPAREN;
    PsiBuilder.Marker marker = builder.mark();
    builder.advanceLexer();
    parseOr(builder);
    if (builder.getTokenType() == GoBuildToken.RPAREN) {
      builder.advanceLexer();
    }
    else {
      GoPlusBuildParser.unexpectedToken(builder, ")");
    }
    // The PAR node is closed even when the ")" is missing.
    marker.done(GoBuildElementType.PAR);
  }

  private static void parseTag(@NotNull PsiBuilder builder) {
    assert builder.getTokenType() == GoBuildToken.TAG;
    PsiBuilder.Marker marker = builder.mark();
    builder.advanceLexer();
    // Each tag is a single token wrapped in its own TAG node.
    marker.done(GoBuildElementType.TAG);
  }
}
