/*
 * Builds and stores package-clause stubs, which hold only the package name. The name comes from
 * PSI, or from the clause's identifier child in the light tree. This type extends the plain stub
 * base rather than the named one, so its own serialize writes just that name and deserialize reads
 * that single value back.
 */
package com.selradex.stubs.types;

import com.selradex.GoTypes;
import com.selradex.psi.GoPackageClause;
import com.selradex.psi.impl.GoPackageClauseImpl;
import com.selradex.stubs.GoLightASTUtil;
import com.selradex.stubs.GoPackageClauseStub;
import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/** Stub type of the package clause: the stub keeps the package name. */
public class GoPackageClauseStubElementType extends GoStubElementType<GoPackageClauseStub, GoPackageClause> {
  public GoPackageClauseStubElementType(@NotNull String name) {
    super(name);
  }

  @NotNull
  @Override
  public GoPackageClause createPsi(@NotNull GoPackageClauseStub stub) {
    return new GoPackageClauseImpl(stub, this);
  }

  @NotNull
  @Override
  public GoPackageClauseStub createStub(@NotNull GoPackageClause psi, StubElement<? extends PsiElement> parentStub) {
    return new GoPackageClauseStub(parentStub, this, psi.getName());
  }

  @NotNull
  @Override
  public GoPackageClauseStub createStub(@NotNull LighterAST tree, @NotNull LighterASTNode node, @NotNull StubElement<?> parentStub) {
    // In the light tree the name is the text of the clause's IDENTIFIER child, so package foo
    // yields foo.
    return new GoPackageClauseStub(parentStub, this, GoLightASTUtil.getChildText(tree, node, GoTypes.IDENTIFIER));
  }

  @Override
  public void serialize(@NotNull GoPackageClauseStub stub, @NotNull StubOutputStream dataStream) throws IOException {
    // Exactly one name is written, and deserialize reads one name back, so the two must change
    // together.
    dataStream.writeName(stub.getName());
  }

  @NotNull
  @Override
  public GoPackageClauseStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    return new GoPackageClauseStub(parentStub, this, dataStream.readNameString());
  }
}
