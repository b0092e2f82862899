/*
 * Opens a folder of Go modules offline and waits until VgoModulesRegistry reports them, then
 * checks their import paths, go version and dependency roots. openOfflineProject and waitFor are
 * public and static so that other test classes can reuse them. The first loads dir/project, sets
 * the SDK from the environment and loads settings with an offline go environment. The second polls
 * a condition. The registry fills asynchronously, so each check on it follows a waitFor.
 */
package com.selradex.vgo.project;

import com.selradex.project.GoModuleSettings;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.vgo.VgoIntegrationManager;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.selradex.vgo.project.workspaceModel.entities.VgoStandaloneModuleEntity;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.platform.backend.workspace.WorkspaceModel;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The registry learns the Go modules of a two-module folder from the tracker of its IDE module,
 * which lists them with `go list -m -json all` (no network: GOPROXY=off, a local replacement).
 */
public class VgoModulesRegistryTest {
  /** Opens the folder as a project with the SDK on the PATH and the go command kept offline. */
  public static Project openOfflineProject(Path dir) {
    // The project is the project subfolder, which leaves dir itself free for the gocache and
    // gopath folders that the environment points at.
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.resolve("project").toString());
    // The SDK comes from the Go installation suggested by the environment, so these tests need a
    // Go toolchain on the machine.
    GoSdkService.getInstance(project).setSdk(GoSdk.fromHomePath(GoSdkUtil.suggestSdkDirectoryPathFromEnv(), true));
    VgoProjectSettings.VgoProjectSettingsState state = new VgoProjectSettings.VgoProjectSettingsState();
    // GOPROXY=off and GOTOOLCHAIN=local stop the go command from downloading modules or
    // toolchains, and GOWORK=off makes it ignore any go.work file. -mod=mod lets it update go.mod.
    // The per-test GOCACHE and GOPATH keep the build and module caches inside the temporary
    // folder.
    state.environment = Map.of("GOFLAGS", "-mod=mod", "GOPROXY", "off", "GOTOOLCHAIN", "local", "GOWORK", "off",
                               "GOCACHE", dir.resolve("gocache").toString(), "GOPATH", dir.resolve("gopath").toString());
    VgoProjectSettings.getInstance(project).loadState(state);
    return project;
  }

  /**
   * Polls the condition every 100 ms and fails the test when it is still false after 60 seconds.
   * The condition is checked before each sleep, so a condition that is already true returns at
   * once.
   */
  public static void waitFor(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
    for (long end = System.currentTimeMillis() + 60_000; !condition.getAsBoolean(); Thread.sleep(100)) {
      if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
    }
  }

  @Test
  void findsTheModulesOfATwoModuleFolder(@TempDir Path dir) throws Exception {
    Path a = Files.createDirectories(dir.resolve("project/a"));
    Path b = Files.createDirectories(dir.resolve("project/b"));
    Files.writeString(a.resolve("go.mod"), "module example.com/a\n\ngo 1.19\n");
    Files.writeString(a.resolve("a.go"), "package a\n");
    // The replace directive points example.com/a at the sibling folder. With GOPROXY off, the go
    // command takes the required module from disk instead of fetching its version.
    Files.writeString(b.resolve("go.mod"), "module example.com/b\n\ngo 1.19\n\nrequire example.com/a v0.0.0\n\nreplace example.com/a => ../a\n");
    // The blank import makes b's code use a, so the requirement is in use when the modules are
    // listed.
    Files.writeString(b.resolve("b.go"), "package b\n\nimport _ \"example.com/a\"\n");
    Project project = openOfflineProject(dir);
    Module module = ModuleManager.getInstance(project).getModules()[0];
    VgoModulesRegistry registry = VgoModulesRegistry.getInstance(project);

    // Tracking the IDE module starts the listing that fills the registry, and nothing about the
    // registry is asserted until both modules are there.
    VgoIntegrationManager.getInstance(project).trackModule(module);
    waitFor("both modules", () -> registry.getModules().size() == 2);

    // The expected list fixes the order: a first, then b.
    assertEquals(List.of("example.com/a", "example.com/b"), registry.getModules().stream().map(VgoModule::getImportPath).toList());
    VirtualFile bFile = LocalFileSystem.getInstance().refreshAndFindFileByPath(b.resolve("b.go").toString());
    // A file under b must resolve to module b for the project's only IDE module.
    VgoModule vgoModule = registry.findVgoModule(module, bFile);
    assertNotNull(vgoModule);
    assertEquals("example.com/b", vgoModule.getImportPath());
    assertEquals("1.19", vgoModule.getGoVersion());
    VgoDependency dependency = vgoModule.getDependencies().stream().filter(d -> d.getImportPath().equals("example.com/a")).findFirst().orElseThrow();
    // toRealPath resolves links in the temporary folder's path, so the comparison also holds where
    // the temp directory is reached through a symlink.
    assertEquals(a.toRealPath().toString(), dependency.getRoot().getPath(), "the replacement's folder is the dependency's root");
    // the registry's modules are written to the workspace model as well
    waitFor("the entities", () -> kotlin.sequences.SequencesKt.count(WorkspaceModel.getInstance(project).getCurrentSnapshot().entities(VgoStandaloneModuleEntity.class)) == 2);
  }

  /** As on a command-line start: Go support is turned on before the SDK is set, and the SDK's arrival lists the modules. */
  @Test
  void theModulesAreListedOnceTheSdkIsSet(@TempDir Path dir) throws Exception {
    Path a = Files.createDirectories(dir.resolve("project/a"));
    Files.writeString(a.resolve("go.mod"), "module example.com/a\n\ngo 1.19\n");
    Project project = openOfflineProject(dir);
    // The SDK that openOfflineProject set is kept here so that it can be restored after being
    // cleared.
    GoSdk sdk = GoSdkService.getInstance(project).getSdk(null);
    // Clearing the SDK reproduces a start in which Go support is turned on while no SDK is known.
    GoSdkService.getInstance(project).setSdk(GoSdk.NULL);
    // The return value is unused. The call makes sure the integration manager exists before Go
    // support is enabled and before the SDK changes.
    VgoIntegrationManager.getInstance(project);
    GoModuleSettings.getInstance(ModuleManager.getInstance(project).getModules()[0]).setGoSupportEnabled(true);

    // Setting the SDK again is the only trigger in this test, because trackModule is never called
    // here.
    GoSdkService.getInstance(project).setSdk(sdk);

    waitFor("the module", () -> VgoModulesRegistry.getInstance(project).getModules().size() == 1);
  }
}
