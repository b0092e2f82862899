// Stand-in for the host platform: only what this project calls.
package com.intellij.util.indexing.roots.origin;

import com.intellij.util.indexing.roots.kind.IndexableSetOrigin;

/** The roots an external workspace entity contributes. */
public interface ExternalEntityOrigin extends IndexableSetOrigin {
}
