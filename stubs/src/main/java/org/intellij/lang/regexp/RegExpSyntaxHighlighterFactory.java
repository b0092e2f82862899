// Stand-in for the host platform: only what this project calls.
package org.intellij.lang.regexp;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/** Colors a regular expression by its tokens, lexed as the language's parser definition lexes them. */
public class RegExpSyntaxHighlighterFactory extends SyntaxHighlighterFactory {
  private static final Map<IElementType, TextAttributesKey> COLORS = new HashMap<>();

  static {
    // Tokens map straight to the editor's default colors, whereas the platform highlighter has its
    // own regexp attribute keys, which fall back to these defaults and can be set apart from them.
    SyntaxHighlighterBase.fillMap(COLORS, DefaultLanguageHighlighterColors.VALID_STRING_ESCAPE,
                                  RegExpTT.ESC_SEQUENCE, RegExpTT.PROPERTY, RegExpTT.OCT_CHAR, RegExpTT.HEX_CHAR, RegExpTT.POSIX_CLASS);
    SyntaxHighlighterBase.fillMap(COLORS, DefaultLanguageHighlighterColors.INVALID_STRING_ESCAPE, RegExpTT.BAD_ESCAPE);
    SyntaxHighlighterBase.fillMap(COLORS, DefaultLanguageHighlighterColors.OPERATION_SIGN,
                                  RegExpTT.DOT, RegExpTT.CARET, RegExpTT.DOLLAR, RegExpTT.UNION, RegExpTT.QUANTIFIER, RegExpTT.MINUS);
    SyntaxHighlighterBase.fillMap(COLORS, DefaultLanguageHighlighterColors.PARENTHESES, RegExpTT.GROUP_BEGIN, RegExpTT.GROUP_END);
    SyntaxHighlighterBase.fillMap(COLORS, DefaultLanguageHighlighterColors.BRACKETS, RegExpTT.CLASS_BEGIN, RegExpTT.CLASS_END);
    SyntaxHighlighterBase.fillMap(COLORS, DefaultLanguageHighlighterColors.BRACES, RegExpTT.LBRACE, RegExpTT.RBRACE);
  }

  private final Language myLanguage;

  public RegExpSyntaxHighlighterFactory(@NotNull Language language) {
    myLanguage = language;
  }

  @Override
  public @NotNull SyntaxHighlighter getSyntaxHighlighter(@Nullable Project project, @Nullable VirtualFile virtualFile) {
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(myLanguage);
    return new SyntaxHighlighterBase() {
      @Override
      public @NotNull Lexer getHighlightingLexer() {
        return definition != null ? definition.createLexer(project) : new RegExpLexer(EnumSet.noneOf(RegExpCapability.class));
      }

      @Override
      public TextAttributesKey @NotNull [] getTokenHighlights(IElementType tokenType) {
        return pack(COLORS.get(tokenType));
      }
    };
  }
}
