/*
 * Registers a string-keyed stub index of named elements; getKey returns the static key below,
 * tying the index to lookups that use that key.
 */
package com.selradex.stubs.index;

import com.selradex.psi.GoNamedElement;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;

import org.jetbrains.annotations.NotNull;

/** Every unexported name. */
public class GoAllPrivateNamesIndex extends StringStubIndexExtension<GoNamedElement> {
  /**
   * Created once as a static constant; its id must differ from every other index id, such as
   * go.all.name.
   */
  public static final StubIndexKey<String, GoNamedElement> ALL_PRIVATE_NAMES = StubIndexKey.createIndexKey("go.all.private.name");

  @NotNull
  @Override
  public StubIndexKey<String, GoNamedElement> getKey() {
    return ALL_PRIVATE_NAMES;
  }
}
