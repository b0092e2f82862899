/*
 * Builds a Go module folder holding two vendor folders and one plain folder, opens it as a
 * project, turns on Go support for its first module and asks the project's vendor collector to
 * recalculate. The paths it then reports for that module are sorted and compared with the expected
 * two.
 */
package com.selradex.vendor;

import com.selradex.project.GoModuleSettings;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.VirtualFile;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The project's service finds the vendor folders of a Go module, the nested one too, and no other folder. */
class GoVendorDirectoriesCollectorTest {
  @TempDir Path dir;

  @Test
  void vendorFoldersOfTheModuleAreCollected() throws Exception {
    // The expected list holds the vendor folder itself, not the package folder below it.
    Files.createDirectories(dir.resolve("vendor/example.com/lib"));
    Files.createDirectories(dir.resolve("cmd/tool/vendor"));
    Files.createDirectories(dir.resolve("internal"));
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    Module module = ModuleManager.getInstance(project).getModules()[0];
    GoModuleSettings.getInstance(module).setGoSupportEnabled(true);
    GoVendorDirectoriesCollector collector = GoVendorDirectoriesCollector.getInstance(project);
    collector.recalculateVendorDirectories();
    // Sorting fixes the order, so cmd/tool/vendor comes before vendor whatever order the collector
    // returns them in.
    List<String> found = collector.getVendorDirectories(module).stream().map(VirtualFile::getPath).sorted().toList();
    assertEquals(List.of(dir.resolve("cmd/tool/vendor").toString(), dir.resolve("vendor").toString()), found);
  }
}
