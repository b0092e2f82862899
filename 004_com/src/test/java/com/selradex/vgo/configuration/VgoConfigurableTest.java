package com.selradex.vgo.configuration;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The go.mod settings page shows the project's settings; a change in the form makes it modified, apply writes it to
 * VgoProjectSettings (the environment also to the global suggestions of VgoSettings) and reset brings the form back.
 */
public class VgoConfigurableTest {
  @Test
  void showsAppliesAndResetsTheProjectSettings(@TempDir Path dir) throws Exception {
    Project project = ProjectManager.getInstance().loadAndOpenProject(Files.createDirectories(dir.resolve("p")).toString());
    VgoProjectSettings settings = VgoProjectSettings.getInstance(project);
    settings.setEnvironment(Map.of("GOFLAGS", "-mod=mod"));
    settings.setAutoVendoringMode(false);
    flushEventQueue();

    VgoConfigurable configurable = new VgoConfigurable(project);
    JComponent component = configurable.createComponent();
    configurable.reset();
    VgoEnvironmentVariablesField envField = find(component, VgoEnvironmentVariablesField.class);
    assertEquals(Map.of("GOFLAGS", "-mod=mod"), envField.getEnvs());
    assertFalse(configurable.isModified());

    envField.setEnvs(Map.of("GOFLAGS", "-mod=vendor", "GOPRIVATE", "example.com"));
    assertTrue(configurable.isModified());
    configurable.apply();
    flushEventQueue();
    assertEquals(Map.of("GOFLAGS", "-mod=vendor", "GOPRIVATE", "example.com"), settings.getEnvironment());
    assertTrue(VgoSettings.getInstance().getEnvironmentVariableValues("GOPRIVATE").contains("example.com"));
    assertFalse(configurable.isModified());

    JCheckBox integration = find(component, JCheckBox.class);
    assertTrue(integration.isSelected());
    integration.setSelected(false);
    assertTrue(configurable.isModified());
    configurable.reset();
    assertTrue(integration.isSelected());
    assertFalse(configurable.isModified());
    assertTrue(settings.isIntegrationEnabled());
  }

  /** The settings change the libraries on the event thread, later: waits until it has run what is queued. */
  private static void flushEventQueue() throws Exception {
    java.awt.EventQueue.invokeAndWait(() -> { });
  }

  private static <T> T find(java.awt.Component root, Class<T> type) {
    if (type.isInstance(root)) return type.cast(root);
    if (root instanceof java.awt.Container container) {
      for (java.awt.Component child : container.getComponents()) {
        T found = find(child, type);
        if (found != null) return found;
      }
    }
    return null;
  }
}
