/*
 * Handles import-spec stubs. The stub's name is the alias, or "." for a dot import, and the
 * unquoted import path is kept beside it. Stubs are built from PSI or from the light tree. They
 * are written as the base's name and two flags followed by the path, and read back in that same
 * order. shouldIndex returns false, so the base indexStub adds nothing and imports enter none of
 * the name indexes.
 */
package com.selradex.stubs.types;

import com.selradex.GoTypes;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.impl.GoImportSpecImpl;
import com.selradex.stubs.GoImportSpecStub;
import com.selradex.stubs.GoLightASTUtil;
import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.LightTreeUtil;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stub type of an import: the alias ("." for a dot import) is the stub's name, the path is kept beside it.
 * Aliases are local to the file, so they enter no name index.
 */
public class GoImportSpecStubElementType extends GoNamedStubElementType<GoImportSpecStub, GoImportSpec> {
  public GoImportSpecStubElementType(@NotNull String name) {
    super(name);
  }

  @Override
  protected boolean shouldIndex() {
    return false;
  }

  @NotNull
  @Override
  public GoImportSpec createPsi(@NotNull GoImportSpecStub stub) {
    return new GoImportSpecImpl(stub, this);
  }

  @NotNull
  @Override
  public GoImportSpecStub createStub(@NotNull GoImportSpec psi, StubElement<? extends PsiElement> parentStub) {
    String alias = psi.getAlias();
    return new GoImportSpecStub(parentStub, this, alias, isPublic(alias, parentStub), false, psi.getPath());
  }

  @NotNull
  @Override
  public GoImportSpecStub createStub(@NotNull LighterAST tree, @NotNull LighterASTNode node, @NotNull StubElement<?> parentStub) {
    // A DOT child wins over any name, so import . "fmt" is stored with the alias "."; otherwise
    // the base getName supplies the alias.
    String alias = LightTreeUtil.firstChildOfType(tree, node, GoTypes.DOT) != null ? "." : getName(tree, node);
    return new GoImportSpecStub(parentStub, this, alias, isPublic(alias, parentStub), false, getPath(tree, node));
  }

  /** The import path without its quotes. */
  @NotNull
  private static String getPath(@NotNull LighterAST tree, @NotNull LighterASTNode node) {
    LighterASTNode literal = LightTreeUtil.firstChildOfType(tree, node, GoTypes.STRING_LITERAL);
    String text = literal != null ? GoLightASTUtil.getNodeText(tree, literal) : "";
    // One backquote is trimmed from each end first, so raw strings lose their quotes, and
    // unquoteString then strips double quotes. "\"net/http\"" and "`net/http`" both give net/http,
    // and a missing literal gives an empty path.
    return StringUtil.unquoteString(StringUtil.trimStart(StringUtil.trimEnd(text, "`"), "`"));
  }

  @Override
  public void serialize(@NotNull GoImportSpecStub stub, @NotNull StubOutputStream dataStream) throws IOException {
    super.serialize(stub, dataStream);
    // A null path is written as an empty string, so after deserialize the path is never null.
    dataStream.writeUTFFast(StringUtil.notNullize(stub.getPath()));
  }

  @NotNull
  @Override
  public GoImportSpecStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    // The fifth value read is the path, matching the order in which serialize appends it after the
    // base fields.
    return new GoImportSpecStub(parentStub, this, dataStream.readNameString(), dataStream.readBoolean(), dataStream.readBoolean(),
                                dataStream.readUTFFast());
  }
}
