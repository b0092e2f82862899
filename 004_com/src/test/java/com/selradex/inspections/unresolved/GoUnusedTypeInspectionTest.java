/*
 * Writes package p with the given text, opens it as a project and keeps the GoUnusedType problems
 * as "line: message" strings. The test declares three types. unused appears only as a method
 * receiver, used is the type of v, and Exported is exported. Only unused may be reported, and its
 * delete fix must remove the type together with its method.
 */
package com.selradex.inspections.unresolved;

import com.selradex.psi.GoFile;
import com.intellij.idea.commands.FixCommand;
import com.intellij.idea.commands.InspectCommand;
import com.intellij.openapi.project.ProjectManager;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** An unexported type used only as a receiver, through `inspect` and the delete `fix` (which takes its methods along). */
class GoUnusedTypeInspectionTest {
  @TempDir Path dir;

  private GoFile file(String text) throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.19\n");
    Files.createDirectories(dir.resolve("p"));
    Files.writeString(dir.resolve("p/p.go"), text);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    return (GoFile)PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("p/p.go").toString()));
  }

  private static List<String> problems(GoFile file) {
    return InspectCommand.inspect(file).stream()
      .filter(p -> p.inspection().equals("GoUnusedType"))
      .map(p -> p.line() + ": " + p.message())
      .toList();
  }

  @Test
  void typeUsedOnlyByItsMethodsIsDeletedWithThem() throws Exception {
    GoFile file = file("package p\n\ntype unused struct{}\n\nfunc (u unused) m() {}\n\ntype used int\n\nvar v used\n\ntype Exported int\n");
    assertEquals(List.of("3: Unused type <code>unused</code>"), problems(file));
    String fixed = FixCommand.apply(file, 3, "Delete type 'unused'");
    // No "unused" text remains, so the method with that receiver was deleted too.
    assertFalse(fixed.contains("unused"), fixed);
    // The used type's declaration must survive the deletion intact.
    assertTrue(fixed.contains("type used int\n"), fixed);
    assertEquals(List.of(), problems(file));
  }
}
