// Stand-in for the host platform: only what this project calls.
package org.intellij.lang.regexp;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

import java.util.EnumSet;

/**
 * Builds the tree of a regular expression: the pattern, its groups and character classes as nodes holding their
 * tokens; a group or class left open is an error.
 */
public class RegExpParser implements PsiParser {
  /** The node types of the tree. */
  public static final IElementType PATTERN = new IElementType("PATTERN", RegExpLanguage.INSTANCE);
  public static final IElementType GROUP = new IElementType("GROUP", RegExpLanguage.INSTANCE);
  public static final IElementType CLASS = new IElementType("CLASS", RegExpLanguage.INSTANCE);

  /** The capabilities shape the tokens (see {@link RegExpLexer}); the tree is the same for every dialect. */
  public RegExpParser(@NotNull EnumSet<RegExpCapability> capabilities) {
  }

  @Override
  public @NotNull ASTNode parse(@NotNull IElementType root, @NotNull PsiBuilder builder) {
    PsiBuilder.Marker file = builder.mark();
    PsiBuilder.Marker pattern = builder.mark();
    parseSequence(builder, null);
    while (!builder.eof()) {
      // a ")" that closes nothing
      builder.error("Unmatched closing ')'");
      builder.advanceLexer();
      parseSequence(builder, null);
    }
    pattern.done(PATTERN);
    file.done(root);
    return builder.getTreeBuilt();
  }

  /** Tokens up to the closing one (not taken), with nested groups and classes. */
  private static void parseSequence(PsiBuilder builder, IElementType closing) {
    while (!builder.eof() && builder.getTokenType() != RegExpTT.GROUP_END && builder.getTokenType() != closing) {
      IElementType type = builder.getTokenType();
      if (type == RegExpTT.GROUP_BEGIN) parseNested(builder, GROUP, RegExpTT.GROUP_END, "Unclosed group");
      else if (type == RegExpTT.CLASS_BEGIN) parseNested(builder, CLASS, RegExpTT.CLASS_END, "Unclosed character class");
      else builder.advanceLexer();
    }
  }

  private static void parseNested(PsiBuilder builder, IElementType node, IElementType closing, String unclosed) {
    PsiBuilder.Marker marker = builder.mark();
    builder.advanceLexer();
    if (node == CLASS) {
      while (!builder.eof() && builder.getTokenType() != closing) builder.advanceLexer();
    }
    else parseSequence(builder, closing);
    if (builder.getTokenType() == closing) builder.advanceLexer();
    else builder.error(unclosed);
    marker.done(node);
  }
}
