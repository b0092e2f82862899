// Stand-in for the host platform: only what this project calls.
package com.intellij.util.indexing.roots.kind;

import com.intellij.openapi.roots.SyntheticLibrary;
import org.jetbrains.annotations.NotNull;

/** The roots of a synthetic library. */
public interface SyntheticLibraryOrigin extends IndexableSetOrigin {
  @NotNull SyntheticLibrary getSyntheticLibrary();
}
