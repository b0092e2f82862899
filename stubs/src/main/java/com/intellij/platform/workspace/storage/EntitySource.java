// Stand-in for the host platform: only what this project calls.
package com.intellij.platform.workspace.storage;

/** Where a workspace entity came from; entities are replaced by their source. */
public interface EntitySource {
}
