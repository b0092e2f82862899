/*
 * Lays out three modules under a project folder, each with a go.mod and one Go file. The main
 * module requires the other two and replaces them with local paths. unusedDependencyProblems opens
 * the folder offline, tracks the first IDE module and waits until the registry holds all three
 * modules. Only then does it run the inspections on main's go.mod and keep the unused-dependency
 * problems.
 */
package com.selradex.vgo.mod.inspections;

import com.intellij.idea.commands.InspectCommand;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.selradex.vgo.VgoIntegrationManager;
import com.selradex.vgo.project.VgoModulesRegistry;
import com.selradex.vgo.project.VgoModulesRegistryTest;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** A required module that no package of the module imports is reported through `inspect`; an imported one is not. */
class VgoUnusedDependencyInspectionTest {
  @Test
  void requiredButNotImportedModuleIsReported(@TempDir Path dir) throws Exception {
    Path used = Files.createDirectories(dir.resolve("project/used"));
    Path unused = Files.createDirectories(dir.resolve("project/unused"));
    Path main = Files.createDirectories(dir.resolve("project/main"));
    // Each dependency gets a go.mod naming its module path and a Go file declaring a package, so
    // it is a module with a package that can be imported.
    Files.writeString(used.resolve("go.mod"), "module example.com/used\n\ngo 1.19\n");
    Files.writeString(used.resolve("used.go"), "package used\n");
    Files.writeString(unused.resolve("go.mod"), "module example.com/unused\n\ngo 1.19\n");
    Files.writeString(unused.resolve("unused.go"), "package unused\n");
    Path goMod = Files.writeString(main.resolve("go.mod"), """
      module example.com/main

      go 1.19

      require (
      	example.com/used v0.0.0
      	example.com/unused v0.0.0
      )

      replace example.com/used => ../used

      replace example.com/unused => ../unused
      """);
    // The blank import of example.com/used is main's only import, so example.com/unused stays
    // unimported.
    Files.writeString(main.resolve("main.go"), "package main\n\nimport _ \"example.com/used\"\n\nfunc main() {}\n");
    List<InspectCommand.Problem> problems = unusedDependencyProblems(dir, goMod);
    // the unused requirement (line 7) and its replacement (line 12) are reported; the imported one (line 6) is not
    assertEquals(List.of("7: Unused dependency", "12: Unused dependency"),
                 problems.stream().map(p -> p.line() + ": " + p.message()).toList(), problems.toString());
  }

  @Test
  void packageOfAModuleThatAnotherModulePathExtendsIsFollowed(@TempDir Path dir) throws Exception {
    Path a = Files.createDirectories(dir.resolve("project/a/b"));
    Path c = Files.createDirectories(dir.resolve("project/c"));
    Path main = Files.createDirectories(dir.resolve("project/main"));
    Files.writeString(a.resolveSibling("go.mod"), "module example.com/a\n\ngo 1.19\n");
    Files.writeString(a.resolve("b.go"), "package b\n");
    Files.writeString(c.resolve("go.mod"), "module example.com/a/b/c\n\ngo 1.19\n");
    Files.writeString(c.resolve("c.go"), "package c\n");
    Path goMod = Files.writeString(main.resolve("go.mod"), """
      module example.com/main

      go 1.19

      require (
      	example.com/a v0.0.0
      	example.com/a/b/c v0.0.0
      )

      replace example.com/a => ../a

      replace example.com/a/b/c => ../c
      """);
    // Both imports are real packages. The empty result shows that example.com/a/b counts as a use
    // of example.com/a, even though the longer module path example.com/a/b/c starts with it.
    Files.writeString(main.resolve("main.go"), "package main\n\nimport (\n\t_ \"example.com/a/b\"\n\t_ \"example.com/a/b/c\"\n)\n\nfunc main() {}\n");
    // example.com/a/b is a package of example.com/a, though the path of example.com/a/b/c passes through it
    assertEquals(List.of(), unusedDependencyProblems(dir, goMod));
  }

  /** The unused-dependency problems of the go.mod, once the project of the three modules under the folder is open. */
  private static List<InspectCommand.Problem> unusedDependencyProblems(Path dir, Path goMod) throws Exception {
    Project project = VgoModulesRegistryTest.openOfflineProject(dir);
    // Only the first IDE module is tracked; the wait below checks that this is enough for all
    // three go.mod files to be found.
    Module module = ModuleManager.getInstance(project).getModules()[0];
    VgoModulesRegistry registry = VgoModulesRegistry.getInstance(project);
    VgoIntegrationManager.getInstance(project).trackModule(module);
    // The inspection runs only after the registry reports three modules, so it never sees a partly
    // filled registry.
    VgoModulesRegistryTest.waitFor("the three modules", () -> registry.getModules().size() == 3);

    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByNioFile(goMod));
    assertNotNull(file);
    return InspectCommand.inspect(file).stream().filter(p -> p.inspection().equals("VgoUnusedDependency")).toList();
  }
}
