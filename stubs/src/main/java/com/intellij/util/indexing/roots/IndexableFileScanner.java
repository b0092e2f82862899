// Stand-in for the host platform: only what this project calls.
package com.intellij.util.indexing.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.indexing.roots.kind.IndexableSetOrigin;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Visits the files an indexing scan goes over; registered as {@code <indexableFileScanner implementation=…/>}. */
public interface IndexableFileScanner {
  @NotNull ScanSession startSession(@NotNull Project project);

  /** One scan of the project's files. */
  interface ScanSession {
    /** The visitor of one set of files, or null when the set is of no interest. */
    @Nullable IndexableFileVisitor createVisitor(@NotNull IndexableSetOrigin indexableSetOrigin);
  }

  interface IndexableFileVisitor {
    void visitFile(@NotNull VirtualFile fileOrDir);

    default void visitingFinished() {
    }
  }
}
