/*
 * Lists a module that requires an unknown module twice, each time with a different GOPROXY set in
 * the project settings, and after each run asks the banner provider whether main.go gets a banner.
 * A proxy that can be reached but lacks the module gives no banner; one that cannot be reached
 * does.
 */
package com.selradex.vgo;

import com.selradex.vgo.configuration.VgoProjectSettings;
import com.selradex.vgo.project.VgoModulesRegistryTest;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** go list of a go.mod whose module proxy cannot be reached sets the project's flag, and the proxy-needed banner shows. */
class VgoProxyNeededNotificationProviderTest {
  @Test
  void unreachableProxyShowsTheBannerAProxyWithoutTheModuleDoesNot(@TempDir Path dir) throws Exception {
    Path m = Files.createDirectories(dir.resolve("project"));
    // No folder or replacement supplies example.com/nothere, so go has to ask the proxy for it.
    Files.writeString(m.resolve("go.mod"), "module example.com/m\n\ngo 1.19\n\nrequire example.com/nothere v1.0.0\n");
    Files.writeString(m.resolve("main.go"), "package main\n\nimport \"example.com/nothere\"\n\nfunc main() { nothere.Hello() }\n");
    Project project = VgoModulesRegistryTest.openOfflineProject(dir);
    VirtualFile goMod = LocalFileSystem.getInstance().refreshAndFindFileByPath(m.resolve("go.mod").toString());
    VirtualFile mainGo = LocalFileSystem.getInstance().refreshAndFindFileByPath(m.resolve("main.go").toString());
    VgoProxyNeededNotificationProvider banners = new VgoProxyNeededNotificationProvider(project);

    // a proxy that answers "not found" is reached
    listModules(project, goMod, Files.createDirectories(dir.resolve("emptyproxy")).toUri().toString());
    assertNull(banners.collectNotificationData(project, mainGo));

    int closedPort;
    // Port 0 lets the system pick a free port; the socket closes when the try block ends, so
    // nothing listens there afterwards.
    try (ServerSocket socket = new ServerSocket(0)) {
      closedPort = socket.getLocalPort();
    }
    listModules(project, goMod, "http://localhost:" + closedPort);
    assertNotNull(banners.collectNotificationData(project, mainGo));
  }

  /**
   * Copies the project's current environment, overrides the proxy and turns off checksum database
   * lookups, loads that as the new state, then runs go list on the go.mod and waits up to 60
   * seconds.
   */
  private static void listModules(Project project, VirtualFile goMod, String goProxy) throws Exception {
    VgoProjectSettings.VgoProjectSettingsState state = new VgoProjectSettings.VgoProjectSettingsState();
    state.environment = new HashMap<>(VgoProjectSettings.getInstance(project).getRawEnvironment());
    state.environment.putAll(Map.of("GOPROXY", goProxy, "GOSUMDB", "off", "GONOSUMDB", "*"));
    VgoProjectSettings.getInstance(project).loadState(state);
    VgoModuleInfoProvider.getInstance().getInfos(List.of(goMod), ModuleManager.getInstance(project).getModules()[0], null).blockingGet(60_000);
  }
}
