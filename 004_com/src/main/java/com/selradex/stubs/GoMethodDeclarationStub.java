/*
 * Adds the receiver type name to the stub of a method declaration; the name and the exported and
 * deprecated flags are kept by GoNamedStub, which the constructor fills first.
 */
package com.selradex.stubs;

import com.selradex.psi.GoMethodDeclaration;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.Nullable;

/** The stub of a method declaration: its name and the receiver type name. */
public class GoMethodDeclarationStub extends GoNamedStub<GoMethodDeclaration> {
  private final String myTypeName;

  public GoMethodDeclarationStub(StubElement parent, IStubElementType elementType, @Nullable String name, boolean isPublic, boolean isDeprecated, @Nullable String typeName) {
    super(parent, elementType, name, isPublic, isDeprecated);
    // Stored after the base constructor has set the name and flags; may be null and is returned
    // unchanged by getTypeName.
    myTypeName = typeName;
  }

  @Nullable
  public String getTypeName() {
    return myTypeName;
  }
}
