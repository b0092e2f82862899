/*
 * Checks the Go terminal customizer, picked from the registered terminal extensions, in both shell
 * integration modes. With integration on, the go bin directories travel in a dedicated environment
 * variable for the shell to prepend, and PATH is left alone. With it off, the customizer writes
 * PATH itself, with a bin directory first and the inherited PATH kept at the end. Shell
 * integration is a global terminal option, so the after-each hook turns it back on.
 */
package com.selradex.terminal;

import com.intellij.idea.PluginDescriptors;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import org.jetbrains.plugins.terminal.LocalTerminalCustomizer;
import org.jetbrains.plugins.terminal.TerminalOptionsProvider;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** A terminal opened in a project gets the go bin directories in front of its PATH. */
class GoLocalTerminalCustomizerTest {
  private final Project project = ProjectManager.getInstance().getDefaultProject();

  @AfterEach
  void restoreShellIntegration() {
    // One test switches integration off, and the option outlives that test, so it is reset to true
    // after every test.
    TerminalOptionsProvider.getInstance().setShellIntegration(true);
  }

  private static LocalTerminalCustomizer customizer() {
    List<LocalTerminalCustomizer> customizers = PluginDescriptors.extensions("org.jetbrains.plugins.terminal.localTerminalCustomizer");
    // orElseThrow fails the test when no GoLocalTerminalCustomizer is among the registered
    // customizers.
    return customizers.stream().filter(c -> c instanceof GoLocalTerminalCustomizer).findFirst().orElseThrow();
  }

  @Test
  void shellWithIntegrationGetsGoBinsPrependedByTheShell() {
    Map<String, String> envs = new HashMap<>();
    String[] command = {"bash"};
    // assertSame shows the command array comes back as the same instance; only the envs map is
    // changed.
    assertSame(command, customizer().customizeCommandAndEnvironment(project, null, command, envs));
    String prepend = envs.get("_INTELLIJ_FORCE_PREPEND_PATH");
    assertNotNull(prepend);
    // The value ends with a bin directory followed by the path separator, for example
    // "/home/u/go/bin:" on Unix, so it can sit directly before the existing PATH.
    assertTrue(prepend.endsWith(File.separator + "bin" + File.pathSeparator), prepend);
    assertFalse(envs.containsKey("PATH"));
  }

  @Test
  void withoutShellIntegrationPathIsRebuiltHere() {
    TerminalOptionsProvider.getInstance().setShellIntegration(false);
    Map<String, String> envs = new HashMap<>();
    customizer().customizeCommandAndEnvironment(project, null, new String[]{"bash"}, envs);
    assertFalse(envs.containsKey("_INTELLIJ_FORCE_PREPEND_PATH"));
    String path = envs.get("PATH");
    assertNotNull(path);
    assertTrue(path.endsWith(System.getenv("PATH")), path);
    // The first PATH entry is a bin directory, and the whole inherited PATH follows the added part
    // unchanged.
    assertTrue(path.split(File.pathSeparator)[0].endsWith(File.separator + "bin"), path);
  }
}
