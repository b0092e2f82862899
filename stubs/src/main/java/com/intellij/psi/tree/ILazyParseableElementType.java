// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.tree;

import com.intellij.lang.*;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.tree.TreeElement;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A node type whose text is parsed into children only when they are first asked for. */
public class ILazyParseableElementType extends IElementType {
  public ILazyParseableElementType(@NonNls @NotNull String debugName) {
    this(debugName, null);
  }

  public ILazyParseableElementType(@NonNls @NotNull String debugName, @Nullable Language language) {
    super(debugName, language);
  }

  public ILazyParseableElementType(@NonNls @NotNull String debugName, @Nullable Language language, boolean register) {
    super(debugName, language, register);
  }

  /** Parses the chameleon's text; returns the first of the new children. */
  public ASTNode parseContents(@NotNull ASTNode chameleon) {
    // Unlike the platform's parseContents, which asserts that the chameleon has a parent, this
    // stub also parses a chameleon with no parent: doParseContents then gets a null element and
    // takes the project from the chameleon's manager.
    PsiElement parentElement = chameleon.getTreeParent() != null ? chameleon.getTreeParent().getPsi() : null;
    return doParseContents(chameleon, parentElement);
  }

  protected ASTNode doParseContents(@NotNull ASTNode chameleon, @Nullable PsiElement psi) {
    Project project = null;
    if (psi != null) project = psi.getProject();
    else {
      com.intellij.psi.PsiManager manager = ((TreeElement)chameleon).getManager();
      if (manager != null) project = manager.getProject();
    }
    Language languageForParser = getLanguageForParser(psi);
    PsiBuilder builder = PsiBuilderFactory.getInstance().createBuilder(project, chameleon, null, languageForParser, chameleon.getChars());
    PsiParser parser = LanguageParserDefinitions.INSTANCE.forLanguage(languageForParser).createParser(project);
    ASTNode node = parser.parse(this, builder);
    return node.getFirstChildNode();
  }

  protected Language getLanguageForParser(PsiElement psi) {
    return getLanguage();
  }

  public @Nullable ASTNode createNode(CharSequence text) {
    return null;
  }

  public boolean reuseCollapsedTokens() {
    return false;
  }
}
