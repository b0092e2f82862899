/*
 * Declares the string stub index that the named stub base fills with the bare names of type
 * members (fields, methods, interface methods), mapping each name to its named elements.
 */
package com.selradex.stubs.index;

import com.selradex.psi.GoNamedElement;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;

import org.jetbrains.annotations.NotNull;

/** The names of fields and interface methods. */
public class GoNonPackageLevelNamesIndex extends StringStubIndexExtension<GoNamedElement> {
  /**
   * The id string identifies where the platform stores this index, so it must stay unique among
   * the indexes.
   */
  public static final StubIndexKey<String, GoNamedElement> KEY = StubIndexKey.createIndexKey("go.non.package.level.name");

  @NotNull
  @Override
  public StubIndexKey<String, GoNamedElement> getKey() {
    return KEY;
  }
}
