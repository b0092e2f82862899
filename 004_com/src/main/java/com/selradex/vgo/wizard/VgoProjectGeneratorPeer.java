package com.selradex.vgo.wizard;

import com.selradex.sdk.combobox.GoSdkChooserCombo;
import com.selradex.wizard.GoNewProjectSettings;
import com.selradex.wizard.GoProjectGeneratorPeer;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.LabeledComponent;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.util.ui.JBUI;

import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The settings of a new Go modules project: its location and the SDK (GOROOT) the project is set up with. */
public final class VgoProjectGeneratorPeer extends GoProjectGeneratorPeer<GoNewProjectSettings> {
  private final boolean myNewProjectWizard;

  /** {@code newProjectWizard}: the peer serves the new-project wizard's Go step. */
  public VgoProjectGeneratorPeer(boolean newProjectWizard) {
    myNewProjectWizard = newProjectWizard;
  }

  public boolean isNewProjectWizard() {
    return myNewProjectWizard;
  }

  @Override
  protected @NotNull JPanel createSettingsPanel(@NotNull Disposable parentDisposable,
                                                @Nullable LabeledComponent<TextFieldWithBrowseButton> locationField,
                                                @Nullable GoSdkChooserCombo combo,
                                                @Nullable Project module) {
    // without a location field or an SDK chooser there is nothing to ask
    if (locationField == null && combo == null) return JBUI.Panels.simplePanel();
    return createGridPanel(locationField, combo).resize().createPanel();
  }

  /** The SDK chosen; GoSdk.NULL when no chooser was shown. */
  @Override
  public @NotNull GoNewProjectSettings getSettings() {
    return new GoNewProjectSettings(getSdkFromCombo());
  }
}
