// Stand-in for the host platform: only what this project calls.
package com.intellij.util.indexing.roots.kind;

/** Where a set of indexed files comes from. */
public interface IndexableSetOrigin {
}
