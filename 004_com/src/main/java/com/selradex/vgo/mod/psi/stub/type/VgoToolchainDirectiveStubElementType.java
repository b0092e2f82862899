/*
 * Converts a toolchain directive between its PSI form and a VgoToolchainDirectiveStub holding its
 * version. createStub copies the version from the parsed directive, serialize and deserialize
 * carry it through the stub stream, and createPsi returns a directive element backed by the stub.
 */
package com.selradex.vgo.mod.psi.stub.type;

import com.selradex.vgo.mod.VgoLanguage;
import com.selradex.vgo.mod.psi.VgoToolchainDirective;
import com.selradex.vgo.mod.psi.impl.VgoToolchainDirectiveImpl;
import com.selradex.vgo.mod.psi.stub.VgoToolchainDirectiveStub;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class VgoToolchainDirectiveStubElementType
    extends IStubElementType<VgoToolchainDirectiveStub, VgoToolchainDirective> {
  public VgoToolchainDirectiveStubElementType(@NotNull String name) {
    super(name, VgoLanguage.INSTANCE);
  }

  @Override
  public VgoToolchainDirective createPsi(@NotNull VgoToolchainDirectiveStub stub) {
    return new VgoToolchainDirectiveImpl(stub, this);
  }

  @NotNull
  @Override
  public VgoToolchainDirectiveStub createStub(@NotNull VgoToolchainDirective psi, StubElement<? extends PsiElement> parentStub) {
    // The version read here is what getToolchainVersion later returns from the stub.
    return new VgoToolchainDirectiveStub(parentStub, this, psi.getVersion());
  }

  @Override
  public void serialize(@NotNull VgoToolchainDirectiveStub stub, @NotNull StubOutputStream dataStream) throws IOException {
    // Null is written as an empty string, and deserialize reverses this with nullize, so null goes
    // to "" and back to null; an empty version also reads back as null.
    dataStream.writeUTFFast(StringUtil.notNullize(stub.getToolchainVersion()));
  }

  @NotNull
  @Override
  public VgoToolchainDirectiveStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    String toolchainVersion = StringUtil.nullize(dataStream.readUTFFast());
    return new VgoToolchainDirectiveStub(parentStub, this, toolchainVersion);
  }

  @NotNull
  @Override
  public String getExternalId() {
    // The external id is "vgo." followed by the name passed to the constructor.
    return "vgo." + super.toString();
  }

  @Override
  public void indexStub(@NotNull VgoToolchainDirectiveStub stub, @NotNull IndexSink sink) {
  }
}
