// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.options;

import javax.swing.JComponent;

/** A settings page: its component, whether it was changed, and applying or resetting it. */
public interface UnnamedConfigurable {
  default JComponent createComponent() { return null; }

  default boolean isModified() { return false; }

  default void apply() throws ConfigurationException { }

  default void reset() { }

  default void disposeUIResources() { }
}
