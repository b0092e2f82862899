/*
 * Opens a project whose root holds go.mod, a main.go, an empty Godeps folder and an empty
 * glide.toml, turns Go support on for each module, and reads the metrics
 * GoUserEnvironmentStatisticsCollector produces for it. The dependency.manager events carry the
 * manager's name as their first data pair. The names are sorted so the set's iteration order does
 * not matter. A second test calls the static helpers for version text and import-path prefixes
 * directly.
 */
package com.selradex.statistics;

import com.intellij.internal.statistic.beans.MetricEvent;
import com.intellij.internal.statistic.eventLog.events.EventPair;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.selradex.project.GoModuleSettings;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The environment a Go project reports: the dependency managers found in its content roots. */
class GoUserEnvironmentStatisticsCollectorTest {
  @TempDir Path dir;

  @Test
  void goModAndGodepsDirectoryAreReportedAsDependencyManagers() throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.21\n");
    Files.writeString(dir.resolve("main.go"), "package main\n\nimport \"fmt\"\n\nfunc main() { fmt.Println() }\n");
    Files.createDirectory(dir.resolve("Godeps"));
    Files.writeString(dir.resolve("glide.toml"), "");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    for (Module module : ModuleManager.getInstance(project).getModules()) GoModuleSettings.getInstance(module).setGoSupportEnabled(true);

    Set<MetricEvent> metrics = new GoUserEnvironmentStatisticsCollector().getMetrics(project);
    List<Object> managers = metrics.stream().filter(m -> m.getEventId().equals("dependency.manager"))
      .map(m -> (Object)m.getData().getFirst().getData()).sorted().toList();
    // go.mod is reported as vgo, the Godeps folder as GoDep and glide.toml as Glide, even though
    // the last two are empty.
    assertEquals(List.of("Glide", "GoDep", "vgo"), managers);
  }

  @Test
  void versionsAreCutToTheirReleasePart() {
    // The platform part after the space is cut, while a pre-release suffix such as beta2 stays.
    // Text with no version number, like "go version", becomes "other".
    assertEquals("1.11beta2", GoUserEnvironmentStatisticsCollector.normalizeVersion("1.11beta2 linux/amd64"));
    assertEquals("1.12.5", GoUserEnvironmentStatisticsCollector.normalizeVersion("1.12.5 linux"));
    assertEquals("other", GoUserEnvironmentStatisticsCollector.normalizeVersion("go version"));
    // Both "a" and "a/b" are prefixes of "a/b/c"; the longer one, "a/b", is returned.
    assertTrue(GoUserEnvironmentStatisticsCollector.findImportPathPrefix(Set.of("a", "a/b"), "a/b/c").equals("a/b"));
  }
}
