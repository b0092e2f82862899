// Stand-in for the host platform: only what this project calls.
package com.intellij.application.options;

import com.intellij.openapi.options.ConfigurationException;
import com.intellij.psi.codeStyle.CodeStyleConfigurable;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;

/** A code style page made of one panel, which edits a copy of the settings and applies it to them. */
public abstract class CodeStyleAbstractConfigurable implements CodeStyleConfigurable {
  private final CodeStyleSettings mySettings;
  private final CodeStyleSettings myCloneSettings;
  private final String myDisplayName;
  private CodeStyleAbstractPanel myPanel;

  protected CodeStyleAbstractConfigurable(@NotNull CodeStyleSettings settings, CodeStyleSettings cloneSettings, String displayName) {
    mySettings = settings;
    myCloneSettings = cloneSettings;
    myDisplayName = displayName;
  }

  protected abstract @NotNull CodeStyleAbstractPanel createPanel(@NotNull CodeStyleSettings settings);

  protected CodeStyleSettings getCurrentSettings() {
    return mySettings;
  }

  private CodeStyleAbstractPanel panel() {
    if (myPanel == null) myPanel = createPanel(myCloneSettings);
    return myPanel;
  }

  @Override
  public String getDisplayName() {
    return myDisplayName;
  }

  @Override
  public JComponent createComponent() {
    return panel().getPanel();
  }

  @Override
  public boolean isModified() {
    return panel().isModified(mySettings);
  }

  @Override
  public void apply() throws ConfigurationException {
    apply(mySettings);
  }

  @Override
  public void apply(@NotNull CodeStyleSettings settings) throws ConfigurationException {
    panel().apply(settings);
  }

  @Override
  public void reset() {
    reset(mySettings);
  }

  @Override
  public void reset(@NotNull CodeStyleSettings settings) {
    panel().reset(settings);
  }

  @Override
  public void disposeUIResources() {
    // Only drops the panel, so the next call builds a new one from the clone settings; the
    // platform's class also disposes the old panel.
    myPanel = null;
  }
}
