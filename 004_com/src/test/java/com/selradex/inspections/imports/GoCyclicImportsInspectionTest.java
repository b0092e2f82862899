/*
 * Writes a module on disk with three packages, opens it as an offline project and inspects one
 * file of each package. Packages a and b import each other, and c imports only a. The problems
 * helper loads a file through the virtual file system and keeps only the GoCyclicImports results,
 * each as a "line: message" string. The project's first module is put under tracking, and the test
 * polls the registry until it holds that module before any file is inspected.
 */
package com.selradex.inspections.imports;

import com.selradex.psi.GoFile;
import com.selradex.vgo.VgoIntegrationManager;
import com.selradex.vgo.project.VgoModulesRegistry;
import com.intellij.idea.commands.InspectCommand;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.selradex.vgo.project.VgoModulesRegistryTest.openOfflineProject;
import static com.selradex.vgo.project.VgoModulesRegistryTest.waitFor;
import static org.junit.jupiter.api.Assertions.*;

/** Two packages of a module (found by `go list`, offline) that import each other are reported; one importing them is not. */
class GoCyclicImportsInspectionTest {
  @TempDir Path dir;

  private static List<String> problems(Project project, Path path) {
    // The refresh makes the files written by write() visible to the virtual file system, and the
    // cast expects the PSI file to be a Go file.
    GoFile file = (GoFile)PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(path.toString()));
    return InspectCommand.inspect(file).stream()
      .filter(p -> p.inspection().equals("GoCyclicImports"))
      .map(p -> p.line() + ": " + p.message())
      .toList();
  }

  private void write(String path, String text) throws Exception {
    // This creates directories such as project/a first, because writeString fails when the parent
    // directory does not exist.
    Files.createDirectories(dir.resolve(path).getParent());
    Files.writeString(dir.resolve(path), text);
  }

  @Test
  void packagesImportingEachOtherAreReported() throws Exception {
    write("project/go.mod", "module example.com/m\n\ngo 1.19\n");
    write("project/a/a.go", "package a\n\nimport \"example.com/m/b\"\n\nvar A = 1\n\nvar _ = b.B\n");
    write("project/b/b.go", "package b\n\nimport \"example.com/m/a\"\n\nvar B = 2\n\nvar _ = a.A\n");
    write("project/c/c.go", "package c\n\nimport \"example.com/m/a\"\n\nvar C = a.A\n");
    Project project = openOfflineProject(dir);
    // The project opens with the module found from go.mod, and that first module is handed to the
    // integration manager to track.
    VgoIntegrationManager.getInstance(project).trackModule(ModuleManager.getInstance(project).getModules()[0]);
    VgoModulesRegistry registry = VgoModulesRegistry.getInstance(project);
    // This blocks until the registry lists exactly one module, so the inspections below never run
    // against an empty registry.
    waitFor("the module", () -> registry.getModules().size() == 1);

    List<String> problems = problems(project, dir.resolve("project/a/a.go"));
    assertEquals(1, problems.size(), problems.toString());
    assertTrue(problems.get(0).startsWith("1: "), problems.toString());
    // The message names both package paths of the cycle.
    assertTrue(problems.get(0).contains("example.com/m/a") && problems.get(0).contains("example.com/m/b"), problems.toString());
    // b is the other half of the same cycle, so it also gets exactly one problem.
    assertEquals(1, problems(project, dir.resolve("project/b/b.go")).size());
    // c imports a but nothing imports c, so c is outside the cycle and gets no problem.
    assertEquals(List.of(), problems(project, dir.resolve("project/c/c.go")));
  }
}
