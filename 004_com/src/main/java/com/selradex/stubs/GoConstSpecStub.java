/*
 * Keeps the text of a const spec's value expressions on its stub: the constructor stores the
 * string once and getExpressionsText returns it unchanged.
 */
package com.selradex.stubs;

import com.selradex.psi.GoConstSpec;
import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.Nullable;

/** The stub of a const spec: the text of its value expressions. */
public class GoConstSpecStub extends StubBase<GoConstSpec> {
  /**
   * Final and possibly null; the value passed at construction is never replaced.
   */
  private final String myExpressionsText;

  public GoConstSpecStub(StubElement parent, IStubElementType elementType, @Nullable String value) {
    super(parent, elementType);
    myExpressionsText = value;
  }

  @Nullable
  public String getExpressionsText() {
    return myExpressionsText;
  }
}
