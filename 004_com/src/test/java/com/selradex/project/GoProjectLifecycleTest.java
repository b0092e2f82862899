/*
 * Checks that GoProjectLifecycle.runWhenProjectSetupFinished holds an action back until a module
 * has Go support. Support is turned off before registering, so the action cannot run at once. A
 * support change published for the module with false leaves it waiting. Enabling support through
 * the settings then runs it exactly once, as the atomic counter shows.
 */
package com.selradex.project;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** An action waiting for a Go module runs once one appears, past support changes that bring none. */
class GoProjectLifecycleTest {
  @Test
  void actionRunsWhenAGoModuleAppearsAfterAnEmptyChange(@TempDir Path dir) throws Exception {
    Files.writeString(dir.resolve("main.go"), "package main\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    Module module = ModuleManager.getInstance(project).getModules()[0];
    GoModuleSettings.getInstance(module).setGoSupportEnabled(false);
    AtomicInteger runs = new AtomicInteger();

    GoProjectLifecycle.runWhenProjectSetupFinished(project, runs::incrementAndGet);
    // The event is published straight on the topic with false, without touching the settings, to
    // mimic a change that brings no Go module.
    project.getMessageBus().syncPublisher(GoModuleSettings.GO_SUPPORT_TOPIC).changed(module, false);
    assertEquals(0, runs.get());
    // Enabling support through the settings must reach the same topic and release the waiting
    // action.
    GoModuleSettings.getInstance(module).setGoSupportEnabled(true);
    assertEquals(1, runs.get());
  }
}
