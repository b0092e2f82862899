// Stand-in for the host platform: only what this project calls.
package com.intellij.platform.backend.workspace;

import com.intellij.platform.workspace.storage.VersionedStorageChange;

import java.util.EventListener;

/** Hears changes of the project's workspace model. */
public interface WorkspaceModelChangeListener extends EventListener {
  default void beforeChanged(VersionedStorageChange event) { }

  default void changed(VersionedStorageChange event) { }
}
