/*
 * Checks the shared SDK list. The path discoverer must suggest the GOROOT printed by "go env".
 * After that home and an empty temporary folder are added by URL, reloadSdks must hand back the go
 * root's SDK exactly once and valid, leave out the empty folder, and produce the same list that
 * getAllGoSdks then returns.
 */
package com.selradex.sdk.combobox;

import com.intellij.openapi.vfs.VfsUtilCore;
import com.selradex.sdk.GoSdk;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The SDK chooser's list: the local SDKs found on this machine and the ones the user added, each once. */
class GoSdkListTest {
  @Test
  void reloadOffersDebiansSdkOnceAndLeavesOutFoldersWithoutSdk(@TempDir Path notAnSdk) throws Exception {
    Process go = new ProcessBuilder("go", "env", "GOROOT").start();
    // toRealPath makes the go root comparable with the paths the discoverer and the SDKs report,
    // which may reach it through links.
    Path goRoot = Path.of(new String(go.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim()).toRealPath();

    // found by the discoverer from /usr/bin/go, a link into Debian's SDK
    assertTrue(GoSdkPathDiscoverer.suggestSdkPaths(null).stream().anyMatch(path -> Path.of(path).equals(goRoot)));

    GoSdkList list = GoSdkList.getInstance();
    list.addSdk(VfsUtilCore.pathToUrl(goRoot.toString()));
    list.addSdk(VfsUtilCore.pathToUrl(notAnSdk.toString()));
    List<GoSdk> reloaded = new ArrayList<>();
    // reloadSdks passes its results to the callback, which collects them into reloaded.
    list.reloadSdks(null, reloaded::addAll);

    List<GoSdk> debians = reloaded.stream().filter(sdk -> sdk.getSdkRoot() != null && Path.of(sdk.getSdkRoot().getPath()).equals(goRoot)).toList();
    // When the count is not one, the message lists every reloaded SDK.
    assertEquals(1, debians.size(), reloaded.toString());
    assertTrue(debians.getFirst().isValid());
    assertTrue(reloaded.stream().noneMatch(sdk -> sdk.getHomeUrl().equals(VfsUtilCore.pathToUrl(notAnSdk.toString()))));
    assertEquals(reloaded, list.getAllGoSdks());
  }
}
