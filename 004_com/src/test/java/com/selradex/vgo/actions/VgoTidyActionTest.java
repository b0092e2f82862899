/*
 * Sets up module b that imports a without requiring it and requires unused without importing it,
 * both replaced by sibling folders. After the registry has listed all three modules, the tidy
 * action runs on b's go.mod; the test then polls b's go.mod text and, last, the registry entry for
 * b's folder.
 */
package com.selradex.vgo.actions;

import com.selradex.vgo.VgoIntegrationManager;
import com.selradex.vgo.project.VgoModule;
import com.selradex.vgo.project.VgoModulesRegistry;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.selradex.vgo.project.VgoModulesRegistryTest.openOfflineProject;
import static com.selradex.vgo.project.VgoModulesRegistryTest.waitFor;
import static org.junit.jupiter.api.Assertions.*;

/**
 * The tidy action runs `go mod tidy` on the module of a go.mod (no network: GOPROXY=off,
 * GOFLAGS=-mod=mod, a local replacement): the missing requirement is added, the unused one
 * removed, and the registry lists the module again.
 */
class VgoTidyActionTest {
  @Test
  void tidyAddsTheMissingRequirementAndDropsTheUnusedOne(@TempDir Path dir) throws Exception {
    Path a = Files.createDirectories(dir.resolve("project/a"));
    Path b = Files.createDirectories(dir.resolve("project/b"));
    Path unused = Files.createDirectories(dir.resolve("project/unused"));
    Files.writeString(a.resolve("go.mod"), "module example.com/a\n\ngo 1.19\n");
    Files.writeString(a.resolve("a.go"), "package a\n");
    Files.writeString(unused.resolve("go.mod"), "module example.com/unused\n\ngo 1.19\n");
    // The replace for a has no version, and no require line names a.
    Files.writeString(b.resolve("go.mod"), "module example.com/b\n\ngo 1.19\n\nrequire example.com/unused v0.0.0\n\n" +
                                           "replace example.com/a => ../a\n\nreplace example.com/unused => ../unused\n");
    Files.writeString(b.resolve("b.go"), "package b\n\nimport _ \"example.com/a\"\n");
    Project project = openOfflineProject(dir);
    Module module = ModuleManager.getInstance(project).getModules()[0];
    VgoModulesRegistry registry = VgoModulesRegistry.getInstance(project);
    VgoIntegrationManager.getInstance(project).trackModule(module);
    // Each of the three folders has its own go.mod, so three modules mark the end of the first
    // listing.
    waitFor("the modules", () -> registry.getModules().size() == 3);
    VirtualFile goMod = LocalFileSystem.getInstance().refreshAndFindFileByPath(b.resolve("go.mod").toString());

    new VgoTidyAction().actionPerformed(project, module, goMod);

    // Tidy runs in the background, so the file is polled; the zero pseudo-version is what go
    // writes for a module known only through a version-less replacement.
    waitFor("go mod tidy", () -> read(b.resolve("go.mod")).contains("require example.com/a v0.0.0-00010101000000-000000000000"));
    assertFalse(read(b.resolve("go.mod")).contains("example.com/unused v0.0.0"), read(b.resolve("go.mod")));
    // b's module is looked up by the folder of its go.mod until its dependencies include a.
    waitFor("the module listed again", () -> {
      VgoModule vgoModule = registry.findVgoModuleByRoot(module, goMod.getParent());
      return vgoModule != null && vgoModule.getDependencies().stream().anyMatch(d -> d.getImportPath().equals("example.com/a"));
    });
  }

  /**
   * Wraps the checked IOException so the helper can be called inside the polling lambdas.
   */
  private static String read(Path file) {
    try {
      return Files.readString(file);
    }
    catch (java.io.IOException e) {
      throw new RuntimeException(e);
    }
  }
}
