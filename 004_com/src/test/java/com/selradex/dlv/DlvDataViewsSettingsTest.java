/*
 * Builds the Delve page for the data-views category, finds its combo box by walking its Swing
 * tree, selects hexadecimal and applies the page. It then reads the shared settings instance back,
 * and checks that an unknown stored format name falls back to decimal.
 */
package com.selradex.dlv;

import com.intellij.openapi.options.Configurable;
import com.intellij.xdebugger.settings.DebuggerSettingsCategory;
import com.selradex.dlv.renderer.DlvValueRenderers;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import javax.swing.JComboBox;
import java.awt.Component;
import java.awt.Container;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The Delve data views page: the integer format chosen there becomes the default integer renderer. */
class DlvDataViewsSettingsTest {
  @AfterEach
  void restoreDefaults() {
    // The settings are one shared instance, so the hex choice and the "Octal" name are reset here
    // to keep them from reaching other tests.
    DlvSettings.getInstance().loadState(new DlvSettings.State());
  }

  /**
   * Depth-first walk in child order that returns the first JComboBox met, or null when the tree
   * has none; the test takes that first combo as the format selector.
   */
  private static JComboBox<?> findCombo(Component component) {
    if (component instanceof JComboBox<?> combo) return combo;
    if (component instanceof Container container) {
      for (Component child : container.getComponents()) {
        JComboBox<?> found = findCombo(child);
        if (found != null) return found;
      }
    }
    return null;
  }

  @Test
  void chosenIntegerFormatIsApplied() throws Exception {
    // Set before the page builds its Swing component, so that component can be created without a
    // display.
    System.setProperty("java.awt.headless", "true");
    DlvSettings settings = DlvSettings.getInstance();
    // The data-views category is expected to yield at least one page; the first one is used.
    Configurable page = new DlvSettings.DlvConfigurableProvider().getConfigurables(DebuggerSettingsCategory.DATA_VIEWS).iterator().next();
    JComboBox<?> combo = findCombo(page.createComponent());
    assertNotNull(combo);
    assertSame(DlvValueRenderers.DECIMAL, combo.getSelectedItem());

    combo.setSelectedItem(DlvValueRenderers.HEX);
    // Changing only the combo is enough for the page to report a change against the stored format;
    // apply then writes the selection into the settings.
    assertTrue(page.isModified());
    page.apply();
    assertSame(DlvValueRenderers.HEX, settings.getDefaultIntegerRenderer());

    // a stored name that no selectable renderer has gives decimal
    settings.setIntegerFormat("Octal");
    assertSame(DlvValueRenderers.DECIMAL, settings.getDefaultIntegerRenderer());
  }
}
