package com.selradex.inspections.buildTag.plusBuild;

import com.selradex.i18n.GoBundle;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * Parses a "+build" constraint: options separated by spaces are OR-ed, terms separated by commas AND-ed, and a term
 * is a tag, perhaps negated with {@code !}. A term without its tag (as in "a,,b" or a trailing comma) becomes an
 * empty tag element rather than an error, so that it can be reported as an empty tag.
 */
public class GoPlusBuildParser implements PsiParser, LightPsiParser {
  @Override
  public @NotNull ASTNode parse(@NotNull IElementType root, @NotNull PsiBuilder builder) {
    parseLight(root, builder);
    return builder.getTreeBuilt();
  }

  @Override
  public void parseLight(IElementType root, PsiBuilder builder) {
    PsiBuilder.Marker rootElement = builder.mark();
    if (builder.getTokenType() != null) {
      parseOr(builder);
    }
    if (builder.getTokenType() != null) {
      unexpectedToken(builder, "space, comma, ! or tag");
      while (builder.getTokenType() != null) builder.advanceLexer();
    }
    rootElement.done(root);
  }

  /** Reports the token at the builder (or the end of the text) where one of the expected was due; nothing is consumed. */
  public static void unexpectedToken(@NotNull PsiBuilder builder, @NotNull String expected) {
    String found = builder.getTokenText();
    builder.error(found == null ? GoBundle.message("go.build.error.unexpected.end", expected)
                                : GoBundle.message("go.build.error.unexpected.token", found, expected));
  }

  private static void parseOr(@NotNull PsiBuilder builder) {
    PsiBuilder.Marker marker = builder.mark();
    parseAnd(builder);
    boolean mark = false;
    while (builder.getTokenType() == GoPlusBuildToken.SPACE) {
      mark = true;
      builder.advanceLexer();
      parseAnd(builder);
    }
    if (mark) marker.done(GoPlusBuildElementType.OR);
    else marker.drop();
  }

  private static void parseAnd(@NotNull PsiBuilder builder) {
    PsiBuilder.Marker marker = builder.mark();
    parseNot(builder);
    boolean mark = false;
    while (builder.getTokenType() == GoPlusBuildToken.COMMA) {
      mark = true;
      builder.advanceLexer();
      parseNot(builder);
    }
    if (mark) marker.done(GoPlusBuildElementType.AND);
    else marker.drop();
  }

  private static void parseNot(@NotNull PsiBuilder builder) {
    if (builder.getTokenType() != GoPlusBuildToken.NOT) {
      parseTag(builder);
      return;
    }
    PsiBuilder.Marker marker = builder.mark();
    builder.advanceLexer();
    if (builder.getTokenType() == GoPlusBuildToken.NOT) {
      builder.error(GoBundle.message("go.error.invalid.double.negation"));
    }
    parseTag(builder);
    marker.done(GoPlusBuildElementType.NOT);
  }

  private static void parseTag(@NotNull PsiBuilder builder) {
    PsiBuilder.Marker marker = builder.mark();
    if (builder.getTokenType() == GoPlusBuildToken.TAG) builder.advanceLexer();
    marker.done(GoPlusBuildElementType.TAG);
  }
}
