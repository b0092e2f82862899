// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.actionSystem;

import javax.swing.JComponent;

/** An action shown by a component of its own. */
public interface CustomComponentAction {
  JComponent createCustomComponent(Presentation presentation, String place);
}
