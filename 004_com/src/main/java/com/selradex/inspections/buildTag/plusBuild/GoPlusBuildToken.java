/*
 * Defines the token types that GoPlusBuildLexer emits and GoPlusBuildParser checks with ==, so the
 * four constants are the whole vocabulary.
 */
package com.selradex.inspections.buildTag.plusBuild;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/** The tokens of a "+build" constraint: tags, {@code !}, {@code ,} (AND) and spaces (OR). */
public final class GoPlusBuildToken extends IElementType {
  public static final GoPlusBuildToken TAG = new GoPlusBuildToken("TAG");
  public static final GoPlusBuildToken NOT = new GoPlusBuildToken("!");
  public static final GoPlusBuildToken COMMA = new GoPlusBuildToken(",");
  /**
   * Named as a word rather than a character, because the lexer gives both spaces and tabs this
   * type.
   */
  public static final GoPlusBuildToken SPACE = new GoPlusBuildToken("SPACE");

  /**
   * Private, so no other instance can exist for an identity comparison to miss.
   */
  private GoPlusBuildToken(@NonNls @NotNull String debugName) {
    super(debugName, GoPlusBuildLanguage.INSTANCE);
  }
}
