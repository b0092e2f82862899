/*
 * Handles stubs for interface elements: a named element is a method spec, and an unnamed one is an
 * embedded interface. Stubs keep the name and the two flags, and the light-tree path sets
 * deprecated to false. Beyond the base name entries, indexStub records a method as "name/arity"
 * and an embedding under the embedded type's identifier text.
 */
package com.selradex.stubs.types;

import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.impl.GoMethodSpecImpl;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.stubs.GoMethodSpecStub;
import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.selradex.stubs.index.GoMethodSpecFingerprintIndex;
import com.selradex.stubs.index.GoMethodSpecInheritanceIndex;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Stub type of an interface element: a method ("name/arity" in {@link GoMethodSpecFingerprintIndex}) or an
 * embedded interface (its name in {@link GoMethodSpecInheritanceIndex}).
 */
public class GoMethodSpecStubElementType extends GoNamedStubElementType<GoMethodSpecStub, GoMethodSpec> {
  public GoMethodSpecStubElementType(@NotNull String name) {
    super(name);
  }

  /**
   * Interface methods count as members, so the base puts their names in the non-package-level
   * names index instead of treating them as package-level names.
   */
  @Override
  protected boolean isMember() {
    return true;
  }

  @NotNull
  @Override
  public GoMethodSpec createPsi(@NotNull GoMethodSpecStub stub) {
    return new GoMethodSpecImpl(stub, this);
  }

  @NotNull
  @Override
  public GoMethodSpecStub createStub(@NotNull GoMethodSpec psi, StubElement<? extends PsiElement> parentStub) {
    return new GoMethodSpecStub(parentStub, this, psi.getName(), psi.isPublic(), psi.isDeprecated());
  }

  @NotNull
  @Override
  public GoMethodSpecStub createStub(@NotNull LighterAST tree, @NotNull LighterASTNode node, @NotNull StubElement<?> parentStub) {
    String name = getName(tree, node);
    return new GoMethodSpecStub(parentStub, this, name, isPublic(name, parentStub), false);
  }

  @NotNull
  @Override
  public GoMethodSpecStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    return new GoMethodSpecStub(parentStub, this, dataStream.readNameString(), dataStream.readBoolean(), dataStream.readBoolean());
  }

  @Override
  public void indexStub(@NotNull GoMethodSpecStub stub, @NotNull IndexSink sink) {
    super.indexStub(stub, sink);
    // Both extra entries need PSI for the arity or the embedded reference, so a stub without a
    // method-spec PSI gets only the base entries.
    if (!(stub.getPsi() instanceof GoMethodSpec spec)) return;
    String name = stub.getName();
    if (StringUtil.isNotEmpty(name)) {
      sink.occurrence(GoMethodSpecFingerprintIndex.KEY, name + "/" + GoPsiImplUtil.getArity(spec));
      // A named element is a method, so the embedded-interface branch below is skipped.
      return;
    }
    GoTypeReferenceExpression embedded = spec.getTypeReferenceExpression();
    PsiElement identifier = embedded != null ? embedded.getIdentifier() : null;
    // For an embedded Stringer the key is Stringer; a missing reference or identifier records
    // nothing.
    if (identifier != null) sink.occurrence(GoMethodSpecInheritanceIndex.KEY, identifier.getText());
  }
}
