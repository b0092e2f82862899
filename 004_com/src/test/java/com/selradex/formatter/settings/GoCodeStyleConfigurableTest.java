/*
 * Drives the Go code style page through its Swing components, as a user would. After reset the
 * page matches the settings; unticking a box marks the page modified, and apply writes the change
 * into the settings and clears the flag. Settings changed directly and then reset into the page
 * are validated on the next apply, which rejects a prefix-based local group with no prefixes.
 */
package com.selradex.formatter.settings;

import com.intellij.openapi.options.ConfigurationException;
import com.intellij.psi.codeStyle.CodeStyleConfigurable;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import org.junit.jupiter.api.Test;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The Go code style page shows the settings, applies what is changed on it, and refuses a local group without prefixes. */
class GoCodeStyleConfigurableTest {
  @Test
  void appliesTheImportsTab() throws Exception {
    CodeStyleSettings settings = new CodeStyleSettings();
    // The page edits the first settings object, and apply writes into it, which is the object the
    // assertions read.
    CodeStyleConfigurable page = new GoBackendLanguageCodeStyleSettingsProvider().createConfigurable(settings, new CodeStyleSettings());
    JComponent component = page.createComponent();
    // reset loads the settings into the components, after which nothing differs from them.
    page.reset();
    assertFalse(page.isModified());

    // "Group stdlib imports" unticked on the page
    checkBox(component, "go.fmt.group.stdlib.imports").setSelected(false);
    // Changing the component alone is enough to mark the page modified, before anything is
    // applied.
    assertTrue(page.isModified());
    page.apply();
    assertFalse(settings.getCustomSettings(GoCodeStyleSettings.class).GROUP_STDLIB_IMPORTS);
    // After apply the page and the settings agree again.
    assertFalse(page.isModified());

    // a local group by prefix needs a prefix
    GoCodeStyleSettings go = settings.getCustomSettings(GoCodeStyleSettings.class);
    go.CREATE_LOCAL_GROUP = true;
    go.LOCAL_GROUP_MODE = GoCodeStyleSettings.LocalGroupMode.PREFIX;
    go.LOCAL_PACKAGE_PREFIXES = null;
    // reset pulls these values into the page, so apply checks them rather than the page's earlier
    // state.
    page.reset();
    // apply throws a ConfigurationException whose message is the bundle's empty-prefix message.
    ConfigurationException error = assertThrows(ConfigurationException.class, page::apply);
    assertEquals(com.selradex.i18n.GoBundle.message("go.fmt.imports.prefix.error.empty.message"), error.getMessage());
  }

  /**
   * Finds a checkbox by its label, translated from the bundle key, and fails unless exactly one
   * checkbox anywhere in the tree carries it.
   */
  private static JCheckBox checkBox(Container root, String key) {
    String text = com.selradex.i18n.GoBundle.message(key);
    List<JCheckBox> found = new ArrayList<>();
    collect(root, text, found);
    assertEquals(1, found.size(), text);
    return found.get(0);
  }

  /**
   * Depth-first walk over all descendants; a JCheckBox is itself a Container, so it is descended
   * into as well.
   */
  private static void collect(Container container, String text, List<JCheckBox> found) {
    for (Component child : container.getComponents()) {
      if (child instanceof JCheckBox box && text.equals(box.getText())) found.add(box);
      if (child instanceof Container nested) collect(nested, text, found);
    }
  }
}
