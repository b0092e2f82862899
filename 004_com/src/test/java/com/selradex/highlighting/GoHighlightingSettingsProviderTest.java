/*
 * Writes a small and a large Go file into a temporary folder, lowers the code-insight size limit
 * through a system property, opens the folder as a project and reads the per-file highlighting
 * setting of each file. The property is set before the project opens and cleared after each test,
 * so the lowered limit does not reach other tests.
 */
package com.selradex.highlighting;

import com.intellij.codeInsight.daemon.impl.analysis.FileHighlightingSetting;
import com.intellij.codeInsight.daemon.impl.analysis.HighlightingSettingsPerFile;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** Go files above the code-insight size limit get no highlighting, through the registered default setting provider. */
class GoHighlightingSettingsProviderTest {
  @TempDir Path dir;

  @AfterEach
  void restoreLimit() {
    System.clearProperty("idea.max.intellisense.filesize");
  }

  @Test
  void onlyAFileAboveTheLimitSkipsHighlighting() throws Exception {
    // big.go is 2,011 characters and small.go is 10, so with the limit at 1 only big.go lies above
    // it.
    System.setProperty("idea.max.intellisense.filesize", "1");
    Files.writeString(dir.resolve("small.go"), "package p\n");
    Files.writeString(dir.resolve("big.go"), "package p\n\n" + "var x = 1\n".repeat(200));
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    // The project-level setting for the large file must be SKIP_HIGHLIGHTING, and the provider's
    // own size check must agree on the next line.
    assertEquals(FileHighlightingSetting.SKIP_HIGHLIGHTING, HighlightingSettingsPerFile.getInstance(project).getHighlightingSettingForRoot(file(project, "big.go")));
    assertTrue(GoHighlightingSettingsProvider.highlightingSkippedDueToSize(file(project, "big.go")));
    // A file under the limit is expected to get FORCE_HIGHLIGHTING, not only the absence of
    // SKIP_HIGHLIGHTING.
    assertEquals(FileHighlightingSetting.FORCE_HIGHLIGHTING, HighlightingSettingsPerFile.getInstance(project).getHighlightingSettingForRoot(file(project, "small.go")));
  }

  /**
   * Refreshes the virtual file system before the PSI lookup so that files written straight to disk
   * with java.nio are found.
   */
  private PsiFile file(Project project, String name) {
    return PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve(name).toString()));
  }
}
