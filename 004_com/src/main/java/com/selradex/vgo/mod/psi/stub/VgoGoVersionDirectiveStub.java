/*
 * Keeps the go version text of a go version directive in the stub, so it can be read without
 * parsing the file.
 */
package com.selradex.vgo.mod.psi.stub;

import com.selradex.vgo.mod.psi.VgoGoVersionDirective;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.Nullable;

/**
 * Stub of the go version directive: the version text.
 */
public class VgoGoVersionDirectiveStub extends StubBase<VgoGoVersionDirective> {
  @Nullable
  private final StringRef myGoVersion;

  public VgoGoVersionDirectiveStub(@Nullable StubElement parent, IStubElementType elementType, @Nullable String goVersion) {
    super(parent, elementType);
    // StringRef.fromString keeps a null version as a null reference, which getGoVersion turns back
    // into null.
    myGoVersion = StringRef.fromString(goVersion);
  }

  @Nullable
  public String getGoVersion() {
    return myGoVersion != null ? myGoVersion.getString() : null;
  }
}
