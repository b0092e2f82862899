// Stand-in for the host platform: only what this project calls.
package com.intellij.workspaceModel.core.fileIndex;

/** Data a contributor attaches to a file set it registers. */
public interface WorkspaceFileSetData {
}
