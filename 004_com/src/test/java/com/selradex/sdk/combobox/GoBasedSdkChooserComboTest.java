/*
 * Builds an SDK chooser over a list provider that returns two SDKs: an invalid one from an empty
 * temporary folder, then a valid one from "go env GOROOT". A validator lambda accepts only valid
 * SDKs, so the initial choice skips the first entry. Selecting by URL can still pick the invalid
 * SDK, and selectFirstNotNullSdk then returns to the valid one.
 */
package com.selradex.sdk.combobox;

import com.intellij.facet.ui.ValidationResult;
import com.selradex.sdk.GoSdk;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.SwingUtilities;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The SDK chooser: it selects the first SDK that passes its check, lists each home once and selects by URL. */
class GoBasedSdkChooserComboTest {
  @Test
  void choosesFirstValidSdkAndListsEachHomeOnce(@TempDir Path notAnSdk) throws Exception {
    // Set before any Swing component is created, so the combo box can be built without a display.
    System.setProperty("java.awt.headless", "true");
    Process go = new ProcessBuilder("go", "env", "GOROOT").start();
    String goRoot = new String(go.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
    GoSdk debians = GoSdk.fromHomePath(goRoot, true);
    GoSdk broken = GoSdk.fromHomePath(notAnSdk.toString(), false);
    assertTrue(debians.isValid());
    assertFalse(broken.isValid());

    GoSdkListProvider<GoSdk> sdks = new GoSdkListProvider<>() {
      @Override
      public List<GoSdk> getAllKnownSdks() { return List.of(broken, debians); }

      @Override
      public List<GoSdk> discoverSdks() { return getAllKnownSdks(); }
    };
    GoBasedSdkChooserCombo<GoSdk> combo = new GoBasedSdkChooserCombo<>(
      sdk -> sdk.isValid() ? ValidationResult.OK : new ValidationResult("not a Go SDK"), sdks, c -> List.of(), GoSdk.NULL);
    // An empty task run through invokeAndWait lets any work the combo queued on the event thread
    // finish before its state is read.
    SwingUtilities.invokeAndWait(() -> { });

    // the broken SDK comes first but does not pass the check
    assertSame(debians, combo.getSdk());
    int size = combo.getComboBox().getModel().getSize();
    assertEquals(3, size);
    // A second SDK built from the same home is not added again, so the row count stays the same.
    combo.addSdk(GoSdk.fromHomePath(goRoot, true), false);
    assertEquals(size, combo.getComboBox().getModel().getSize());

    combo.selectSdkByUrl(broken.getHomeUrl());
    assertSame(broken, combo.getSdk());
    // The chooser's validator rejects the invalid SDK even though it is now the selected one.
    assertFalse(combo.getValidator().validate(combo.getSdk()).isOk());
    combo.selectFirstNotNullSdk();
    assertSame(debians, combo.getSdk());
  }
}
