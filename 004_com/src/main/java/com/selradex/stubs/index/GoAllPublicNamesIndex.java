/*
 * Registers a string-keyed stub index of named elements; getKey returns the static key below,
 * tying the index to lookups that use that key.
 */
package com.selradex.stubs.index;

import com.selradex.psi.GoNamedElement;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;

import org.jetbrains.annotations.NotNull;

/** Every exported name. */
public class GoAllPublicNamesIndex extends StringStubIndexExtension<GoNamedElement> {
  /**
   * Created once as a static constant; its id must differ from every other index id, such as
   * go.all.private.name.
   */
  public static final StubIndexKey<String, GoNamedElement> ALL_PUBLIC_NAMES = StubIndexKey.createIndexKey("go.all.name");

  @NotNull
  @Override
  public StubIndexKey<String, GoNamedElement> getKey() {
    return ALL_PUBLIC_NAMES;
  }
}
