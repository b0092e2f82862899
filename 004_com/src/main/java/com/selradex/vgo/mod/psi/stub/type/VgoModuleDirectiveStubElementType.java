/*
 * Converts a module directive between its PSI form and a stub that carries only the module name.
 * createStub copies the name from the parsed directive, serialize and deserialize move it through
 * the stub stream, and createPsi builds the directive element back on top of a stub.
 */
package com.selradex.vgo.mod.psi.stub.type;

import com.selradex.vgo.mod.VgoLanguage;
import com.selradex.vgo.mod.psi.VgoModuleDirective;
import com.selradex.vgo.mod.psi.impl.VgoModuleDirectiveImpl;
import com.selradex.vgo.mod.psi.stub.VgoModuleDirectiveStub;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class VgoModuleDirectiveStubElementType
    extends IStubElementType<VgoModuleDirectiveStub, VgoModuleDirective> {
  public VgoModuleDirectiveStubElementType(@NotNull String name) {
    super(name, VgoLanguage.INSTANCE);
  }

  @Override
  public VgoModuleDirective createPsi(@NotNull VgoModuleDirectiveStub stub) {
    return new VgoModuleDirectiveImpl(stub, this);
  }

  @NotNull
  @Override
  public VgoModuleDirectiveStub createStub(@NotNull VgoModuleDirective psi, StubElement<? extends PsiElement> parentStub) {
    return new VgoModuleDirectiveStub(parentStub, this, psi.getName());
  }

  @Override
  public void serialize(@NotNull VgoModuleDirectiveStub stub, @NotNull StubOutputStream dataStream) throws IOException {
    // writeName and readNameString are a matched pair, and any field added here must be written
    // and read in the same order in deserialize.
    dataStream.writeName(stub.getName());
  }

  @NotNull
  @Override
  public VgoModuleDirectiveStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    String name = dataStream.readNameString();
    return new VgoModuleDirectiveStub(parentStub, this, name);
  }

  @NotNull
  @Override
  public String getExternalId() {
    // Gives "vgo." plus the constructor's name, so that name must be unique among the language's
    // stub types and stay stable, or stored stubs can't be matched.
    return "vgo." + super.toString();
  }

  @Override
  public void indexStub(@NotNull VgoModuleDirectiveStub stub, @NotNull IndexSink sink) {
  }
}
