/*
 * Builds, saves and restores the stub for a Go struct field declaration, keeping the text of its
 * tag as a string. The PSI builder takes the tag element's text, or null when there is no tag. The
 * lighter-AST builder takes the text of the TAG child node through GoLightASTUtil. serialize
 * stores that string with writeName, and deserialize reads it back with readNameString, so the two
 * calls must stay paired.
 */
package com.selradex.stubs.types;

import com.selradex.GoTypes;
import com.selradex.psi.GoFieldDeclaration;
import com.selradex.psi.GoTag;
import com.selradex.psi.impl.GoFieldDeclarationImpl;
import com.selradex.stubs.GoFieldDeclarationStub;
import com.selradex.stubs.GoLightASTUtil;
import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class GoFieldDeclarationStubElementType extends GoStubElementType<GoFieldDeclarationStub, GoFieldDeclaration> {
  public GoFieldDeclarationStubElementType(@NotNull String name) {
    super(name);
  }

  @NotNull
  @Override
  public GoFieldDeclaration createPsi(@NotNull GoFieldDeclarationStub stub) {
    return new GoFieldDeclarationImpl(stub, this);
  }

  @Override
  public void serialize(@NotNull GoFieldDeclarationStub stub, @NotNull StubOutputStream dataStream) throws IOException {
    // The tag text is the only field stored for this stub.
    dataStream.writeName(stub.getTag());
  }

  @NotNull
  @Override
  public GoFieldDeclarationStub createStub(@NotNull GoFieldDeclaration psi, StubElement<? extends PsiElement> parentStub) {
    GoTag tag = psi.getTag();
    // A declaration without a tag stores null rather than empty text.
    return new GoFieldDeclarationStub(parentStub, this, tag != null ? tag.getText() : null);
  }

  @NotNull
  @Override
  public GoFieldDeclarationStub createStub(@NotNull LighterAST tree, @NotNull LighterASTNode node, @NotNull StubElement<?> parentStub) {
    // Produces the same tag text from the lighter AST by looking up the child of type TAG under
    // this declaration node.
    return new GoFieldDeclarationStub(parentStub, this, GoLightASTUtil.getChildText(tree, node, GoTypes.TAG));
  }

  @NotNull
  @Override
  public GoFieldDeclarationStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    return new GoFieldDeclarationStub(parentStub, this, dataStream.readNameString());
  }
}
