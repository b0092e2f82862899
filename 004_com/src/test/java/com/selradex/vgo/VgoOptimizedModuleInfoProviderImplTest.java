/*
 * Writes two modules with different go versions, finds their go.mod files through the virtual file
 * system and passes them to the application's module info provider with parallel go list forced.
 * The collected infos are reduced to "path version" strings and compared.
 */
package com.selradex.vgo;

import com.selradex.vgo.project.VgoModule;
import com.selradex.vgo.project.VgoModulesRegistryTest;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** The registered module info provider, forced to run go list in parallel, lists the modules of two go.mod files. */
public class VgoOptimizedModuleInfoProviderImplTest {
  @Test
  void parallelGoListFindsBothModules(@TempDir Path dir) throws Exception {
    Path a = Files.createDirectories(dir.resolve("project/a"));
    Path b = Files.createDirectories(dir.resolve("project/b"));
    Files.writeString(a.resolve("go.mod"), "module example.com/a\n\ngo 1.19\n");
    Files.writeString(a.resolve("a.go"), "package a\n");
    Files.writeString(b.resolve("go.mod"), "module example.com/b\n\ngo 1.20\n");
    Files.writeString(b.resolve("b.go"), "package b\n");
    Project project = VgoModulesRegistryTest.openOfflineProject(dir);
    Module module = ModuleManager.getInstance(project).getModules()[0];
    // refreshAndFindFileByPath makes the virtual file system pick up files that were just written
    // to disk.
    List<VirtualFile> goMods = List.of(LocalFileSystem.getInstance().refreshAndFindFileByPath(a.resolve("go.mod").toString()),
                                       LocalFileSystem.getInstance().refreshAndFindFileByPath(b.resolve("go.mod").toString()));

    VgoModuleInfoProvider provider = VgoModuleInfoProvider.getInstance();
    assertInstanceOf(VgoOptimizedModuleInfoProviderImpl.class, provider);
    Registry.setValue("go.modules.force.go.list.execution.mode", "[Default|Parallel*|Sequential]");
    Collection<VgoRootToModule> infos;
    try {
      // Waits up to 60000 milliseconds for the asynchronous result.
      infos = provider.getInfos(goMods, module, null).blockingGet(60_000);
    }
    finally {
      // Restored in finally, so a failure still leaves the default execution mode for later tests.
      Registry.setValue("go.modules.force.go.list.execution.mode", "[Default*|Parallel|Sequential]");
    }

    // Infos without a module are dropped; sorting gives a fixed order, so a with 1.19 precedes b
    // with 1.20.
    assertEquals(List.of("example.com/a 1.19", "example.com/b 1.20"),
                 infos.stream().map(VgoRootToModule::getModule).filter(Objects::nonNull)
                   .map(m -> m.getImportPath() + " " + m.getGoVersion()).sorted().toList());
  }
}
