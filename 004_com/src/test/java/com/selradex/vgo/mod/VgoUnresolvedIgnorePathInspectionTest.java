/*
 * Writes a go.mod beside an existing testdata folder and opens the folder as a project. It then
 * runs every registered inspection on the file and keeps only the problems of the
 * unresolved-ignore-path inspection, so other inspections cannot change the counts.
 */
package com.selradex.vgo.mod;

import com.intellij.idea.commands.InspectCommand;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** The go.mod inspections, registered in the descriptor, through `inspect`: an ignore path that is not on disk. */
class VgoUnresolvedIgnorePathInspectionTest {
  private static List<InspectCommand.Problem> problems(Path dir, String goMod) throws IOException {
    // testdata exists in both tests, so ./testdata always resolves and only ./missing can be
    // reported.
    Files.createDirectories(dir.resolve("testdata"));
    Path path = Files.writeString(dir.resolve("go.mod"), goMod);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    // The refreshing lookup is needed because the file was just written outside the virtual file
    // system.
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByNioFile(path));
    assertNotNull(file);
    return InspectCommand.inspect(file).stream().filter(p -> p.inspection().equals("VgoUnresolvedIgnorePath")).toList();
  }

  @Test
  void missingIgnoredFolderIsReported(@TempDir Path dir) throws IOException {
    // Counting lines of the text from one, "ignore ./missing" sits on the seventh line, which is
    // the line the single problem must report.
    List<InspectCommand.Problem> problems = problems(dir, "module example.com/m\n\ngo 1.19\n\nignore ./testdata\n\nignore ./missing\n");
    assertEquals(1, problems.size(), problems.toString());
    assertEquals(7, problems.getFirst().line());
    assertEquals("Cannot resolve path", problems.getFirst().message());
  }

  @Test
  void existingIgnoredFolderIsFine(@TempDir Path dir) throws IOException {
    assertEquals(List.of(), problems(dir, "module example.com/m\n\ngo 1.19\n\nignore ./testdata\n"));
  }
}
