/*
 * Stores one flag on the stub of a constraint term telling whether it carries the tilde, set once
 * in the constructor and read through hasTilde.
 */
package com.selradex.stubs;

import com.selradex.psi.GoConstraintTerm;
import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.Nullable;

/** The stub of a constraint term: whether "~" marks it. */
public class GoConstraintTermStub extends StubBase<GoConstraintTerm> {
  /**
   * Final, so the flag fixed when the stub is built holds for the stub's whole life.
   */
  private final boolean myTilde;

  public GoConstraintTermStub(StubElement parent, IStubElementType elementType, boolean value) {
    super(parent, elementType);
    myTilde = value;
  }

  public boolean hasTilde() {
    return myTilde;
  }
}
