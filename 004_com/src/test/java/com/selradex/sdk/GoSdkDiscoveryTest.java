/*
 * Compares the plugin's SDK discovery with the go command found on the PATH. The folder suggested
 * from the environment must be the one "go env GOROOT" prints, and the SDK built from it must
 * report the same version as "go version". The SDK is then stored in the default project's
 * GoSdkService and read back, which is why the after-each hook resets that service.
 */
package com.selradex.sdk;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The Go SDK is found from the go on the PATH (Debian's), with the version that go itself reports. */
class GoSdkDiscoveryTest {
  /** The default project is shared by the tests of this JVM: it goes back to having no SDK. */
  @AfterEach
  void resetSdk() {
    GoSdkService.getInstance(ProjectManager.getInstance().getDefaultProject()).setSdk(GoSdk.NULL);
  }

  /**
   * Runs go with the given words and returns its trimmed output, with the error stream merged in.
   * Reading the output to its end before waitFor keeps a full output pipe from stalling the
   * process.
   */
  private static String go(String... args) throws IOException, InterruptedException {
    String[] command = new String[args.length + 1];
    command[0] = "go";
    System.arraycopy(args, 0, command, 1, args.length);
    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
    String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
    process.waitFor();
    return out;
  }

  @Test
  void sdkFoundFromPathWithItsVersion() throws Exception {
    String home = GoSdkUtil.suggestSdkDirectoryPathFromEnv();
    assertNotNull(home);
    // Both sides go through toRealPath, since the suggested path may reach the same folder through
    // a link.
    assertEquals(Path.of(go("env", "GOROOT")).toRealPath(), Path.of(home).toRealPath());

    GoSdk sdk = GoSdk.fromHomePath(home, true);
    assertTrue(sdk.isValid());
    // "go version go1.19.8 linux/amd64"
    assertEquals(go("version").split(" ")[2], "go" + sdk.getVersion());
    // getMajorVersion must equal what GoSdkVersion.fromText makes of the full version string.
    assertEquals(GoSdkVersion.fromText(sdk.getVersion()), sdk.getMajorVersion());
    assertNotNull(sdk.getSrcDir());

    Project project = ProjectManager.getInstance().getDefaultProject();
    GoSdkService service = GoSdkService.getInstance(project);
    service.setSdk(sdk);
    assertEquals(sdk.getHomeUrl(), GoSdkService.getInstance(project).getSdk(null).getHomeUrl());
  }

  @Test
  void folderWithoutVersionFileIsNoSdk(@org.junit.jupiter.api.io.TempDir Path dir) {
    assertSame(GoSdk.NULL, GoSdk.fromHomePath(dir.toString(), true));
    // A path to a gofmt file inside the empty folder gives null from trimWayToBinGo.
    assertEquals(null, GoSdkUtil.trimWayToBinGo(dir.resolve("gofmt").toString()));
  }
}
