/*
 * Gives a var spec a node in the stub tree; no data is stored beyond what StubBase keeps.
 */
package com.selradex.stubs;

import com.selradex.psi.GoVarSpec;
import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.Nullable;

/** The stub of a var spec. */
public class GoVarSpecStub extends StubBase<GoVarSpec> {
  /**
   * Only the parent and element type are passed on.
   */
  public GoVarSpecStub(StubElement parent, IStubElementType elementType) {
    super(parent, elementType);
  }
}
