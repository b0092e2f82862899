/*
 * Colors plus-build text in the editor by running the same lexer the parser uses and mapping each
 * token type to attribute keys. Tags get the build-tag color, NOT and COMMA get the operator
 * color, and all other tokens stay uncolored.
 */
package com.selradex.inspections.buildTag.plusBuild;

import com.selradex.highlighting.GoSyntaxHighlightingColors;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public final class GoPlusBuildSyntaxHighlighter extends SyntaxHighlighterBase {
  /**
   * These arrays are returned on every call rather than copied, so callers share them.
   */
  private static final TextAttributesKey[] TAG_ATTRIBUTES = new TextAttributesKey[]{GoSyntaxHighlightingColors.GO_BUILD_TAG};
  private static final TextAttributesKey[] OPERATOR_ATTRIBUTES = new TextAttributesKey[]{GoSyntaxHighlightingColors.GO_BUILD_OPERATOR};

  @NotNull
  @Override
  public Lexer getHighlightingLexer() {
    return new GoPlusBuildLexer();
  }

  @NotNull
  @Override
  public TextAttributesKey[] getTokenHighlights(IElementType tokenType) {
    if (tokenType == GoPlusBuildToken.TAG) {
      return TAG_ATTRIBUTES;
    }
    else if (tokenType == GoPlusBuildToken.NOT || tokenType == GoPlusBuildToken.COMMA) {
      return OPERATOR_ATTRIBUTES;
    }
    else {
      return TextAttributesKey.EMPTY_ARRAY;
    }
  }
}
