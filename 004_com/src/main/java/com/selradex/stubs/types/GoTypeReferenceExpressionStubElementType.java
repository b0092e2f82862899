/*
 * Decides when a Go type reference gets a stub and records the referenced name in that stub.
 * shouldCreateStubForTypeOrTypeReference gates creation on both the ASTNode path and the
 * lightweight-tree path. The stored text comes from the element's identifier, or from getName when
 * working on the light tree. That text is the only serialized value: it is written with writeName
 * and read back with readName.
 */
package com.selradex.stubs.types;

import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.impl.GoTypeReferenceExpressionImpl;
import com.selradex.stubs.GoTypeReferenceExpressionStub;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class GoTypeReferenceExpressionStubElementType extends GoStubElementType<GoTypeReferenceExpressionStub, GoTypeReferenceExpression> {
  public GoTypeReferenceExpressionStubElementType(@NotNull String name) {
    super(name);
  }

  @NotNull
  @Override
  public GoTypeReferenceExpression createPsi(@NotNull GoTypeReferenceExpressionStub stub) {
    return new GoTypeReferenceExpressionImpl(stub, this);
  }

  @Override
  public boolean shouldCreateStub(ASTNode node) {
    // Both conditions must hold. The type-or-reference check runs first, and the base rule is
    // consulted only when that check passes.
    return shouldCreateStubForTypeOrTypeReference(node) && super.shouldCreateStub(node);
  }

  @NotNull
  @Override
  public GoTypeReferenceExpressionStub createStub(@NotNull GoTypeReferenceExpression psi,
                                                  StubElement<? extends PsiElement> parentStub) {
    // For a reference such as Foo in var x Foo, the identifier text "Foo" becomes the stub's text.
    return new GoTypeReferenceExpressionStub(parentStub, this, psi.getIdentifier().getText());
  }

  @NotNull
  @Override
  public GoTypeReferenceExpressionStub createStub(@NotNull LighterAST tree,
                                                  @NotNull LighterASTNode node,
                                                  @NotNull StubElement<?> parentStub) {
    return new GoTypeReferenceExpressionStub(parentStub, this, getName(tree, node));
  }

  public boolean shouldCreateStub(@NotNull LighterAST tree, @NotNull LighterASTNode node, @NotNull StubElement<?> parentStub) {
    // Only the type-or-reference check applies on this path. The base class's shouldCreateStub is
    // not consulted here, unlike in the ASTNode overload.
    return shouldCreateStubForTypeOrTypeReference(tree, node);
  }

  @Override
  public void serialize(@NotNull GoTypeReferenceExpressionStub stub, @NotNull StubOutputStream dataStream) throws IOException {
    dataStream.writeName(stub.getText());
  }

  @NotNull
  @Override
  public GoTypeReferenceExpressionStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    return new GoTypeReferenceExpressionStub(parentStub, this, dataStream.readName());
  }
}
