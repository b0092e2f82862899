// Stand-in for the host platform: only what this project calls.
package com.intellij.json;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

import static com.intellij.json.JsonElementTypes.*;

/** Parses JSON values (objects, arrays, literals); what does not fit is marked as an error. */
public class JsonParser implements PsiParser {
  @Override
  public @NotNull ASTNode parse(@NotNull IElementType root, @NotNull PsiBuilder builder) {
    PsiBuilder.Marker file = builder.mark();
    while (!builder.eof()) {
      if (!parseValue(builder)) {
        builder.error("JSON value expected");
        builder.advanceLexer();
      }
    }
    file.done(root);
    return builder.getTreeBuilt();
  }

  private static boolean parseValue(PsiBuilder builder) {
    IElementType type = builder.getTokenType();
    if (type == L_CURLY) return parseContainer(builder, R_CURLY, OBJECT);
    if (type == L_BRACKET) return parseContainer(builder, R_BRACKET, ARRAY);
    // Bare words other than true, false and null are values in the host's JSON grammar, but here
    // they arrive as bad characters and are reported as errors.
    IElementType literal = type == DOUBLE_QUOTED_STRING ? STRING_LITERAL
                           : type == NUMBER ? NUMBER_LITERAL
                           : type == TRUE || type == FALSE ? BOOLEAN_LITERAL
                           : type == NULL ? NULL_LITERAL : null;
    if (literal == null) return false;
    PsiBuilder.Marker marker = builder.mark();
    builder.advanceLexer();
    marker.done(literal);
    return true;
  }

  private static boolean parseContainer(PsiBuilder builder, IElementType closing, IElementType node) {
    PsiBuilder.Marker marker = builder.mark();
    builder.advanceLexer();
    boolean first = true;
    while (!builder.eof() && builder.getTokenType() != closing) {
      if (!first) {
        if (builder.getTokenType() == COMMA) builder.advanceLexer();
        else builder.error("',' expected");
      }
      first = false;
      boolean parsed = node == OBJECT ? parseProperty(builder) : parseValue(builder);
      if (!parsed) {
        builder.error(node == OBJECT ? "Property expected" : "JSON value expected");
        if (builder.getTokenType() != closing && !builder.eof()) builder.advanceLexer();
      }
    }
    if (builder.getTokenType() == closing) builder.advanceLexer();
    else builder.error("'" + closing + "' expected");
    marker.done(node);
    return true;
  }

  private static boolean parseProperty(PsiBuilder builder) {
    // Only a double-quoted string starts a property here; the host's JSON grammar also accepts
    // single-quoted and bare names.
    if (builder.getTokenType() != DOUBLE_QUOTED_STRING) return false;
    PsiBuilder.Marker property = builder.mark();
    PsiBuilder.Marker name = builder.mark();
    builder.advanceLexer();
    name.done(STRING_LITERAL);
    if (builder.getTokenType() == COLON) {
      builder.advanceLexer();
      if (!parseValue(builder)) builder.error("JSON value expected");
    }
    else builder.error("':' expected");
    property.done(PROPERTY);
    return true;
  }
}
