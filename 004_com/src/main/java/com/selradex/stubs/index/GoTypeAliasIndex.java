package com.selradex.stubs.index;

import com.selradex.psi.GoTypeSpec;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;

import org.jetbrains.annotations.NotNull;

/** Type specs by the type name they are given as: "B" for "type A B", also "*T" for "type P = *T". */
public class GoTypeAliasIndex extends StringStubIndexExtension<GoTypeSpec> {
  public static final StubIndexKey<String, GoTypeSpec> KEY = StubIndexKey.createIndexKey("go.type.alias");

  @NotNull
  @Override
  public StubIndexKey<String, GoTypeSpec> getKey() {
    return KEY;
  }
}
