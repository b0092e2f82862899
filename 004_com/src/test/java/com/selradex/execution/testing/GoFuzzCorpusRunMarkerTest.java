/*
 * Writes a seed file without an extension under testdata/fuzz/FuzzX in a module folder, then opens
 * that folder as a project with the SDK set. The test checks that the file's header alone gives it
 * the corpus language, and that the run line marker contributor gives a mark at its first element.
 */
package com.selradex.execution.testing;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.selradex.execution.testing.frameworks.gofuzz.corpus.GoFuzzCorpusLanguage;
import com.selradex.execution.testing.frameworks.gofuzz.corpus.GoFuzzCorpusRunLineMarkerContributor;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

/** A seed of a fuzz test's corpus, a file named without an extension, is a corpus file by its header, and gets the run mark. */
class GoFuzzCorpusRunMarkerTest {
  @Test
  void seedFileGetsTheRunMark(@TempDir Path dir) throws IOException {
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.19\n");
    Path seed = Files.createDirectories(dir.resolve("testdata/fuzz/FuzzX")).resolve("seed1");
    Files.writeString(seed, "go test fuzz v1\nint(5)\n");
    // The folder holds a go.mod, and it is opened as a real project so that the seed file lies
    // inside it.
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    GoSdkService.getInstance(project).setSdk(GoSdk.fromHomePath(GoSdkUtil.suggestSdkDirectoryPathFromEnv(), true));

    // Refreshing the virtual file system lets it see the seed written directly to disk.
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByNioFile(seed));

    // The file has no extension, so its language can only come from its "go test fuzz v1" first
    // line.
    assertEquals(GoFuzzCorpusLanguage.INSTANCE, file.getLanguage());
    // Offset 0 is the start of the header, and a non-null result is the run mark.
    assertNotNull(new GoFuzzCorpusRunLineMarkerContributor().getInfo(file.findElementAt(0)));
  }
}
