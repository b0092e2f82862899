/*
 * Builds and restores function-declaration stubs, either from full PSI or from the light tree
 * during indexing. Each stub holds the name, the exported flag and the deprecated flag. The named
 * base type writes them, and deserialize reads them back in the same order. The extra key makes
 * the base indexStub also record each function's name in the function index, beside the public or
 * private names entries.
 */
package com.selradex.stubs.types;

import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.impl.GoFunctionDeclarationImpl;
import com.selradex.stubs.GoFunctionDeclarationStub;
import com.selradex.stubs.GoLightASTUtil;
import com.selradex.stubs.index.GoFunctionIndex;
import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.psi.stubs.StubInputStream;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

/** Stub type of a function declaration; functions are also found by name in {@link GoFunctionIndex}. */
public class GoFunctionDeclarationStubElementType extends GoNamedStubElementType<GoFunctionDeclarationStub, GoFunctionDeclaration> {
  public GoFunctionDeclarationStubElementType(@NotNull String name) {
    super(name);
  }

  @NotNull
  @Override
  public GoFunctionDeclaration createPsi(@NotNull GoFunctionDeclarationStub stub) {
    return new GoFunctionDeclarationImpl(stub, this);
  }

  @NotNull
  @Override
  public GoFunctionDeclarationStub createStub(@NotNull GoFunctionDeclaration psi, StubElement<? extends PsiElement> parentStub) {
    return new GoFunctionDeclarationStub(parentStub, this, psi.getName(), psi.isPublic(), psi.isDeprecated());
  }

  @NotNull
  @Override
  public GoFunctionDeclarationStub createStub(@NotNull LighterAST tree, @NotNull LighterASTNode node, @NotNull StubElement<?> parentStub) {
    String name = getName(tree, node);
    // On the light-tree path the exported flag comes from the name alone, through the base
    // isPublic. The deprecated flag is read from the light tree by GoLightASTUtil.
    return new GoFunctionDeclarationStub(parentStub, this, name, isPublic(name, parentStub), GoLightASTUtil.isDeprecated(tree, node, parentStub));
  }

  @NotNull
  @Override
  public GoFunctionDeclarationStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    // The reads must mirror the base serialize order: name, then exported, then deprecated.
    // Swapping the two readBoolean calls would silently swap the flags.
    return new GoFunctionDeclarationStub(parentStub, this, dataStream.readNameString(), dataStream.readBoolean(), dataStream.readBoolean());
  }

  @NotNull
  @Override
  protected Collection<StubIndexKey<String, ? extends GoNamedElement>> getExtraIndexKeys() {
    return Collections.singletonList(GoFunctionIndex.KEY);
  }
}
