package com.selradex.configuration;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.sdk.combobox.GoSdkChooserCombo;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import java.awt.Component;
import java.awt.Container;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The GOROOT settings page: it opens on the project's SDK and applying it gives the project the chosen SDK. */
class GoSdkConfigurableTest {
  private final Project project = ProjectManager.getInstance().getDefaultProject();

  /** The default project is shared by the tests of this JVM: it goes back to having no SDK. */
  @AfterEach
  void resetSdk() {
    GoSdkService.getInstance(project).setSdk(GoSdk.NULL);
  }

  private static GoSdkChooserCombo findCombo(Component component) {
    if (component instanceof GoSdkChooserCombo combo) return combo;
    if (component instanceof Container container) {
      for (Component child : container.getComponents()) {
        GoSdkChooserCombo found = findCombo(child);
        if (found != null) return found;
      }
    }
    return null;
  }

  @Test
  void applyingChosenSdkSetsProjectSdk() throws Exception {
    System.setProperty("java.awt.headless", "true");
    GoSdkService.getInstance(project).setSdk(GoSdk.NULL);
    GoSdk debians = GoSdk.fromHomePath(GoSdkUtil.suggestSdkDirectoryPathFromEnv(), true);
    assertTrue(debians.isValid());

    GoSdkConfigurable configurable = new GoSdkConfigurable(project);
    JComponent component = configurable.createComponent();
    configurable.reset();
    // the chooser selects on the UI thread
    SwingUtilities.invokeAndWait(() -> { });
    GoSdkChooserCombo combo = findCombo(component);
    assertNotNull(combo);
    assertSame(GoSdk.NULL, combo.getSdk());
    assertFalse(configurable.isModified());

    combo.addSdk(debians, true);
    SwingUtilities.invokeAndWait(() -> { });
    assertTrue(configurable.isModified());
    configurable.apply();
    // the page hands the SDK to the project on the UI thread
    SwingUtilities.invokeAndWait(() -> { });
    assertEquals(debians.getHomeUrl(), GoSdkService.getInstance(project).getSdk(null).getHomeUrl());
    assertFalse(configurable.isModified());
  }
}
