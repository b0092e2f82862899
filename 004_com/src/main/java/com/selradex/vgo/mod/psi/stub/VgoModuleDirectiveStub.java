/*
 * Stores the module directive's name in a NamedStubBase, which holds it for the stub's getName, so
 * the module path is available from the index alone.
 */
package com.selradex.vgo.mod.psi.stub;

import com.selradex.vgo.mod.psi.VgoModuleDirective;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.NamedStubBase;
import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.Nullable;

/**
 * Stub of the module directive: the module path.
 */
public class VgoModuleDirectiveStub extends NamedStubBase<VgoModuleDirective> {
  public VgoModuleDirectiveStub(@Nullable StubElement parent, IStubElementType elementType, @Nullable String name) {
    super(parent, elementType, name);
  }
}
