/*
 * Bumps an application-wide modification count whenever a file system batch creates, deletes,
 * moves or renames a folder, so caches built on the tracker are dropped after such a change. The
 * nested listener inspects each batch after it is applied and increments the single shared counter
 * through the application service.
 */
package com.selradex.vendor;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileMoveEvent;
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Counts the changes of the folder structure: a folder created, deleted, moved or renamed. Caches of what the
 * import paths resolve to depend on it.
 */
public final class GoDirectoryStructureModificationTracker extends SimpleModificationTracker {
  public static @NotNull GoDirectoryStructureModificationTracker getInstance() {
    return ApplicationManager.getApplication().getService(GoDirectoryStructureModificationTracker.class);
  }

  /** Hears the file system changes and counts those of folders. */
  public static final class Listener implements BulkFileListener {
    /**
     * Runs once the batch is applied to the virtual file system.
     */
    @Override
    public void after(@NotNull List<? extends VFileEvent> events) {
      // At most one increment per batch: the first folder event is enough to outdate the dependent
      // caches, so the loop stops there.
      for (VFileEvent event : events) {
        if (isDirectoryChange(event)) {
          getInstance().incModificationCount();
          return;
        }
      }
    }

    /**
     * A created entry is judged by its event, since the event says whether it is a folder. A
     * delete or move is judged by the event's file. For a property change, only a rename of a
     * folder counts; other property changes, and renames of plain files, do not.
     */
    private static boolean isDirectoryChange(@NotNull VFileEvent event) {
      if (event instanceof VFileCreateEvent create) return create.isDirectory();
      VirtualFile file = event.getFile();
      boolean directory = file != null && file.isDirectory();
      if (event instanceof VFileDeleteEvent || event instanceof VFileMoveEvent) return directory;
      return event instanceof VFilePropertyChangeEvent property && directory && VirtualFile.PROP_NAME.equals(property.getPropertyName());
    }
  }
}
