/*
 * Checks, through the platform's TestSourcesFilter entry point rather than a direct call to the Go
 * filter, that main_test.go in the project directory counts as a test source while main.go beside
 * it does not.
 */
package com.selradex.project;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.roots.TestSourcesFilter;
import com.intellij.openapi.vfs.LocalFileSystem;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

/** Through the registered filter, a Go test file counts as a test source and other Go files do not. */
class GoTestSourcesFilterTest {
  @Test
  void goTestFilesAreTestSources(@TempDir Path dir) throws Exception {
    Path main = Files.writeString(dir.resolve("main.go"), "package main\n\nfunc main() {}\n");
    // The test file holds a real testing function, so both its name and its content mark it as a
    // test.
    Path test = Files.writeString(dir.resolve("main_test.go"), "package main\n\nimport \"testing\"\n\nfunc TestMain(t *testing.T) {}\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    LocalFileSystem fs = LocalFileSystem.getInstance();

    // Files written on disk are fetched with a refresh so the virtual file system knows them.
    assertTrue(TestSourcesFilter.isTestSources(fs.refreshAndFindFileByPath(test.toString()), project));
    assertFalse(TestSourcesFilter.isTestSources(fs.refreshAndFindFileByPath(main.toString()), project));
  }
}
