/*
 * Applies the Go file-size rule during indexing scans of files in indexable sets. A session
 * creates a visitor only for project content, project files or directories, external entities, and
 * Go synthetic libraries; other origins get null and are not visited. For each Go file larger than
 * the platform limit, the visitor either lifts the size check, when the file fits the Go limit, or
 * clears that mark and logs the file.
 */
package com.selradex.psi;

import com.selradex.GoConstants;
import com.selradex.GoFileType;
import com.selradex.project.GoSyntheticLibrary;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.PersistentFSConstants;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.SingleRootFileViewProvider;
import com.intellij.util.indexing.roots.IndexableFileScanner;
import com.intellij.util.indexing.roots.kind.ContentOrigin;
import com.intellij.util.indexing.roots.kind.IndexableSetOrigin;
import com.intellij.util.indexing.roots.kind.ProjectFileOrDirOrigin;
import com.intellij.util.indexing.roots.kind.SyntheticLibraryOrigin;
import com.intellij.util.indexing.roots.origin.ExternalEntityOrigin;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoIntelligenceLimitPusher implements IndexableFileScanner {
  private static final Logger LOG = Logger.getInstance(GoIntelligenceLimitPusher.class);

  @NotNull
  @Override
  public ScanSession startSession(@NotNull Project project) {
    return new ScanSession() {
      @Nullable
      @Override
      public IndexableFileVisitor createVisitor(@NotNull IndexableSetOrigin fileSet) {
        // Returning null leaves this file set out of the scan.
        if (!(fileSet instanceof ContentOrigin) &&
            !(fileSet instanceof ProjectFileOrDirOrigin) &&
            !(fileSet instanceof ExternalEntityOrigin) &&
            !(fileSet instanceof SyntheticLibraryOrigin &&
              (((SyntheticLibraryOrigin)fileSet).getSyntheticLibrary() instanceof GoSyntheticLibrary))
        ) {
          return null;
        }
        return new IndexableFileVisitor() {
          @Override
          public void visitFile(@NotNull VirtualFile fileOrDir) {
            // Directories and files within the platform limit need no change, so they are filtered
            // before the file-type lookup.
            if (!fileOrDir.isDirectory()
                && SingleRootFileViewProvider.fileSizeIsGreaterThan(fileOrDir, PersistentFSConstants.getMaxIntellisenseFileSize())
                && FileTypeRegistry.getInstance().isFileOfType(fileOrDir, GoFileType.INSTANCE)
            ) {
              // Example: with platform limit L and a larger Go limit G, a file of size s where L <
              // s ≤ G is forced into analysis, while s > G is not.
              boolean shouldBeForciblyAnalyzed =
                !SingleRootFileViewProvider.fileSizeIsGreaterThan(fileOrDir, GoConstants.GO_FILE_INTELLISENSE_LIMIT);
              if(shouldBeForciblyAnalyzed) {
                SingleRootFileViewProvider.doNotCheckFileSizeLimit(fileOrDir);
              } else {
                // Clearing removes any earlier doNotCheck mark, so a file now above the Go limit
                // falls back to the platform limit.
                SingleRootFileViewProvider.clearFileSizeLimitCheck(fileOrDir);
                LOG.info(String.format("file too big to index: length=%d path=%s", fileOrDir.getLength(), fileOrDir.getPath()));
              }
            }
          }
        };
      }
    };
  }
}
