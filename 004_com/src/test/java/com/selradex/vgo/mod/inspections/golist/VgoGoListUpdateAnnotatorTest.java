/*
 * Builds a file-system module proxy holding two releases of example.com/dep and writes a module
 * that requires the older one. It fills go.sum by running the Go tool once, then opens the project
 * with that Go SDK and the same environment, registers the module and runs the update annotator as
 * an inspection. The shared env map points both the command-line run and the IDE run at the same
 * proxy, cache and GOPATH. go.sum is written before the annotator runs, and the module is
 * registered before the file is checked.
 */
package com.selradex.vgo.mod.inspections.golist;

import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.vgo.VgoIntegrationManager;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.selradex.vgo.project.VgoModulesRegistry;
import com.intellij.codeInspection.ExternalAnnotatorInspectionVisitor;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.selradex.vgo.project.VgoModulesRegistryTest.waitFor;
import static org.junit.jupiter.api.Assertions.*;

/**
 * The update check of go.mod runs `go list -m -u` (against a module proxy in a local folder, no network) and
 * marks the version of a requirement that has a newer release.
 */
class VgoGoListUpdateAnnotatorTest {
  @Test
  void aRequirementWithANewerVersionIsMarked(@TempDir Path dir) throws Exception {
    // The layout follows the Go module proxy protocol: under <module>/@v, a list file of versions
    // plus an .info and a .mod file for each version.
    Path versions = Files.createDirectories(dir.resolve("proxy/example.com/dep/@v"));
    Files.writeString(versions.resolve("list"), "v1.0.0\nv1.1.0\n");
    for (String v : new String[]{"v1.0.0", "v1.1.0"}) {
      Files.writeString(versions.resolve(v + ".info"), "{\"Version\":\"" + v + "\",\"Time\":\"2020-01-01T00:00:00Z\"}");
      Files.writeString(versions.resolve(v + ".mod"), "module example.com/dep\n\ngo 1.16\n");
    }
    Path m = Files.createDirectories(dir.resolve("project/m"));
    Path goMod = Files.writeString(m.resolve("go.mod"), "module example.com/m\n\ngo 1.19\n\nrequire example.com/dep v1.0.0\n");
    // GOPROXY as a file URI serves modules from the folder, and GOSUMDB=off skips checksum lookups
    // for a module no checksum database knows. GOTOOLCHAIN=local stops toolchain downloads, and
    // GOWORK=off ignores any workspace. The cache and GOPATH under dir keep the run out of the
    // user's folders.
    Map<String, String> env = Map.of("GOPROXY", dir.resolve("proxy").toUri().toString(), "GOSUMDB", "off", "GOFLAGS", "-mod=mod",
                                     "GOTOOLCHAIN", "local", "GOWORK", "off",
                                     "GOCACHE", dir.resolve("gocache").toString(), "GOPATH", dir.resolve("gopath").toString());
    // go.sum gets the requirement's go.mod hash, which `go list -mod=readonly` asks for
    ProcessBuilder sum = new ProcessBuilder(GoSdkUtil.suggestSdkDirectoryPathFromEnv() + "/bin/go", "list", "-m", "all")
      .directory(m.toFile()).redirectErrorStream(true);
    sum.environment().putAll(env);
    Process process = sum.start();
    String output = new String(process.getInputStream().readAllBytes());
    // The output is read to its end before waiting, so a full pipe cannot stall the child. A
    // non-zero exit, or no exit within 60 seconds, fails the test with that output.
    assertTrue(process.waitFor(60, TimeUnit.SECONDS) && process.exitValue() == 0, output);

    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.resolve("project").toString());
    GoSdkService.getInstance(project).setSdk(GoSdk.fromHomePath(GoSdkUtil.suggestSdkDirectoryPathFromEnv(), true));
    VgoProjectSettings.VgoProjectSettingsState state = new VgoProjectSettings.VgoProjectSettingsState();
    state.environment = env;
    // Loading the same env into the project settings keeps the IDE side on the local proxy as
    // well.
    VgoProjectSettings.getInstance(project).loadState(state);
    Module module = ModuleManager.getInstance(project).getModules()[0];
    VgoIntegrationManager.getInstance(project).trackModule(module);
    waitFor("the module", () -> VgoModulesRegistry.getInstance(project).getModules().size() == 1);
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByNioFile(goMod));
    assertNotNull(file);

    ProblemDescriptor[] problems = ExternalAnnotatorInspectionVisitor.checkFileWithExternalAnnotator(
      file, InspectionManager.getInstance(project), true, new VgoGoListUpdateAnnotator());

    // Only v1.0.0 is required and v1.1.0 is the newest version in the list, so exactly one problem
    // names both versions.
    assertEquals(1, problems.length);
    assertEquals("Dependency example.com/dep v1.0.0 can be updated to v1.1.0", problems[0].getDescriptionTemplate());
  }
}
