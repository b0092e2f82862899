// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.vfs.impl;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileEvent;
import com.intellij.openapi.vfs.VirtualFileListener;
import com.intellij.openapi.vfs.VirtualFileMoveEvent;
import com.intellij.openapi.vfs.VirtualFilePropertyEvent;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileMoveEvent;
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/** Hands each change of a batch, once made, to a listener of single file changes. */
public class BulkVirtualFileListenerAdapter implements BulkFileListener {
  /**
   * After a batch, each property, move, create or delete event with a known file becomes one call
   * on the wrapped listener; unlike the platform adapter, this stub ignores content-change and
   * copy events and does nothing before the change.
   */
  private final VirtualFileListener myListener;

  public BulkVirtualFileListenerAdapter(@NotNull VirtualFileListener listener) {
    myListener = listener;
  }

  @Override
  public void after(@NotNull List<? extends VFileEvent> events) {
    for (VFileEvent event : events) {
      VirtualFile file = event.getFile();
      if (event instanceof VFilePropertyChangeEvent change && file != null) {
        myListener.propertyChanged(new VirtualFilePropertyEvent(event.getRequestor(), file, change.getPropertyName(), change.getOldValue(),
                                                                change.getNewValue()));
      }
      else if (event instanceof VFileMoveEvent move && file != null) {
        myListener.fileMoved(new VirtualFileMoveEvent(event.getRequestor(), file, move.getOldParent(), move.getNewParent()));
      }
      else if (event instanceof VFileCreateEvent create && file != null) {
        myListener.fileCreated(new VirtualFileEvent(event.getRequestor(), file, create.getParent()));
      }
      else if (event instanceof VFileDeleteEvent && file != null) {
        myListener.fileDeleted(new VirtualFileEvent(event.getRequestor(), file, file.getParent()));
      }
    }
  }
}
