// Stand-in for the host platform: only what this project calls.
package com.intellij.platform.backend.workspace;

import com.intellij.util.messages.Topic;

/** The topics the workspace model announces its changes on. */
public final class WorkspaceModelTopics {
  public static final Topic<WorkspaceModelChangeListener> CHANGED = new Topic<>("workspace model changed", WorkspaceModelChangeListener.class);

  private WorkspaceModelTopics() { }
}
