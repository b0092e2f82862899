/*
 * Creates stubs for constant specs that store a single string: the spec's expressions joined by
 * commas. The string is built from PSI or from the light tree, written with writeName and read
 * back with readNameString. Specs declared inside a function or method get no stub.
 */
package com.selradex.stubs.types;

import com.selradex.psi.GoConstSpec;
import com.selradex.psi.impl.GoConstSpecImpl;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.stubs.GoConstSpecStub;
import com.selradex.stubs.GoLightASTUtil;
import com.selradex.stubs.GoTokenSets;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.util.ArrayFactory;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class GoConstSpecStubElementType extends GoStubElementType<GoConstSpecStub, GoConstSpec> {
  public static final GoConstSpec[] EMPTY_ARRAY = new GoConstSpec[0];
  /**
   * Returns the shared EMPTY_ARRAY for a count of 0 and a new array of count elements otherwise.
   */
  public static final ArrayFactory<GoConstSpec> ARRAY_FACTORY = count -> count == 0 ? EMPTY_ARRAY : new GoConstSpec[count];

  public GoConstSpecStubElementType(@NotNull String name) {
    super(name);
  }

  @NotNull
  @Override
  public GoConstSpec createPsi(@NotNull GoConstSpecStub stub) {
    return new GoConstSpecImpl(stub, this);
  }

  @NotNull
  @Override
  public GoConstSpecStub createStub(@NotNull GoConstSpec psi, StubElement<? extends PsiElement> parentStub) {
    // Each expression is turned into text by GoPsiUtil.getTextAndSkipLiterals and the pieces are
    // joined with ','. Two expressions give their two texts separated by one comma, and an empty
    // list gives an empty string.
    String expressionText = StringUtil.join(psi.getExpressionList(), GoPsiUtil.getTextAndSkipLiterals()::apply, ",");
    return new GoConstSpecStub(parentStub, this, expressionText);
  }

  @NotNull
  @Override
  public GoConstSpecStub createStub(@NotNull LighterAST tree, @NotNull LighterASTNode node, @NotNull StubElement<?> parentStub) {
    // The light-tree path delegates to GoLightASTUtil.expressionsText, which must produce the same
    // string as the PSI join above for the two kinds of stub to agree.
    return new GoConstSpecStub(parentStub, this, GoLightASTUtil.expressionsText(tree, node));
  }

  @Override
  public void serialize(@NotNull GoConstSpecStub stub, @NotNull StubOutputStream dataStream) throws IOException {
    // Only the expressions text is stored, and deserialize reads it back with readNameString, so
    // the two calls must stay paired.
    dataStream.writeName(stub.getExpressionsText());
  }

  @Override
  public boolean shouldCreateStub(ASTNode node) {
    // Rejects any spec that has an ancestor in GoTokenSets.FUNCTION_OR_METHOD, which means one
    // declared inside a function or method body.
    return super.shouldCreateStub(node) && TreeUtil.findParent(node, GoTokenSets.FUNCTION_OR_METHOD) == null;
  }

  @NotNull
  @Override
  public GoConstSpecStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    return new GoConstSpecStub(parentStub, this, dataStream.readNameString());
  }
}
