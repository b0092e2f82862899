/*
 * Sets a GoDownloadingSdk as a project's SDK and waits, with VgoModulesRegistryTest.waitFor, until
 * the service holds something else, then checks what it holds. In the first test the target folder
 * already holds a file, so the service ends with GoSdk.NULL and the folder keeps only that file.
 * In the second, a local HTTP server answers both the version list and the archive under the URL
 * set in the registry. The service then ends with an SDK of version 1.21.0 unpacked where asked.
 */
package com.selradex.sdk.download;

import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.util.GoUtil;
import com.selradex.vgo.project.VgoModulesRegistryTest;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.registry.Registry;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HexFormat;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Choosing an SDK for download starts its download; one that cannot be unpacked where asked (the folder is taken)
 * fails before anything is fetched, and the project is left with no SDK rather than the one never downloaded.
 */
public class GoSdkDownloaderTest {
  @Test
  void downloadIntoATakenFolderFailsAndLeavesNoSdk(@TempDir Path dir) throws Exception {
    // The folder is named like the SDK it should receive and holds one file, which makes it taken.
    Path taken = Files.createDirectories(dir.resolve("sdk/go1.21.0"));
    Files.writeString(taken.resolve("README"), "something else\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(Files.createDirectories(dir.resolve("project")).toString());
    GoDownloadingSdk downloading = new GoDownloadingSdk("1.21.0", taken.toString());

    GoSdkService.getInstance(project).setSdk(downloading);

    // setSdk returns before the download ends. The condition turns true once the service replaces
    // the downloading SDK with whatever follows it.
    VgoModulesRegistryTest.waitFor("the end of the download", () -> GoSdkService.getInstance(project).getSdk(null) != downloading);
    assertSame(GoSdk.NULL, GoSdkService.getInstance(project).getSdk(null));
    // The download service must also drop the failed SDK from its list of downloads in progress.
    VgoModulesRegistryTest.waitFor("the downloading SDKs", () -> GoDownloadSdkService.getInstance().getDownloadingSdks().isEmpty());
    // Files.list finds only the README, so nothing was unpacked beside it.
    assertEquals(1, Files.list(taken).count(), "the folder is left as it was");
  }

  /** The archive and the version list come from the server the setting names: a stand-in on 127.0.0.1. */
  @Test
  void downloadFromTheSiteTheSettingNames(@TempDir Path dir) throws Exception {
    // The archive name follows the version-os-arch pattern for this machine, taken from GoUtil, so
    // the version list offers a file that matches it.
    String fileName = "go1.21.0." + GoUtil.systemOS() + "-" + GoUtil.systemArch() + ".tar.gz";
    Files.writeString(Files.createDirectories(dir.resolve("src/go")).resolve("VERSION"), "go1.21.0\n");
    Path archive = dir.resolve(fileName);
    // tar packs src/go as a top-level go folder holding only VERSION. An exit code of 0 means the
    // archive was written.
    assertEquals(0, new ProcessBuilder("tar", "-czf", archive.toString(), "-C", dir.resolve("src").toString(), "go").start().waitFor());
    // The checksum in the version list is the archive's real SHA-256 in lower-case hex, so a check
    // of the download against it passes.
    String sha256 = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(archive)));
    String versions = "[{\"version\":\"go1.21.0\",\"stable\":true,\"files\":[{\"filename\":\"" + fileName + "\",\"sha256\":\"" + sha256 +
                      "\",\"os\":\"" + GoUtil.systemOS() + "\",\"arch\":\"" + GoUtil.systemArch() + "\",\"version\":\"go1.21.0\"}]}]";
    // Port 0 lets the system choose a free port, which is read back below to build the URL.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/dl/", exchange -> {
      // Any path under /dl/ that ends in the archive name gets the archive; every other request
      // gets the version list JSON.
      byte[] body = exchange.getRequestURI().getPath().endsWith(fileName) ? Files.readAllBytes(archive) : versions.getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    // The registry value points downloads at this server. The finally block clears it and stops
    // the server even when an assertion fails.
    Registry.setValue("go.sdk.download.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/dl");
    try {
      Project project = ProjectManager.getInstance().loadAndOpenProject(Files.createDirectories(dir.resolve("project")).toString());
      GoDownloadingSdk downloading = new GoDownloadingSdk("1.21.0", dir.resolve("sdk/go1.21.0").toString());

      GoSdkService.getInstance(project).setSdk(downloading);

      VgoModulesRegistryTest.waitFor("the end of the download", () -> GoSdkService.getInstance(project).getSdk(null) != downloading);
      assertEquals("1.21.0", GoSdkService.getInstance(project).getSdk(null).getVersion());
      // The VERSION file shows the archive was unpacked into the folder the SDK was given, without
      // its top-level go folder as an extra level.
      assertTrue(Files.exists(dir.resolve("sdk/go1.21.0/VERSION")));
    }
    finally {
      Registry.setValue("go.sdk.download.url", "");
      server.stop(0);
    }
  }
}
