package com.selradex.sdk.download;

import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.vgo.project.VgoModulesRegistryTest;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;

import java.nio.file.Files;
import java.nio.file.Path;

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
    Path taken = Files.createDirectories(dir.resolve("sdk/go1.21.0"));
    Files.writeString(taken.resolve("README"), "something else\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(Files.createDirectories(dir.resolve("project")).toString());
    GoDownloadingSdk downloading = new GoDownloadingSdk("1.21.0", taken.toString());

    GoSdkService.getInstance(project).setSdk(downloading);

    VgoModulesRegistryTest.waitFor("the end of the download", () -> GoSdkService.getInstance(project).getSdk(null) != downloading);
    assertSame(GoSdk.NULL, GoSdkService.getInstance(project).getSdk(null));
    VgoModulesRegistryTest.waitFor("the downloading SDKs", () -> GoDownloadSdkService.getInstance().getDownloadingSdks().isEmpty());
    assertEquals(1, Files.list(taken).count(), "the folder is left as it was");
  }
}
