/*
 * Serves as the shared base for stubs of named Go declarations: NamedStubBase keeps the name, and
 * this class adds an exported flag and a deprecated flag, both fixed at construction. Subclasses
 * pass both flags through this constructor.
 */
package com.selradex.stubs;

import com.selradex.psi.GoNamedElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.NamedStubBase;
import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.Nullable;

/** The stub of a declaration with a name, keeping whether the name is exported and deprecated. */
public abstract class GoNamedStub<T extends GoNamedElement> extends NamedStubBase<T> {
  private final boolean myIsPublic;
  private final boolean myIsDeprecated;

  public GoNamedStub(StubElement parent, IStubElementType elementType, @Nullable String name, boolean isPublic, boolean isDeprecated) {
    super(parent, elementType, name);
    myIsPublic = isPublic;
    myIsDeprecated = isDeprecated;
  }

  public boolean isPublic() {
    return myIsPublic;
  }

  public boolean isDeprecated() {
    return myIsDeprecated;
  }

  @Override
  public String toString() {
    // Builds the string form of the stub type followed by the name in parentheses; a null name
    // appears as the text null through string concatenation.
    return getStubType() + "(" + getName() + ")";
  }
}
