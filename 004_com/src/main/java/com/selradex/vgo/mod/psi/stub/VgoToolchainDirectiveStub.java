/*
 * Holds the toolchain version of one toolchain directive in stub form, so the version can be read
 * from the stub tree without parsing the file; the version may be null.
 */
package com.selradex.vgo.mod.psi.stub;

import com.selradex.vgo.mod.psi.VgoToolchainDirective;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.Nullable;

public class VgoToolchainDirectiveStub extends StubBase<VgoToolchainDirective> {
  @Nullable
  private final StringRef myToolchainVersion;

  public VgoToolchainDirectiveStub(@Nullable StubElement parent, IStubElementType elementType, @Nullable String toolchainVersion) {
    super(parent, elementType);
    myToolchainVersion = StringRef.fromString(toolchainVersion);
  }

  @Nullable
  public String getToolchainVersion() {
    // Returns null when no reference was stored, and otherwise the stored string.
    return myToolchainVersion != null ? myToolchainVersion.getString() : null;
  }

}
