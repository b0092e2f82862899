package com.selradex.stubs.index;

import com.selradex.psi.GoMethodSpec;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;

import org.jetbrains.annotations.NotNull;

/** Interface methods by the names of the embedded interfaces. */
public class GoMethodSpecInheritanceIndex extends StringStubIndexExtension<GoMethodSpec> {
  public static final StubIndexKey<String, GoMethodSpec> KEY = StubIndexKey.createIndexKey("go.method.spec.inheritance");

  @NotNull
  @Override
  public StubIndexKey<String, GoMethodSpec> getKey() {
    return KEY;
  }
}
