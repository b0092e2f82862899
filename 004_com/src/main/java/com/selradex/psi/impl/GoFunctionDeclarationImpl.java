/*
 * Represents a Go function declaration: stub-backed, named by its IDENTIFIER child, with body and
 * signature found through stub-aware child lookups. Type parameters and block access are delegated
 * to GoPsiImplUtil. Example code and its expected output come from GoLightASTUtil, run over a
 * lighter-AST view of the containing file. Both example getters share one private helper that does
 * this work afresh on each call, with no caching.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.*;
import com.selradex.stubs.*;
import com.intellij.psi.stubs.*;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoFunctionDeclarationImpl extends GoNamedElementImpl<GoFunctionDeclarationStub> implements GoFunctionDeclaration {
  /**
   * Stub constructor; the AST-node constructor below covers the parsed-tree case, as stub-based
   * PSI requires.
   */
  public GoFunctionDeclarationImpl(@NotNull GoFunctionDeclarationStub stub, @NotNull IStubElementType<?, ?> type) {
    super(stub, type);
  }

  public GoFunctionDeclarationImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitFunctionDeclaration(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // GoVisitorBase visitors get visitFunctionDeclaration; all others go through the generic path.
    if (visitor instanceof GoVisitorBase) accept((GoVisitorBase)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public GoBlock getBlock() {
    // Nullable because a Go function declaration may omit its body.
    return GoParserPsiTreeUtil.getStubChildOfType(this, GoBlock.class);
  }

  @Override
  @Nullable
  public GoSignature getSignature() {
    return GoParserPsiTreeUtil.getStubChildOfType(this, GoSignature.class);
  }

  @Override
  @NotNull
  public PsiElement getFunc() {
    return notNullChild(findChildByType(GoTypes.FUNC));
  }

  @Override
  @NotNull
  public PsiElement getIdentifier() {
    // The function's name token; notNullChild turns a missing IDENTIFIER into a failure instead of
    // a null.
    return notNullChild(findChildByType(GoTypes.IDENTIFIER));
  }

  @Override
  public @Nullable GoBlock getBlockIfExists() {
    return GoPsiImplUtil.getBlockIfExists(this);
  }

  @Override
  public @Nullable GoTypeParameters getTypeParameters() {
    return GoPsiImplUtil.getTypeParameters(this);
  }

  @Override
  public @Nullable String getExampleCode() {
    GoLightASTUtil.ExampleCodeAndOutput example = getExampleCodeAndOutput();
    // Null either when the file has no AST root or when GoLightASTUtil reports no example for this
    // function.
    return example != null ? example.exampleCode() : null;
  }

  @Override
  public @Nullable String getExampleOutput() {
    GoLightASTUtil.ExampleCodeAndOutput example = getExampleCodeAndOutput();
    // Same lookup as getExampleCode, repeated in full, but returns the output part of the record.
    return example != null ? example.output() : null;
  }

  private @Nullable GoLightASTUtil.ExampleCodeAndOutput getExampleCodeAndOutput() {
    // GoLightASTUtil works on a LighterAST, so the whole file's tree is needed as the root of that
    // view, not just this node.
    com.intellij.lang.FileASTNode root = getContainingFile().getNode();
    // Without a file AST there is nothing to wrap, so both example getters return null.
    if (root == null) return null;
    // TreeBackedLighterAST presents the full AST as a LighterAST, and wrap maps this declaration's
    // node into that view, so the same utility can serve code paths that work on lighter trees.
    return GoLightASTUtil.getExampleCodeAndOutput(new com.intellij.lang.TreeBackedLighterAST(root), com.intellij.lang.TreeBackedLighterAST.wrap(getNode()));
  }
}
