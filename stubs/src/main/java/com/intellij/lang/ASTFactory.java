// Stand-in for the host platform: only what this project calls.
package com.intellij.lang;

import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.tree.*;
import com.intellij.psi.tree.ICompositeElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.ILazyParseableElementType;
import com.intellij.psi.tree.ILeafElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes AST nodes. A language may register its own factory ({@code com.intellij.lang.ast.factory}); where it gives
 * null, the default nodes are made.
 */
public abstract class ASTFactory {
  public @Nullable LazyParseableElement createLazy(@NotNull ILazyParseableElementType type, CharSequence text) {
    return null;
  }

  public @Nullable CompositeElement createComposite(@NotNull IElementType type) {
    return null;
  }

  public @Nullable LeafElement createLeaf(@NotNull IElementType type, @NotNull CharSequence text) {
    return null;
  }

  /** The leaf of a comment token; null for the default comment element. */
  public @Nullable LeafElement createComment(@NotNull IElementType type, @NotNull CharSequence text) {
    return null;
  }

  private static ASTFactory languageFactory(IElementType type) {
    ASTFactory f = LanguageASTFactory.INSTANCE.forLanguage(type.getLanguage());
    return f == null || f.getClass() == DefaultASTFactoryImpl.class ? null : f;
  }

  public static @NotNull LazyParseableElement lazy(@NotNull ILazyParseableElementType type, CharSequence text) {
    ASTNode node = type.createNode(text);
    if (node instanceof LazyParseableElement l) return l;
    ASTFactory f = languageFactory(type);
    LazyParseableElement result = f == null ? null : f.createLazy(type, text);
    return result != null ? result : new LazyParseableElement(type, text);
  }

  public static @NotNull CompositeElement composite(@NotNull IElementType type) {
    if (type instanceof ICompositeElementType c) return (CompositeElement)c.createCompositeNode();
    ASTFactory f = languageFactory(type);
    CompositeElement result = f == null ? null : f.createComposite(type);
    return result != null ? result : new CompositeElement(type);
  }

  public static @NotNull LeafElement leaf(@NotNull IElementType type, @NotNull CharSequence text) {
    if (type == TokenType.WHITE_SPACE) return new PsiWhiteSpaceImpl(text);
    if (type instanceof ILeafElementType l) return (LeafElement)l.createLeafNode(text);
    ASTFactory f = languageFactory(type);
    LeafElement result = f == null ? null : f.createLeaf(type, text);
    if (result != null) return result;
    ParserDefinition pd = LanguageParserDefinitions.INSTANCE.forLanguage(type.getLanguage());
    if (pd != null && pd.getCommentTokens().contains(type)) {
      LeafElement comment = f == null ? null : f.createComment(type, text);
      return comment != null ? comment : new PsiCommentImpl(type, text);
    }
    return new LeafPsiElement(type, text);
  }

  public static @NotNull LeafElement whitespace(@NotNull CharSequence text) {
    return new PsiWhiteSpaceImpl(text);
  }
}
