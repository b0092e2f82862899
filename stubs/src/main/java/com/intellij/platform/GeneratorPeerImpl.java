// Stand-in for the host platform: only what this project calls.
package com.intellij.platform;

import com.intellij.openapi.ui.ValidationInfo;

import javax.swing.JComponent;
import javax.swing.JPanel;

/** A new-project page part with no form of its own and nothing to check. */
public class GeneratorPeerImpl<S> implements ProjectGeneratorPeer<S> {
  private final S mySettings;
  private final JComponent myComponent;

  public GeneratorPeerImpl() {
    this(null, new JPanel());
  }

  public GeneratorPeerImpl(S settings, JComponent component) {
    mySettings = settings;
    myComponent = component;
  }

  @Override
  public S getSettings() { return mySettings; }

  @Override
  public ValidationInfo validate() { return null; }

  @Override
  public JComponent getComponent() { return myComponent; }
}
