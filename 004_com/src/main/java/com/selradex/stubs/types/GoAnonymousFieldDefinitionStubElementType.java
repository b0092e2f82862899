/*
 * Builds and restores stubs for anonymous field definitions, whose name is the identifier inside
 * the field's type reference. Stubs come either from full PSI or from the light syntax tree, and
 * both paths record a name, a public flag and a deprecated flag. deserialize reads these back in
 * the constructor's order.
 */
package com.selradex.stubs.types;

import com.selradex.GoTypes;
import com.selradex.psi.GoAnonymousFieldDefinition;
import com.selradex.psi.impl.GoAnonymousFieldDefinitionImpl;
import com.selradex.stubs.GoAnonymousFieldDefinitionStub;
import com.selradex.stubs.GoLightASTUtil;
import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.LightTreeUtil;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;

import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoAnonymousFieldDefinitionStubElementType
  extends GoNamedStubElementType<GoAnonymousFieldDefinitionStub, GoAnonymousFieldDefinition> {
  public GoAnonymousFieldDefinitionStubElementType(@NotNull String name) {
    super(name);
  }

  @NotNull
  @Override
  public GoAnonymousFieldDefinition createPsi(@NotNull GoAnonymousFieldDefinitionStub stub) {
    return new GoAnonymousFieldDefinitionImpl(stub, this);
  }

  @NotNull
  @Override
  public GoAnonymousFieldDefinitionStub createStub(@NotNull GoAnonymousFieldDefinition psi, StubElement<? extends PsiElement> parentStub) {
    // The PSI path reads name, visibility and deprecation straight from the element, while the
    // light-tree overload below has to compute the same values itself.
    return new GoAnonymousFieldDefinitionStub(parentStub, this, psi.getName(), psi.isPublic(), psi.isDeprecated());
  }

  @NotNull
  @Override
  public GoAnonymousFieldDefinitionStub createStub(@NotNull LighterAST tree, @NotNull LighterASTNode node, @NotNull StubElement<?> parentStub) {
    // The name is null when no type reference is found, and it is passed on unchanged to isPublic
    // and to the stub.
    String name = getName(tree, node);
    return new GoAnonymousFieldDefinitionStub(parentStub, this, name, isPublic(name, parentStub), GoLightASTUtil.isFieldDeprecated(tree, node, parentStub));
  }

  @Nullable
  @Override
  protected String getName(@NotNull LighterAST tree, @NotNull LighterASTNode node) {
    return findName(tree, node);
  }

  @Nullable
  static String findName(@NotNull LighterAST tree, @NotNull LighterASTNode node) {
    LighterASTNode ref = findTypeReference(tree, node);
    // Yields the text of the reference's IDENTIFIER child, or null when the field has no type
    // reference.
    return ref != null ? GoLightASTUtil.getChildText(tree, ref, GoTypes.IDENTIFIER) : null;
  }

  @NotNull
  @Override
  public GoAnonymousFieldDefinitionStub deserialize(@NotNull StubInputStream dataStream, @NotNull StubElement parentStub)
    throws IOException {
    // Reads the name, then the public flag, then the deprecated flag, matching the argument order
    // used when the stub was created.
    return new GoAnonymousFieldDefinitionStub(parentStub, this, dataStream.readNameString(), dataStream.readBoolean(), dataStream.readBoolean());
  }

  @Nullable
  private static LighterASTNode findTypeReference(@NotNull LighterAST tree, @NotNull LighterASTNode node) {
    List<LighterASTNode> children = tree.getChildren(node);
    // A node with no children has no type to take the name from.
    if (children.isEmpty()) return null;
    // Only the first child is examined, and it goes through GoLightASTUtil.unwrapPointer before
    // its direct children are searched for a type reference.
    LighterASTNode type = GoLightASTUtil.unwrapPointer(tree, children.get(0));
    return LightTreeUtil.firstChildOfType(tree, type, GoTypes.TYPE_REFERENCE_EXPRESSION);
  }
}
