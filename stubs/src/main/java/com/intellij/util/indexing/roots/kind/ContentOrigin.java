// Stand-in for the host platform: only what this project calls.
package com.intellij.util.indexing.roots.kind;

/** The content roots of a module. */
public interface ContentOrigin extends IndexableSetOrigin {
}
