package com.selradex.stubs;

import com.selradex.psi.GoReceiver;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.Nullable;

/** The stub of a Receiver: its name and whether it is exported or deprecated. */
public class GoReceiverStub extends GoNamedStub<GoReceiver> {
  public GoReceiverStub(StubElement parent, IStubElementType elementType, @Nullable String name, boolean isPublic, boolean isDeprecated) {
    super(parent, elementType, name, isPublic, isDeprecated);
  }
}
