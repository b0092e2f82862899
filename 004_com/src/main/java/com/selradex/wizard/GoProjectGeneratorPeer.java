/*
 * Base wizard peer that creates the GOROOT chooser combo, ties its lifetime to a parent
 * disposable, lays out the location and SDK rows, and validates the chosen SDK. One of the two
 * public panel factories must run first, because they store the combo and location component that
 * getSdkFromCombo, validate, switchToValidSdk and registerValidators read later. The combo's
 * validator runs a WSL check against the path typed in the location field, then the subclass hook.
 */
package com.selradex.wizard;

import com.selradex.configuration.GoSdkSettingUI;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.combobox.GoBasedSdkChooserCombo;
import com.selradex.sdk.combobox.GoSdkChooserCombo;
import com.intellij.facet.ui.ValidationResult;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.LabeledComponent;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.ui.panel.PanelGridBuilder;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.platform.GeneratorPeerImpl;
import com.intellij.platform.ProjectGeneratorPeer;
import com.intellij.util.ui.UI;

import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class GoProjectGeneratorPeer<T extends GoNewProjectSettings>
  extends GeneratorPeerImpl<T> implements ProjectGeneratorPeer<T> {
  @NlsSafe protected static final String SDK_LABEL_TEXT = "GOROOT:";

  /**
   * Null when the panel was built through createModuleSettingsPanel; getProjectPath then yields
   * null.
   */
  private @Nullable LabeledComponent<TextFieldWithBrowseButton> myLocationComponent;
  /**
   * Set only by createSdkChooserCombo, so it stays null when the module panel leaves the combo
   * out.
   */
  private GoSdkChooserCombo mySdkCombo;

  public @NotNull JPanel createSettingsPanel(@NotNull Disposable parentDisposable,
                                             @Nullable LabeledComponent<TextFieldWithBrowseButton> locationComponent) {
    myLocationComponent = locationComponent;
    // A null project marks the new-project case for the subclass layout.
    return createSettingsPanel(parentDisposable, locationComponent, createSdkChooserCombo(parentDisposable), null);
  }

  protected abstract @NotNull JPanel createSettingsPanel(@NotNull Disposable parentDisposable,
                                                         @Nullable LabeledComponent<TextFieldWithBrowseButton> locationField,
                                                         @Nullable GoSdkChooserCombo combo,
                                                         @Nullable Project module);

  public @NotNull JPanel createModuleSettingsPanel(@NotNull Disposable parentDisposable,
                                                   @Nullable Project project) {
    // A project whose current SDK is valid gets no combo, so no GOROOT row is shown and
    // getSdkFromCombo later returns GoSdk.NULL.
    GoSdkChooserCombo combo = project != null && GoSdkService.getInstance(project).getSdk(null).isValid() ? null : createSdkChooserCombo(parentDisposable);
    return createSettingsPanel(parentDisposable, null, combo, project);
  }

  protected static @NotNull PanelGridBuilder createGridPanel(@Nullable LabeledComponent<TextFieldWithBrowseButton> locationComponent,
                                                            @Nullable GoSdkChooserCombo sdkCombo) {
    PanelGridBuilder builder = UI.PanelFactory.grid();
    if (locationComponent != null) {
      builder = builder.add(UI.PanelFactory.panel(locationComponent.getComponent()).withLabel(getLocationComponentLabelText(locationComponent)));
    }
    if (sdkCombo != null) {
      builder = builder.add(UI.PanelFactory.panel(sdkCombo).withLabel(SDK_LABEL_TEXT));
    }
    return builder;
  }

  public static @NotNull @NlsContexts.Label String getLocationComponentLabelText(@NotNull LabeledComponent<TextFieldWithBrowseButton> locationComponent) {
    // Normalises the label so it ends in exactly one colon when it had one or none, for example
    // "Location" and "Location:" both become "Location:".
    return StringUtil.trimEnd(locationComponent.getText(), ':') + ":";
  }

  private @NotNull GoSdkChooserCombo createSdkChooserCombo(@NotNull Disposable parentDisposable) {
    // Passing getProjectPath as a method reference lets the combo read the location text at check
    // time rather than at creation; the filter admits every SDK.
    mySdkCombo = new GoSdkChooserCombo(this::getProjectPath, s -> true, createValidator());
    // Registering with the parent disposes the combo when the wizard's disposable is disposed.
    Disposer.register(parentDisposable, mySdkCombo);
    return mySdkCombo;
  }

  // The WSL check runs first; the subclass validator only sees SDKs that pass it.
  private @NotNull GoBasedSdkChooserCombo.Validator<GoSdk> createValidator() {
    // The subclass hook is called once here, so the validator it returns is fixed for the life of
    // this combo.
    GoBasedSdkChooserCombo.Validator<GoSdk> validator = getSdkValidator();
    GoBasedSdkChooserCombo.Validator<GoSdk> wslValidator = GoSdkSettingUI.createWslSdkValidator(this::getProjectPath);
    return sdk -> {
      ValidationResult wslResult = wslValidator.validate(sdk);
      return !wslResult.isOk() ? wslResult : validator.validate(sdk);
    };
  }

  private @Nullable String getProjectPath() {
    TextFieldWithBrowseButton textField = myLocationComponent != null ? myLocationComponent.getComponent() : null;
    return textField != null ? textField.getText() : null;
  }

  protected GoBasedSdkChooserCombo.Validator<GoSdk> getSdkValidator() {
    // The default accepts every SDK; subclasses override this to add their own checks after the
    // WSL one.
    return sdk -> ValidationResult.OK;
  }

  protected GoSdk getSdkFromCombo() {
    // Returns GoSdk.NULL instead of null, so settings constructors that take a non-null SDK still
    // receive a value.
    return mySdkCombo != null ? mySdkCombo.getSdk() : GoSdk.NULL;
  }

  public void registerValidators(@NotNull Runnable checkValid) {
    // Each change of selection reruns checkValid, so the wizard calls validate again; this needs a
    // combo to have been created already.
    mySdkCombo.addChangedListener(e -> checkValid.run());
  }

  public void switchToValidSdk() {
    if (mySdkCombo == null) return;
    GoBasedSdkChooserCombo.Validator<GoSdk> validator = mySdkCombo.getValidator();
    ValidationResult validationResult = validator.validate(mySdkCombo.getSdk());
    // The selection is replaced only when the current SDK fails; selectFirstNotNullSdk is not
    // itself checked against the validator.
    if (!validationResult.isOk()) {
      mySdkCombo.selectFirstNotNullSdk();
    }
  }

  @Override
  public @Nullable ValidationInfo validate() {
    GoSdk selectedSdk = null;
    if (mySdkCombo != null) {
      GoBasedSdkChooserCombo.Validator<GoSdk> validator = mySdkCombo.getValidator();
      selectedSdk = mySdkCombo.getSdk();
      // This uses the same combined validator as the combo, so a WSL failure is reported before
      // any subclass message.
      ValidationResult result = validator.validate(selectedSdk);
      if (!result.isOk()) {
        return new ValidationInfo(result.getErrorMessage());
      }
    }

    // Reached when there is no combo or the SDK passed, leaving the remaining checks to
    // GeneratorPeerImpl.
    return super.validate();
  }
}
