// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.options;

import javax.swing.JComponent;

/** The form of a {@link ConfigurableBase}: shows, compares and writes the given settings. */
public interface ConfigurableUi<S> {
  void reset(S settings);

  boolean isModified(S settings);

  void apply(S settings) throws ConfigurationException;

  JComponent getComponent();

  default JComponent getPreferredFocusedComponent() { return getComponent(); }
}
