/*
 * Writes a module with a util package and a main.go that imports it, then finds the named element
 * at the module path in go.mod. It renames that element through the rename command and checks the
 * new text of main.go in the returned map of changed files.
 */
package com.selradex.vgo.mod.refactor.rename;

import com.intellij.idea.commands.RenameCommand;
import com.intellij.idea.commands.UsagesCommand;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNamedElement;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** `rename` of a go.mod module name changes the import paths of the module's packages. */
class VgoModuleNameRenameTest {
  /**
   * As a field, TempDir gives each test its own folder, created before the test method runs.
   */
  @TempDir Path dir;

  @Test
  void renameOfAModuleNameChangesItsImports() throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/demo\n\ngo 1.19\n");
    Files.createDirectories(dir.resolve("util"));
    Files.writeString(dir.resolve("util/util.go"), "package util\n\nfunc Hello() string { return \"hi\" }\n");
    Files.writeString(dir.resolve("main.go"), "package main\n\nimport \"example.com/demo/util\"\n\nfunc main() { util.Hello() }\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile goMod = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("go.mod").toString()));

    // The offset is the length of "module exa", which is 10. The keyword and its space take 7
    // characters, so offset 10 lands inside example.com/demo.
    Map<String, String> changed = RenameCommand.rename((PsiNamedElement)UsagesCommand.target(goMod, "module exa".length()), "example.com/other");
    // The map is keyed by real path, so toRealPath resolves any symbolic link in the temporary
    // folder. Only the import's module prefix changes; the util suffix and the call stay as they
    // were.
    assertEquals("package main\n\nimport \"example.com/other/util\"\n\nfunc main() { util.Hello() }\n",
                 changed.get(dir.resolve("main.go").toRealPath().toString()));
  }
}
