/*
 * Builds the settings panel for GOPATH-based project wizards by putting an "index entire GOPATH"
 * checkbox under the location and SDK grid, and gives subclasses that checkbox's state. The
 * checkbox is created only when an SDK combo is supplied. Its starting state is copied from the
 * default project's library settings.
 */
package com.selradex.wizard;

import com.selradex.i18n.GoBundle;
import com.selradex.project.GoModuleBuilder;
import com.selradex.project.GoProjectLibrariesService;
import com.selradex.sdk.combobox.GoSdkChooserCombo;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.ui.LabeledComponent;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.util.ui.FormBuilder;
import com.intellij.util.ui.JBUI;

import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class GoGopathBasedProjectGeneratorPeer<S extends GoPathBasedNewProjectSettings>
  extends GoProjectGeneratorPeer<S> {
  protected JBCheckBox myIndexEntireGoPathCheckBox;

  @Override
  public @NotNull JPanel createSettingsPanel(@NotNull Disposable parentDisposable,
                                             @Nullable LabeledComponent<TextFieldWithBrowseButton> locationComponent,
                                             @Nullable GoSdkChooserCombo sdkCombo,
                                             @Nullable Project project) {
    // With no combo, as happens for a project whose SDK is already valid, an empty panel is
    // returned and no checkbox is created, so the field stays null if no earlier call built one.
    if (sdkCombo != null) {
      myIndexEntireGoPathCheckBox = createIndexEntireGoPathCheckBox();
      JPanel settingsPanel = FormBuilder.createFormBuilder()
        .addComponent(createGridPanel(locationComponent, sdkCombo).resize().createPanel())
        .addComponent(GoModuleBuilder.createIndexGoPathCheckBoxPanel(myIndexEntireGoPathCheckBox))
        .getPanel();

      return settingsPanel;
    }
    return JBUI.Panels.simplePanel();
  }

  @NotNull
  private static JBCheckBox createIndexEntireGoPathCheckBox() {
    // The default project holds the template settings, so a new wizard starts with whatever
    // indexing choice is configured there.
    Project defaultProject = ProjectManager.getInstance().getDefaultProject();
    boolean isDefaultIndexGoPath = GoProjectLibrariesService.getInstance(defaultProject).isIndexEntireGopath();
    return new JBCheckBox(GoBundle.message("go.index.entire.gopath.checkbox"), isDefaultIndexGoPath);
  }

  protected boolean isIndexGoPath() {
    // The null check covers panels built without a combo; in that case indexing is reported as
    // off.
    return myIndexEntireGoPathCheckBox != null && myIndexEntireGoPathCheckBox.isSelected();
  }
}
