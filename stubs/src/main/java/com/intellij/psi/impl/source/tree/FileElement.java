// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.FileASTNode;
import com.intellij.lang.LighterAST;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.CharTableImpl;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.CharTable;
import org.jetbrains.annotations.NotNull;

/** The root node of a file's AST; its PSI is the file. */
public class FileElement extends LazyParseableElement implements FileASTNode {
  private final CharTable myCharTable = new CharTableImpl();
  private PsiElement myFilePsi;

  public FileElement(@NotNull IElementType type, CharSequence text) {
    super(type, text);
  }

  @Override
  protected void ensureParsed() {
    if (getElementType() instanceof com.intellij.psi.tree.ILazyParseableElementType) super.ensureParsed();
  }

  @Override
  public @NotNull CharTable getCharTable() {
    return myCharTable;
  }

  @Override
  public @NotNull LighterAST getLighterAST() {
    // Always tree-backed here; for an unparsed file the platform instead builds a light tree from
    // the text.
    return new com.intellij.lang.TreeBackedLighterAST(this);
  }

  @Override
  public PsiElement getPsi() {
    return myFilePsi != null ? myFilePsi : super.getPsi();
  }

  @Override
  public void setPsi(@NotNull PsiElement psi) {
    myFilePsi = psi;
  }
}
