// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.hints;

import javax.swing.JComponent;

/** The settings panel of a provider; its changes take effect at once. */
public interface ImmediateConfigurable {
  JComponent createComponent(ChangeListener listener);
}
