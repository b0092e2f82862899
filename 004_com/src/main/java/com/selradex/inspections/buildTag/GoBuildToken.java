/*
 * Defines the fixed set of token types for a //go:build expression, each bound to GoBuildLanguage
 * so the platform assigns them to that language.
 */
package com.selradex.inspections.buildTag;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/** The tokens of a //go:build expression: tags, {@code !}, {@code &&}, {@code ||} and parentheses. */
public final class GoBuildToken extends IElementType {
  /**
   * Every tag name shares this one type, and the token text tells tags apart; the operators and
   * parentheses use their own symbol as debug name.
   */
  public static final GoBuildToken TAG = new GoBuildToken("TAG");
  public static final GoBuildToken NOT = new GoBuildToken("!");
  public static final GoBuildToken AND = new GoBuildToken("&&");
  public static final GoBuildToken OR = new GoBuildToken("||");
  public static final GoBuildToken LPAREN = new GoBuildToken("(");
  public static final GoBuildToken RPAREN = new GoBuildToken(")");

  /**
   * Private, so these six constants are the only instances and token types can be compared with
   * ==.
   */
  private GoBuildToken(@NonNls @NotNull String debugName) {
    super(debugName, GoBuildLanguage.INSTANCE);
  }
}
