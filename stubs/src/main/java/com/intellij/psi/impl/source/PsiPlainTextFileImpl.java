// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.impl.source;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.lexer.LexerBase;
import com.intellij.openapi.fileTypes.PlainTextLanguage;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiPlainTextFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;

/** A file of no registered language: one plain-text token. */
public class PsiPlainTextFileImpl extends PsiFileImpl implements PsiPlainTextFile {
  /**
   * A token type of this stub's own, not the platform's PlainTextTokenTypes.PLAIN_TEXT, so code
   * testing against that constant does not match these tokens.
   */
  public static final IElementType PLAIN_TEXT = new IElementType("PLAIN_TEXT", PlainTextLanguage.INSTANCE);
  public static final IFileElementType PLAIN_TEXT_FILE = new IFileElementType("PLAIN_TEXT_FILE", PlainTextLanguage.INSTANCE) {
    @Override
    public ASTNode parseContents(@NotNull ASTNode chameleon) {
      PsiBuilder builder = new PsiBuilderImpl(null, TokenSet.EMPTY, TokenSet.EMPTY, new WholeTextLexer(), chameleon.getChars());
      PsiBuilder.Marker root = builder.mark();
      while (!builder.eof()) builder.advanceLexer();
      root.done(this);
      return builder.getTreeBuilt().getFirstChildNode();
    }
  };

  public PsiPlainTextFileImpl(@NotNull FileViewProvider viewProvider) {
    super(PLAIN_TEXT_FILE, PLAIN_TEXT_FILE, viewProvider);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    visitor.visitPlainTextFile(this);
  }

  private static final class WholeTextLexer extends LexerBase {
    private CharSequence myBuffer = "";
    private int myStart;
    private int myEnd;
    private boolean myDone;

    @Override
    public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
      myBuffer = buffer;
      myStart = startOffset;
      myEnd = endOffset;
      myDone = startOffset >= endOffset;
    }

    @Override public int getState() { return 0; }
    @Override public IElementType getTokenType() { return myDone ? null : PLAIN_TEXT; }
    @Override public int getTokenStart() { return myDone ? myEnd : myStart; }
    @Override public int getTokenEnd() { return myEnd; }
    @Override public void advance() { myDone = true; }
    @Override public @NotNull CharSequence getBufferSequence() { return myBuffer; }
    @Override public int getBufferEnd() { return myEnd; }
  }
}
