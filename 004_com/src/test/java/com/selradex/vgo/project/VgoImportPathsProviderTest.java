/*
 * Checks that the import-path providers registered under the extension point of
 * GoImportPathsProvider offer a go.mod module path while the integration setting is on, and offer
 * nothing once it is off. importPaths gathers the paths of every registered provider for the first
 * IDE module over the whole-project scope. The test calls it once with the default settings and
 * once after loading a state whose integrationEnabled is false.
 */
package com.selradex.vgo.project;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.selradex.completion.GoImportPathsProvider;
import com.selradex.vgo.configuration.VgoProjectSettings;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** The registered import-paths provider offers the module paths of the project's go.mod files while go.mod support is on. */
class VgoImportPathsProviderTest {
  /**
   * Assumes the opened project has at least one module, since getModules()[0] throws on an empty
   * array. The callback keeps only the path and ignores the directory passed with it.
   */
  private static List<String> importPaths(Project project) {
    Module module = ModuleManager.getInstance(project).getModules()[0];
    List<String> paths = new ArrayList<>();
    for (GoImportPathsProvider provider : GoImportPathsProvider.EP_NAME.getExtensionList()) {
      provider.processImportPaths(module, GlobalSearchScope.allScope(project), false, false, (path, dir) -> paths.add(path));
    }
    return paths;
  }

  @Test
  void offersModulePathsOnlyWithIntegration(@TempDir Path dir) throws Exception {
    Files.createDirectories(dir.resolve("a"));
    Files.writeString(dir.resolve("a/go.mod"), "module example.com/a\n\ngo 1.19\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    // The assertion shows that the integration is on by default for a folder containing a go.mod.
    assertTrue(VgoProjectSettings.getInstance(project).isIntegrationEnabled());
    assertTrue(importPaths(project).contains("example.com/a"));

    // The fresh state has integrationEnabled cleared, and loading it into the project settings
    // turns go.mod support off for the same open project.
    VgoProjectSettings.VgoProjectSettingsState off = new VgoProjectSettings.VgoProjectSettingsState();
    off.integrationEnabled = false;
    VgoProjectSettings.getInstance(project).loadState(off);
    // The empty list covers every registered provider, so no provider adds a path while the
    // setting is off.
    assertEquals(List.of(), importPaths(project));
  }
}
