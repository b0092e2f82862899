/*
 * Gives a signature's result its own node in the stub tree; EmptyStub stores only the parent and
 * element type.
 */
package com.selradex.stubs;

import com.intellij.psi.stubs.EmptyStub;

import com.selradex.psi.GoResult;
import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.Nullable;

/** The stub of a signature result. */
public class GoResultStub extends EmptyStub<GoResult> {
  /**
   * Passes both arguments to EmptyStub unchanged.
   */
  public GoResultStub(StubElement parent, IStubElementType elementType) {
    super(parent, elementType);
  }
}
