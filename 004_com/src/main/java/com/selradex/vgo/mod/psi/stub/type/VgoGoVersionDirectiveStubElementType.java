/*
 * Converts a go version directive between its PSI form and a stub that carries only the version
 * string. createStub reads the version from the parsed directive, serialize writes it to the stub
 * stream, deserialize reads it back, and createPsi wraps a stub as a directive element.
 */
package com.selradex.vgo.mod.psi.stub.type;

import com.selradex.vgo.mod.VgoLanguage;
import com.selradex.vgo.mod.psi.VgoGoVersionDirective;
import com.selradex.vgo.mod.psi.impl.VgoGoVersionDirectiveImpl;
import com.selradex.vgo.mod.psi.stub.VgoGoVersionDirectiveStub;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class VgoGoVersionDirectiveStubElementType
    extends IStubElementType<VgoGoVersionDirectiveStub, VgoGoVersionDirective> {
  public VgoGoVersionDirectiveStubElementType(@NotNull String name) {
    super(name, VgoLanguage.INSTANCE);
  }

  @Override
  public VgoGoVersionDirective createPsi(@NotNull VgoGoVersionDirectiveStub stub) {
    return new VgoGoVersionDirectiveImpl(stub, this);
  }

  @NotNull
  @Override
  public VgoGoVersionDirectiveStub createStub(@NotNull VgoGoVersionDirective psi, StubElement<? extends PsiElement> parentStub) {
    return new VgoGoVersionDirectiveStub(parentStub, this, psi.getVersion());
  }

  @Override
  public void serialize(@NotNull VgoGoVersionDirectiveStub stub, @NotNull StubOutputStream dataStream) throws IOException {
    // The stream is given a non-null string, so a missing version is written as an empty string.
    dataStream.writeUTFFast(StringUtil.notNullize(stub.getGoVersion()));
  }

  @NotNull
  @Override
  public VgoGoVersionDirectiveStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    // nullize turns the empty string back into null, so null goes to "" and back to null; an empty
    // version also comes back as null.
    String goVersion = StringUtil.nullize(dataStream.readUTFFast());
    return new VgoGoVersionDirectiveStub(parentStub, this, goVersion);
  }

  @NotNull
  @Override
  public String getExternalId() {
    // The id is "vgo." plus the name given to the constructor, so each registered instance needs a
    // distinct name.
    return "vgo." + super.toString();
  }

  @Override
  public void indexStub(@NotNull VgoGoVersionDirectiveStub stub, @NotNull IndexSink sink) {
  }
}
