/*
 * Creates a folder named hello under a fresh project, calls the action's create step directly with
 * the go.mod name and that folder, and reads the written file back from disk.
 */
package com.selradex.vgo.mod.actions;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** The "new go.mod" action writes go.mod in the chosen folder, its module line named after the folder. */
class VgoCreateModuleFileActionTest {
  @Test
  void createsGoModWithTheModuleLine(@TempDir Path dir) throws Exception {
    Path folder = Files.createDirectories(dir.resolve("hello"));
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    // The folder was made with Files, so it is refreshed into the virtual file system first;
    // without that, no PsiDirectory would be found for it.
    PsiDirectory directory = PsiManager.getInstance(project).findDirectory(LocalFileSystem.getInstance().refreshAndFindFileByNioFile(folder));
    assertNotNull(directory);

    PsiElement[] created = new VgoCreateModuleFileAction().create("go.mod", directory);

    assertEquals(1, created.length);
    assertEquals("go.mod", ((PsiFile)created[0]).getName());
    // Reading from disk rather than from the PSI shows the content was saved. The module path is
    // the bare folder name hello, and only the first line is checked.
    assertTrue(Files.readString(folder.resolve("go.mod")).startsWith("module hello\n"), Files.readString(folder.resolve("go.mod")));
  }
}
