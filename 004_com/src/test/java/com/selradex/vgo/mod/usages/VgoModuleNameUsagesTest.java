/*
 * Builds a one-module Go folder on disk, opens it as a project and asks the usages command for the
 * references of the module name written in go.mod. The single expected hit is the import in
 * main.go of the util package under that module path, reported as file, line number and the text
 * of that line.
 */
package com.selradex.vgo.mod.usages;

import com.intellij.idea.commands.UsagesCommand;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** `usages` on a go.mod module name lists the imports of the module's packages. */
class VgoModuleNameUsagesTest {
  /**
   * JUnit gives each run a fresh temporary folder and deletes it afterwards, so the project always
   * starts from these four files.
   */
  @TempDir Path dir;

  @Test
  void usagesOfAModuleName() throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/demo\n\ngo 1.19\n");
    Files.createDirectories(dir.resolve("util"));
    Files.writeString(dir.resolve("util/util.go"), "package util\n\nfunc Hello() string { return \"hi\" }\n");
    Files.writeString(dir.resolve("main.go"), "package main\n\nimport \"example.com/demo/util\"\n\nfunc main() { util.Hello() }\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile goMod = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("go.mod").toString()));

    assertEquals(List.of("main.go:3: import \"example.com/demo/util\""), UsagesCommand.usages(UsagesCommand.target(goMod, "module exa".length())));
  }
}
