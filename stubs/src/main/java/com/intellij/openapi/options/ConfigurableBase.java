// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.options;

import javax.swing.JComponent;

/** A settings page whose form ({@link ConfigurableUi}) is made on first show and edits the settings object. */
public abstract class ConfigurableBase<UI extends ConfigurableUi<S>, S> implements Configurable {
  private final String id;
  private final String displayName;
  private final String helpTopic;
  private UI ui;

  protected ConfigurableBase(String id, String displayName, String helpTopic) {
    this.id = id;
    this.displayName = displayName;
    this.helpTopic = helpTopic;
  }

  public String getId() { return id; }

  @Override
  public String getDisplayName() { return displayName; }

  @Override
  public String getHelpTopic() { return helpTopic; }

  protected abstract S getSettings();

  protected abstract UI createUi();

  @Override
  public JComponent createComponent() {
    if (ui == null) ui = createUi();
    return ui.getComponent();
  }

  @Override
  public void reset() {
    if (ui != null) ui.reset(getSettings());
  }

  @Override
  public boolean isModified() {
    return ui != null && ui.isModified(getSettings());
  }

  @Override
  public void apply() throws ConfigurationException {
    if (ui != null) ui.apply(getSettings());
  }

  @Override
  public void disposeUIResources() { ui = null; }
}
