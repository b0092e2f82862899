/*
 * Builds and restores stubs for Go struct field definitions, each holding the field name, a public
 * flag and a deprecated flag. The PSI builder asks the element for all three values. The
 * lighter-AST builder reads the name with the inherited getName, derives the public flag from that
 * name and the parent stub, and asks GoLightASTUtil about deprecation. No serialize is declared
 * here, so deserialize must read the fields in the order the inherited writer uses.
 */
package com.selradex.stubs.types;

import com.selradex.psi.GoFieldDefinition;
import com.selradex.psi.impl.GoFieldDefinitionImpl;
import com.selradex.stubs.GoFieldDefinitionStub;
import com.selradex.stubs.GoLightASTUtil;
import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class GoFieldDefinitionStubElementType extends GoNamedStubElementType<GoFieldDefinitionStub, GoFieldDefinition> {
  public GoFieldDefinitionStubElementType(@NotNull String name) {
    super(name);
  }

  @NotNull
  @Override
  public GoFieldDefinition createPsi(@NotNull GoFieldDefinitionStub stub) {
    return new GoFieldDefinitionImpl(stub, this);
  }

  @NotNull
  @Override
  public GoFieldDefinitionStub createStub(@NotNull GoFieldDefinition psi, StubElement<? extends PsiElement> parentStub) {
    return new GoFieldDefinitionStub(parentStub, this, psi.getName(), psi.isPublic(), psi.isDeprecated());
  }

  @NotNull
  @Override
  public GoFieldDefinitionStub createStub(@NotNull LighterAST tree, @NotNull LighterASTNode node, @NotNull StubElement<?> parentStub) {
    // The name is read once and reused, so the public flag is computed from the same string the
    // stub stores.
    String name = getName(tree, node);
    return new GoFieldDefinitionStub(parentStub, this, name, isPublic(name, parentStub), 
                                     GoLightASTUtil.isFieldDeprecated(tree, node, parentStub));
  }

  @NotNull
  @Override
  public GoFieldDefinitionStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    // Java evaluates arguments left to right, so the first readBoolean becomes the public flag and
    // the second becomes the deprecated flag.
    return new GoFieldDefinitionStub(parentStub, this, dataStream.readNameString(), dataStream.readBoolean(), dataStream.readBoolean());
  }
}
