/*
 * Opens a one-module project whose go.mod declares go 1.18 and waits for the registry to list that
 * module. It then checks that VgoTargetSdkVersionProvider applies to the module's main.go and
 * reports 1.18. The same version must come back as a parsed GoSdkVersion from the static
 * GoTargetSdkVersionProvider.getTargetGoSdkVersion.
 */
package com.selradex.vgo.sdk;

import com.selradex.sdk.GoSdkVersion;
import com.selradex.sdk.GoTargetSdkVersionProvider;
import com.selradex.vgo.VgoIntegrationManager;
import com.selradex.vgo.project.VgoModulesRegistry;
import com.selradex.vgo.project.VgoModulesRegistryTest;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** A Go file is written for the Go version of its module's go directive. */
public class VgoTargetSdkVersionProviderTest {
  /**
   * Writes go.mod and main.go under project/m and tracks the first IDE module. It returns the PSI
   * of main.go only after the registry lists exactly one module.
   */
  private static PsiFile openGoFileOfModule(Path dir, String goMod) throws Exception {
    Path m = Files.createDirectories(dir.resolve("project/m"));
    Files.writeString(m.resolve("go.mod"), goMod);
    Path main = Files.writeString(m.resolve("main.go"), "package main\n\nfunc main() {}\n");
    Project project = VgoModulesRegistryTest.openOfflineProject(dir);
    VgoIntegrationManager.getInstance(project).trackModule(ModuleManager.getInstance(project).getModules()[0]);
    VgoModulesRegistryTest.waitFor("the module", () -> VgoModulesRegistry.getInstance(project).getModules().size() == 1);
    return PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(main.toString()));
  }

  @Test
  void goDirectiveGivesTheVersion(@TempDir Path dir) throws Exception {
    // The value 1.18 differs from the go 1.19 of the SDK-free tests, so the expected version can
    // only come from this go.mod.
    PsiFile file = openGoFileOfModule(dir, "module example.com/m\n\ngo 1.18\n");
    assertTrue(new VgoTargetSdkVersionProvider().isApplicable(file));
    assertEquals("1.18", new VgoTargetSdkVersionProvider().getTargetSdkVersion(file));
    // The text result and the parsed GoSdkVersion must agree, compared through
    // GoSdkVersion.fromText.
    assertEquals(GoSdkVersion.fromText("1.18"), GoTargetSdkVersionProvider.getTargetGoSdkVersion(file));
  }
}
