/*
 * Asks VgoToolchainService for the GOROOT that the go command reports in the module folder,
 * waiting on a CompletableFuture that the callback completes. It compares that root with the SDK
 * folder suggested by the environment. It then clears the project SDK and passes setRequestedSdk a
 * task that sets the SDK from that root. Finally it waits for the task to run with this project
 * and for the SDK to be valid.
 */
package com.selradex.vgo.sdk;

import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.vgo.project.VgoModulesRegistryTest;
import com.intellij.openapi.project.Project;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** The go command's own GOROOT is found, and a request to use it as the project's SDK runs in the background. */
public class VgoToolchainServiceTest {
  @Test
  void actualGoRootBecomesTheRequestedSdk(@TempDir Path dir) throws Exception {
    Path m = Files.createDirectories(dir.resolve("project/m"));
    Files.writeString(m.resolve("go.mod"), "module example.com/m\n\ngo 1.19\n");
    Project project = VgoModulesRegistryTest.openOfflineProject(dir);
    VgoToolchainService service = VgoToolchainService.getInstance(project);

    CompletableFuture<String> goRoot = new CompletableFuture<>();
    // The null first argument is passed through as it is, and the module folder m is where the go
    // command runs.
    service.runGoEnvForActualGoRoot(null, m.toString(), result -> {
      goRoot.complete(result);
      // The callback is a Kotlin function type, so the Java lambda has to return Unit.
      return kotlin.Unit.INSTANCE;
    });
    // get with a timeout throws TimeoutException after 60 seconds instead of letting the test
    // hang.
    String root = goRoot.get(60, TimeUnit.SECONDS);
    assertEquals(Path.of(GoSdkUtil.suggestSdkDirectoryPathFromEnv()).toRealPath(), Path.of(root).toRealPath());

    // Clearing the SDK first makes the final isValid check depend on the requested task having
    // run.
    GoSdkService.getInstance(project).setSdk(GoSdk.NULL);
    CompletableFuture<Project> ran = new CompletableFuture<>();
    service.setRequestedSdk(p -> {
      GoSdkService.getInstance(p).setSdk(GoSdk.fromHomePath(root, true));
      ran.complete(p);
    });
    // The task receives the project it was requested for, which assertSame checks by identity.
    assertSame(project, ran.get(60, TimeUnit.SECONDS));
    assertTrue(GoSdkService.getInstance(project).getSdk(null).isValid());
  }
}
