/*
 * Looks up the Go runtime type among the registered target runtime extensions and gives it an
 * introspectable that runs each script as a local process. After introspection, the configuration
 * must hold a go binary path, a GOPATH and a go1.x version. A filled configuration must give no
 * further introspector.
 */
package com.selradex.execution.target;

import com.intellij.execution.process.ProcessOutput;
import com.intellij.execution.target.LanguageRuntimeType;
import com.intellij.idea.PluginDescriptors;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The registered Go runtime of run targets learns the go binary, its GOPATH and version from the target (here this machine). */
class GoLanguageRuntimeTypeTest {
  @Test
  void introspectionFindsTheGoOfTheTarget() throws Exception {
    // The extension point lists runtime types of any language, so the Go one is picked out by its
    // class.
    GoLanguageRuntimeType type = PluginDescriptors.<Object>extensions("com.intellij.executionTargetLanguageRuntimeType").stream()
      .filter(GoLanguageRuntimeType.class::isInstance).map(GoLanguageRuntimeType.class::cast).findFirst().orElseThrow();
    GoLanguageRuntimeConfiguration config = type.createDefaultConfig();
    LanguageRuntimeType.Introspectable thisMachine = script -> CompletableFuture.supplyAsync(() -> {
      try {
        // Only stdout is collected, and the exit code in ProcessOutput is fixed at 0, whatever the
        // script returns.
        Process process = new ProcessBuilder(script).start();
        ProcessOutput output = new ProcessOutput(0);
        output.appendStdout(new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        // readAllBytes has already read to end of stream, so this wait only bounds the time the
        // process takes to exit.
        process.waitFor(30, TimeUnit.SECONDS);
        return output;
      }
      catch (Exception e) {
        // Wrapping the checked exception makes the future complete exceptionally, so get below
        // fails instead of hanging.
        throw new RuntimeException(e);
      }
    });

    type.createIntrospector(config).introspect(thisMachine).get(60, TimeUnit.SECONDS);

    assertTrue(config.getGoBinaryPath().endsWith("/go"), config.getGoBinaryPath());
    assertFalse(config.getGoPath().isEmpty());
    assertTrue(config.getGoVersion().startsWith("go1."), config.getGoVersion());
    assertNull(type.createIntrospector(config), "a filled configuration is not introspected again");
  }
}
