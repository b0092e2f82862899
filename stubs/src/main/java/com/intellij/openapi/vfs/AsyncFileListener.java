// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.vfs;

import com.intellij.openapi.vfs.newvfs.events.VFileEvent;

import java.util.List;

/** Sees file-system changes before they happen and may hand back what to do after them. */
public interface AsyncFileListener {
  ChangeApplier prepareChange(List<? extends VFileEvent> events);

  interface ChangeApplier {
    default void beforeVfsChange() { }

    default void afterVfsChange() { }
  }
}
