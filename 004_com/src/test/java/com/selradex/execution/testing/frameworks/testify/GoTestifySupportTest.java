/*
 * Checks that a run configuration made on a method of a testify suite targets both the suite's Go
 * test function and that method. It builds a module whose go.mod requires testify and whose vendor
 * directory holds a minimal suite package, so the import resolves without fetching anything. Once
 * the module registry has learned the module, every registered run configuration producer is asked
 * for a configuration at the method's name. The first one that yields a Go test configuration is
 * kept, and its pattern and parameters are checked.
 */
package com.selradex.execution.testing.frameworks.testify;

import com.intellij.execution.actions.ConfigurationContext;
import com.intellij.execution.actions.ConfigurationFromContext;
import com.intellij.execution.actions.LazyRunConfigurationProducer;
import com.intellij.idea.PluginDescriptors;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.selradex.execution.testing.GoTestRunConfiguration;
import com.selradex.vgo.VgoIntegrationManager;
import com.selradex.vgo.project.VgoModulesRegistry;
import com.selradex.vgo.project.VgoModulesRegistryTest;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

/** A test run made on a testify suite's method picks the suite's test and the method through testify's method flag. */
class GoTestifySupportTest {
  @Test
  void aSuiteMethodIsRunThroughTheMethodFlag(@TempDir Path root) throws Exception {
    // The module lives in a subdirectory of the temporary root, and the root is what gets opened
    // as the project.
    Path dir = Files.createDirectories(root.resolve("project"));
    Files.writeString(dir.resolve("go.mod"), "module example.com/s\n\ngo 1.19\n\nrequire github.com/stretchr/testify v1.8.0\n");
    Path suite = Files.createDirectories(dir.resolve("vendor/github.com/stretchr/testify/suite"));
    // modules.txt lists testify at the version go.mod requires, marks it explicit and names its
    // suite package.
    Files.writeString(dir.resolve("vendor/modules.txt"), "# github.com/stretchr/testify v1.8.0\n## explicit\ngithub.com/stretchr/testify/suite\n");
    // A stub of the suite package with just the Suite type and Run function, enough for MySuite to
    // embed suite.Suite and for TestMySuite to call suite.Run.
    Files.writeString(suite.resolve("suite.go"), "package suite\n\nimport \"testing\"\n\ntype Suite struct{}\n\nfunc Run(t *testing.T, suite interface{}) {}\n");
    String text = "package s\n\nimport (\n\t\"testing\"\n\n\t\"github.com/stretchr/testify/suite\"\n)\n\ntype MySuite struct {\n\tsuite.Suite\n}\n\n" +
                  "func (s *MySuite) TestOne() {}\n\nfunc TestMySuite(t *testing.T) {\n\tsuite.Run(t, new(MySuite))\n}\n";
    Files.writeString(dir.resolve("s_test.go"), text);
    // the vendored import resolves in the go.mod module, which the registry learns as the start's set-up does
    Project project = VgoModulesRegistryTest.openOfflineProject(root);
    // Tracking the project's first module starts its registration, and waitFor polls until the
    // registry holds exactly one module.
    VgoIntegrationManager.getInstance(project).trackModule(ModuleManager.getInstance(project).getModules()[0]);
    VgoModulesRegistryTest.waitFor("the module", () -> VgoModulesRegistry.getInstance(project).getModules().size() == 1);
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByNioFile(dir.resolve("s_test.go")));

    // The context is the leaf element at the first character of the TestOne name.
    ConfigurationContext context = new ConfigurationContext(file.findElementAt(text.indexOf("TestOne")));
    GoTestRunConfiguration configuration = null;
    // Only lazy producers are asked; the others, and any that return null or another kind of
    // configuration, are skipped.
    for (Object producer : PluginDescriptors.extensions("com.intellij.runConfigurationProducer")) {
      ConfigurationFromContext fromContext = producer instanceof LazyRunConfigurationProducer<?> p ? p.createConfigurationFromContext(context) : null;
      if (fromContext != null && fromContext.getConfiguration() instanceof GoTestRunConfiguration c) {
        configuration = c;
        break;
      }
    }
    assertNotNull(configuration);
    // the suite's runner, then the method as its sub-test
    assertEquals("^TestMySuite$/^\\QTestOne\\E$", configuration.getPattern());
    // The -testify.m flag with the anchored method name limits the suite to that one method.
    assertTrue(configuration.getParams().contains("-testify.m ^TestOne$"), configuration.getParams());
  }
}
