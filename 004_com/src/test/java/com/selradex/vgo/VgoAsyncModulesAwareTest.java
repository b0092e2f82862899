/*
 * Opens an offline project with Go modules in a temporary folder, wraps its first module in a
 * status tracker and asks the modules-aware factory for an instance. Registry values choose which
 * kind comes back: with parallel go list and the async scheduler the background one, with the
 * defaults the plain one. A reload is started through an external-system reload context, and the
 * test polls the tracker's progress manager until a status exists under the expected task key,
 * then checks the registry's modules. Each test disposes its tracker in finally.
 */
package com.selradex.vgo;

import com.selradex.vgo.project.VgoModule;
import com.selradex.vgo.project.VgoModulesRegistry;
import com.selradex.vgo.project.VgoModulesRegistryTest;
import com.intellij.openapi.externalSystem.autoimport.ExternalSystemProjectReloadContext;
import com.intellij.openapi.externalSystem.autoimport.ExternalSystemRefreshStatus;
import com.intellij.openapi.externalSystem.autoimport.ExternalSystemSettingsFilesReloadContext;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.registry.Registry;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/**
 * With go list in parallel and the background scheduler on, a module's tracker gets the background modules-aware,
 * which names the go.mod files of the module and, on a reload, puts their modules into the registry.
 */
public class VgoAsyncModulesAwareTest {
  @Test
  void backgroundReloadUpdatesTheRegistry(@TempDir Path dir) throws Exception {
    // Two sibling modules, each with a go.mod and one source file.
    Path a = Files.createDirectories(dir.resolve("project/a"));
    Path b = Files.createDirectories(dir.resolve("project/b"));
    Files.writeString(a.resolve("go.mod"), "module example.com/a\n\ngo 1.19\n");
    Files.writeString(a.resolve("a.go"), "package a\n");
    Files.writeString(b.resolve("go.mod"), "module example.com/b\n\ngo 1.19\n");
    Files.writeString(b.resolve("b.go"), "package b\n");
    Project project = VgoModulesRegistryTest.openOfflineProject(dir);
    Module module = ModuleManager.getInstance(project).getModules()[0];
    VgoStatusTracker tracker = new VgoStatusTracker(module);
    // The scope runs on the shared default dispatcher and is handed to the modules-aware for its
    // background work.
    CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault());
    // The star marks the chosen option, here Parallel; the finally block moves it back to Default
    // so later tests see the default mode.
    Registry.setValue("go.modules.force.go.list.execution.mode", "[Default|Parallel*|Sequential]");
    Registry.setValue("go.modules.async.scheduler", "true");
    try {
      VgoModulesAware aware = VgoAsyncModulesAware.createModulesAware(tracker, scope);
      assertInstanceOf(VgoAsyncModulesAware.class, aware);
      // Paths are compared after toRealPath, so a temporary folder reached through a link still
      // matches.
      assertEquals(Set.of(a.resolve("go.mod").toRealPath().toString(), b.resolve("go.mod").toRealPath().toString()), aware.getSettingsFiles());

      // An explicit reload with undefined modifications and no listed files; its status is then
      // expected under the all-modules key.
      aware.reloadProject(new ExternalSystemProjectReloadContext() {
        @Override public boolean isExplicitReload() { return true; }
        @Override public boolean getHasUndefinedModifications() { return true; }
        @Override public ExternalSystemSettingsFilesReloadContext getSettingsFilesContext() {
          return new ExternalSystemSettingsFilesReloadContext() {
            @Override public Set<String> getUpdated() { return Set.of(); }
            @Override public Set<String> getCreated() { return Set.of(); }
            @Override public Set<String> getDeleted() { return Set.of(); }
          };
        }
      });
      // The reload runs in the background, so the status is polled until it appears instead of
      // being read right away.
      VgoModulesRegistryTest.waitFor("the reload", () -> tracker.myUpdateProgressManager.getLastStatus(VgoModulesAware.ALL_MODULES_TASK_KEY) != null);

      assertEquals(ExternalSystemRefreshStatus.SUCCESS, tracker.myUpdateProgressManager.getLastStatus(VgoModulesAware.ALL_MODULES_TASK_KEY));
      // Sorted, so the order the registry keeps its modules in does not matter.
      assertEquals(List.of("example.com/a", "example.com/b"),
                   VgoModulesRegistry.getInstance(project).getModules().stream().map(VgoModule::getImportPath).sorted().toList());
    }
    finally {
      Registry.setValue("go.modules.force.go.list.execution.mode", "[Default*|Parallel|Sequential]");
      Registry.setValue("go.modules.async.scheduler", "false");
      // Done in finally, so the tracker is disposed also when an assertion fails.
      Disposer.dispose(tracker);
    }
  }

  /** By default go list runs one file after another: the plain modules-aware reloads only the changed go.mod's module. */
  @Test
  void plainReloadOfAChangedGoMod(@TempDir Path dir) throws Exception {
    Path a = Files.createDirectories(dir.resolve("project/a"));
    Files.writeString(a.resolve("go.mod"), "module example.com/a\n\ngo 1.19\n");
    Files.writeString(a.resolve("a.go"), "package a\n");
    Project project = VgoModulesRegistryTest.openOfflineProject(dir);
    VgoStatusTracker tracker = new VgoStatusTracker(ModuleManager.getInstance(project).getModules()[0]);
    try {
      // No registry value is changed here, so the factory returns the plain kind.
      VgoModulesAware aware = VgoAsyncModulesAware.createModulesAware(tracker, CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()));
      assertFalse(aware instanceof VgoAsyncModulesAware);
      Set<String> updated = Set.of(a.resolve("go.mod").toRealPath().toString());

      // A non-explicit reload that names only the one updated go.mod.
      aware.reloadProject(new ExternalSystemProjectReloadContext() {
        @Override public boolean isExplicitReload() { return false; }
        @Override public boolean getHasUndefinedModifications() { return false; }
        @Override public ExternalSystemSettingsFilesReloadContext getSettingsFilesContext() {
          return new ExternalSystemSettingsFilesReloadContext() {
            @Override public Set<String> getUpdated() { return updated; }
            @Override public Set<String> getCreated() { return Set.of(); }
            @Override public Set<String> getDeleted() { return Set.of(); }
          };
        }
      });
      // The task key is derived from the set of updated paths, the same set handed to the reload
      // context.
      String taskKey = VgoStatusTracker.getTaskKey(updated);
      VgoModulesRegistryTest.waitFor("the reload", () -> tracker.myUpdateProgressManager.getLastStatus(taskKey) != null);

      assertEquals(ExternalSystemRefreshStatus.SUCCESS, tracker.myUpdateProgressManager.getLastStatus(taskKey));
      // No all-modules status exists: the reload covered only the changed file.
      assertNull(tracker.myUpdateProgressManager.getLastStatus(VgoModulesAware.ALL_MODULES_TASK_KEY));
      assertEquals(List.of("example.com/a"), VgoModulesRegistry.getInstance(project).getModules().stream().map(VgoModule::getImportPath).toList());
    }
    finally {
      Disposer.dispose(tracker);
    }
  }
}
