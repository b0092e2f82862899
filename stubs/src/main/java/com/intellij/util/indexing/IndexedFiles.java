// Stand-in for the host platform: only what this project calls.
package com.intellij.util.indexing;

import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/** The files the indexes of a project cover: those under the project's folder (ignored folders left out). */
public final class IndexedFiles {
  private IndexedFiles() {
  }

  public static @NotNull List<VirtualFile> files(@Nullable Project project, @Nullable GlobalSearchScope scope) {
    List<VirtualFile> result = new ArrayList<>();
    if (project == null && scope != null) project = scope.getProject();
    String base = project == null ? null : project.getBasePath();
    VirtualFile root = base == null ? null : LocalFileSystem.getInstance().findFileByPath(base);
    if (root == null) return result;
    Deque<VirtualFile> stack = new ArrayDeque<>();
    stack.push(root);
    FileTypeManager ftm = FileTypeManager.getInstance();
    while (!stack.isEmpty()) {
      VirtualFile f = stack.pop();
      if (f.isDirectory()) {
        if (f != root && ftm.isFileIgnored(f)) continue;
        VirtualFile[] children = f.getChildren();
        for (int i = children.length - 1; i >= 0; i--) stack.push(children[i]);
      }
      else if (scope == null || scope.contains(f)) {
        result.add(f);
      }
    }
    return result;
  }
}
