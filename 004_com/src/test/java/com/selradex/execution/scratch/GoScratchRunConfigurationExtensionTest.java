/*
 * Builds a dependency module, dep, and a module, mod, that requires it through a replace pointing
 * at dep's folder. It opens the folder as an offline project and waits until the module registry
 * lists example.com/mod. It then creates a scratch file importing dep, maps the scratch to that
 * module and runs it. The test passes when the scratch prints dep's greeting with exit code 0. The
 * scratch is deleted in finally, because it is created outside the temporary folder.
 */
package com.selradex.execution.scratch;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.ide.scratch.ScratchFileService;
import com.intellij.ide.scratch.ScratchRootType;
import com.intellij.idea.commands.RunCommand;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.selradex.GoLanguage;
import com.selradex.execution.application.GoApplicationConfiguration;
import com.selradex.vgo.VgoIntegrationManager;
import com.selradex.vgo.imports.VgoScratchFileService;
import com.selradex.vgo.project.VgoModulesRegistry;
import com.selradex.vgo.project.VgoModulesRegistryTest;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/**
 * A `run` of a scratch file mapped to a module: the registered scratch extension adds the module's go.mod and go.sum
 * as an overlay to go build, so the scratch builds against the module's dependencies.
 */
class GoScratchRunConfigurationExtensionTest {
  @Test
  void scratchBuildsWithTheModuleOverlay(@TempDir Path dir) throws Exception {
    Path dep = Files.createDirectories(dir.resolve("dep"));
    Files.writeString(dep.resolve("go.mod"), "module example.com/dep\n\ngo 1.19\n");
    Files.writeString(dep.resolve("dep.go"), "package dep\n\nfunc Hello() string { return \"hello from dep\" }\n");
    Path root = Files.createDirectories(dir.resolve("project/mod"));
    // toRealPath resolves links in the temporary path, so the replace names the real directory of
    // dep.
    Files.writeString(root.resolve("go.mod"), "module example.com/mod\n\ngo 1.19\n\nrequire example.com/dep v0.0.0\n\nreplace example.com/dep => " +
                                              dep.toRealPath() + "\n");
    // An empty go.sum is written next to go.mod so the module has both files.
    Files.writeString(root.resolve("go.sum"), "");
    // The blank import makes mod's package depend on dep, so dep is part of the module's build.
    Files.writeString(root.resolve("mod.go"), "package mod\n\nimport _ \"example.com/dep\"\n");
    Project project = VgoModulesRegistryTest.openOfflineProject(dir);
    // The opened folder is expected to yield at least one module, and the first one is used.
    Module module = ModuleManager.getInstance(project).getModules()[0];
    VgoModulesRegistry registry = VgoModulesRegistry.getInstance(project);
    VgoIntegrationManager.getInstance(project).trackModule(module);
    // The mapping below names the module by import path, so this poll makes sure the registry
    // knows it first.
    VgoModulesRegistryTest.waitFor("the module", () -> registry.getModules().stream().anyMatch(m -> m.getImportPath().equals("example.com/mod")));

    VirtualFile scratch = ScratchRootType.getInstance().createScratchFile(project, "scratch.go", GoLanguage.INSTANCE, """
      package main

      import (
      \t"fmt"

      \t"example.com/dep"
      )

      func main() {
      \tfmt.Println(dep.Hello())
      }
      """, ScratchFileService.Option.create_new_always);
    assertNotNull(scratch);
    try {
      // The mapping has to come before the configuration lookup, so the run sees the scratch as
      // part of example.com/mod.
      VgoScratchFileService.getInstance(project).mapToModule(scratch, "example.com/mod");
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      PrintStream out = new PrintStream(bytes, true, StandardCharsets.UTF_8);
      RunConfiguration configuration = RunCommand.configurationFromFile(project, scratch.getPath(), out);
      // On failure, the assertion shows what the lookup printed, which explains why no application
      // configuration came back.
      GoApplicationConfiguration application = assertInstanceOf(GoApplicationConfiguration.class, configuration, bytes.toString());
      // the scratch lies outside the project: the run is asked for in the project's module
      application.setModule(module);
      // GOTOOLCHAIN=local keeps go from switching to another toolchain and GOWORK=off ignores any
      // go.work file. Together with GOPROXY=off, the build uses only local files.
      application.setCustomEnvironment(Map.of("GOFLAGS", "-mod=mod", "GOPROXY", "off", "GOTOOLCHAIN", "local", "GOWORK", "off",
                                              "GOCACHE", dir.resolve("gocache").toString(), "GOPATH", dir.resolve("gopath").toString()));
      RunContentDescriptor descriptor = RunCommand.start(project, configuration, DefaultRunExecutor.getRunExecutorInstance(), out);
      // A null descriptor means the start failed, and the printed text tells why.
      assertNotNull(descriptor, bytes.toString());
      assertEquals(0, descriptor.getProcessHandler().getExitCode());
      assertEquals("hello from dep\n", ((ConsoleViewImpl)descriptor.getExecutionConsole()).getText());
    }
    finally {
      // Deleting the file guarantees that a later run with create_new_always does not meet a
      // leftover scratch.
      Files.deleteIfExists(Path.of(scratch.getPath()));
    }
  }
}
