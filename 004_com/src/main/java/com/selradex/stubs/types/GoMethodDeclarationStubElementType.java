/*
 * Builds, stores and indexes method-declaration stubs. Beside the name, exported and deprecated
 * flags, each stub keeps the name of the receiver's base type. Both creation paths unwrap the
 * receiver through pointer and parenthesised types down to the identifier of its type reference:
 * through PSI or through the light tree. The type name is written after the base fields and read
 * back last. Indexing adds two entries to the base name entries: the method under "package.Type",
 * and a "name/arity" fingerprint.
 */
package com.selradex.stubs.types;

import com.selradex.GoTypes;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoParType;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.impl.GoMethodDeclarationImpl;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.stubs.GoLightASTUtil;
import com.selradex.stubs.GoMethodDeclarationStub;
import com.selradex.stubs.GoTokenSets;
import com.selradex.stubs.index.GoMethodFingerprintIndex;
import com.selradex.stubs.index.GoMethodIndex;
import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.LightTreeUtil;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stub type of a method declaration. The stub keeps the name of the receiver's base type, so methods are
 * found as "package.Type" in {@link GoMethodIndex} and as "name/arity" in {@link GoMethodFingerprintIndex}.
 */
public class GoMethodDeclarationStubElementType extends GoNamedStubElementType<GoMethodDeclarationStub, GoMethodDeclaration> {
  public GoMethodDeclarationStubElementType(@NotNull String name) {
    super(name);
  }

  /**
   * Marks methods as members, so the base indexStub files their names under the non-package-level
   * names index rather than as package-level names, even though their stubs sit under the file.
   */
  @Override
  protected boolean isMember() {
    return true;
  }

  @NotNull
  @Override
  public GoMethodDeclaration createPsi(@NotNull GoMethodDeclarationStub stub) {
    return new GoMethodDeclarationImpl(stub, this);
  }

  @NotNull
  @Override
  public GoMethodDeclarationStub createStub(@NotNull GoMethodDeclaration psi, StubElement<? extends PsiElement> parentStub) {
    return new GoMethodDeclarationStub(parentStub, this, psi.getName(), psi.isPublic(), psi.isDeprecated(), getTypeName(psi));
  }

  @NotNull
  @Override
  public GoMethodDeclarationStub createStub(@NotNull LighterAST tree, @NotNull LighterASTNode node, @NotNull StubElement<?> parentStub) {
    String name = getName(tree, node);
    return new GoMethodDeclarationStub(parentStub, this, name, isPublic(name, parentStub), GoLightASTUtil.isDeprecated(tree, node, parentStub),
                                       getTypeName(tree, node));
  }

  @Override
  public void serialize(@NotNull GoMethodDeclarationStub stub, @NotNull StubOutputStream dataStream) throws IOException {
    super.serialize(stub, dataStream);
    // Written after the base fields, so deserialize reads it as the fourth value.
    dataStream.writeName(stub.getTypeName());
  }

  @NotNull
  @Override
  public GoMethodDeclarationStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    return new GoMethodDeclarationStub(parentStub, this, dataStream.readNameString(), dataStream.readBoolean(), dataStream.readBoolean(),
                                       dataStream.readNameString());
  }

  @Override
  public void indexStub(@NotNull GoMethodDeclarationStub stub, @NotNull IndexSink sink) {
    super.indexStub(stub, sink);
    String name = stub.getName();
    // A nameless method gets no extra entries, and the base call above has skipped it too.
    if (StringUtil.isEmpty(name)) return;
    String typeName = stub.getTypeName();
    String packageName = packageNameOf(stub);
    // Both parts must be present: for package main and receiver *T the key is main.T. Without a
    // package name or a receiver type name, nothing is recorded here.
    if (StringUtil.isNotEmpty(typeName) && StringUtil.isNotEmpty(packageName)) {
      sink.occurrence(GoMethodIndex.KEY, packageName + "." + typeName);
    }
    // The fingerprint needs the arity from PSI, so it is recorded only when getPsi yields a method
    // declaration; if getArity gives 2, a method Close is keyed Close/2.
    PsiElement psi = stub.getPsi();
    if (psi instanceof GoMethodDeclaration) {
      sink.occurrence(GoMethodFingerprintIndex.KEY, name + "/" + GoPsiImplUtil.getArity((GoMethodDeclaration)psi));
    }
  }

  @Nullable
  private static String packageNameOf(@NotNull StubElement<?> stub) {
    // Only a GoFileStub root supplies a package name. Any other root gives null, which drops the
    // package.Type entry.
    StubElement<?> file = stub.getContainingFileStub();
    return file instanceof com.selradex.stubs.GoFileStub ? ((com.selradex.stubs.GoFileStub)file).getPackageName() : null;
  }

  /** The name of the receiver's base type: "T" for (r *T), (r T[K]) and (r (T)). */
  @Nullable
  private static String getTypeName(@NotNull GoMethodDeclaration method) {
    GoType type = method.getReceiverType();
    // Peels any nesting of pointers and parentheses, so both (r *(T)) and (r (*T)) reach T.
    while (type instanceof GoPointerType || type instanceof GoParType) {
      type = type instanceof GoPointerType ? ((GoPointerType)type).getType() : ((GoParType)type).getType();
    }
    GoTypeReferenceExpression reference = type != null ? type.getTypeReferenceExpression() : null;
    PsiElement identifier = reference != null ? reference.getIdentifier() : null;
    // Null when the receiver is missing or its base is not a named type reference.
    return identifier != null ? identifier.getText() : null;
  }

  @Nullable
  private static String getTypeName(@NotNull LighterAST tree, @NotNull LighterASTNode node) {
    LighterASTNode receiver = LightTreeUtil.firstChildOfType(tree, node, GoTypes.RECEIVER);
    // Takes the first child of the receiver that is a type, skipping the receiver's name
    // identifier.
    LighterASTNode type = receiver != null ? LightTreeUtil.firstChildOfType(tree, receiver, GoTokenSets.TYPES_SET) : null;
    // Mirrors the PSI unwrapping one level at a time, descending into the first type child of each
    // pointer or parenthesised node.
    while (type != null && (type.getTokenType() == GoTypes.POINTER_TYPE || type.getTokenType() == GoTypes.PAR_TYPE)) {
      type = LightTreeUtil.firstChildOfType(tree, type, GoTokenSets.TYPES_SET);
    }
    LighterASTNode reference = type != null ? LightTreeUtil.firstChildOfType(tree, type, GoTypes.TYPE_REFERENCE_EXPRESSION) : null;
    // Null when no reference or identifier child is found, as in the PSI version.
    return reference != null ? GoLightASTUtil.getChildText(tree, reference, GoTypes.IDENTIFIER) : null;
  }
}
