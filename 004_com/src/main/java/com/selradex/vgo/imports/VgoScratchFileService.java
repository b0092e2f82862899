/*
 * Keeps a per-project map from files to import paths, written by mapToModule and read by
 * getImportPath. Entries are dropped when a file is closed in an editor, and the concurrent map
 * lets different threads read and write.
 */
package com.selradex.vgo.imports;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorManagerListener;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Service(Service.Level.PROJECT)
public final class VgoScratchFileService {
  private final Map<VirtualFile, String> myImportPaths;

  public static @NotNull VgoScratchFileService getInstance(@NotNull Project project) {
    VgoScratchFileService service = project.getService(VgoScratchFileService.class);
    return service;
  }

  public VgoScratchFileService(@NotNull Project project) {
    myImportPaths = new ConcurrentHashMap<>();
    project.getMessageBus().connect().subscribe(FileEditorManagerListener.FILE_EDITOR_MANAGER, new FileEditorManagerListener() {
      @Override
      public void fileClosed(@NotNull FileEditorManager source, @NotNull VirtualFile file) {
        myImportPaths.remove(file);
      }
    });
  }

  /**
   * A null import path removes the mapping instead of storing null, which ConcurrentHashMap would
   * reject.
   */
  public void mapToModule(@NotNull VirtualFile file, @Nullable String importPath) {
    if (importPath != null) {
      myImportPaths.put(file, importPath);
    }
    else {
      myImportPaths.remove(file);
    }
  }

  public @Nullable String getImportPath(@NotNull VirtualFile file) {
    if (file.isDirectory()) {
      // For a directory, any mapped file strictly below it gives the answer; with several such
      // files, map iteration order decides. If none is found, the directory itself is looked up.
      for (Map.Entry<VirtualFile, String> entry : myImportPaths.entrySet()) {
        if (VfsUtilCore.isAncestor(file, entry.getKey(), true)) {
          return entry.getValue();
        }
      }
    }
    // Lookups are keyed by the file's original when it has one, so a derived file shares the
    // mapping of its original.
    file = VirtualFileUtil.originalFileOrSelf(file);
    return myImportPaths.get(file);
  }
}
