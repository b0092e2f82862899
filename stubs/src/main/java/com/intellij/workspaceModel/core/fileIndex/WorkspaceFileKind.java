// Stand-in for the host platform: only what this project calls.
package com.intellij.workspaceModel.core.fileIndex;

/** What the files of a file set are to the project. */
public enum WorkspaceFileKind {
  CONTENT, TEST_CONTENT, EXTERNAL, EXTERNAL_SOURCE, CUSTOM
}
