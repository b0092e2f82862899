/*
 * Records the package name of a package clause on its stub; the constructor sets it once and
 * getName reads it back.
 */
package com.selradex.stubs;

import com.selradex.psi.GoPackageClause;
import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.Nullable;

/** The stub of the package clause: the package name. */
public class GoPackageClauseStub extends StubBase<GoPackageClause> {
  /**
   * May be null; kept in a plain final field and handed back unchanged.
   */
  private final String myName;

  public GoPackageClauseStub(StubElement parent, IStubElementType elementType, @Nullable String value) {
    super(parent, elementType);
    myName = value;
  }

  @Nullable
  public String getName() {
    return myName;
  }
}
