/*
 * Checks two start-up effects on a project opened from a temporary directory holding one Go file.
 * Running GoPluginUrgentConfigurator stores true for the exportability sorter's tree-view
 * property, and a second run keeps a false the test stored in between, so a run does not overwrite
 * a value already there. Flipping Go support in the first module's settings must then raise the
 * SDK service's modification count.
 */
package com.selradex.project;

import com.intellij.ide.util.PropertiesComponent;
import com.intellij.ide.util.treeView.smartTree.TreeStructureUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.selradex.sdk.GoSdkService;
import com.selradex.tree.GoExportabilitySorter;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

/** The urgent start of a Go project: the exportability sorter turned on once, and a change of Go support heard. */
class GoPluginUrgentConfiguratorTest {
  @Test
  void sorterEnabledOnceAndGoSupportChangesReachTheSdk(@TempDir Path dir) throws Exception {
    Files.writeString(dir.resolve("main.go"), "package main\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    // The key comes from the sorter's name through the platform's tree-structure helper, and it is
    // the same key the test reads and writes below.
    String sorterProperty = TreeStructureUtil.getPropertyName(GoExportabilitySorter.INSTANCE.getName());

    new GoPluginUrgentConfigurator().runActivity(project);
    // With a default of false, this passes only if the activity actually stored true.
    assertTrue(PropertiesComponent.getInstance().getBoolean(sorterProperty, false));

    // the user's later choice is kept when the activity runs again
    PropertiesComponent.getInstance().setValue(sorterProperty, false);
    // A second run on the same project must see the stored false and leave it alone.
    new GoPluginUrgentConfigurator().runActivity(project);
    assertFalse(PropertiesComponent.getInstance().getBoolean(sorterProperty, false));

    Module module = ModuleManager.getInstance(project).getModules()[0];
    GoModuleSettings settings = GoModuleSettings.getInstance(module);
    // The count is read before the toggle, and the strict greater-than below proves the change
    // reached the SDK service and not just the module settings.
    long before = GoSdkService.getInstance(project).getModificationCount();
    // Negating the current value makes this a real change whatever the default for Go support is.
    settings.setGoSupportEnabled(!settings.isGoSupportEnabled());
    assertTrue(GoSdkService.getInstance(project).getModificationCount() > before);
  }
}
