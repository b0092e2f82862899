/*
 * Builds and drives a settings panel for choosing the project's Go SDK and, when the project has
 * more than one module, for turning Go support on or off per module. getComponent must run first,
 * because it creates the SDK combo and, through createModulesPanel, the module checkbox list.
 * reset, isModified and apply each skip whichever of the two fields is still null, so before
 * getComponent they do nothing. reset copies the service's SDK and the modules' flags into the
 * widgets, isModified compares the widgets against those values, and apply writes the widget
 * values back. A change listener on the combo enables the module list only while a non-NULL SDK is
 * selected.
 */
package com.selradex.configuration;

import com.selradex.execution.GoWslUtil;
import com.selradex.i18n.GoBundle;
import com.selradex.project.GoModuleSettings;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.combobox.GoBasedSdkChooserCombo;
import com.selradex.sdk.combobox.GoSdkChooserCombo;
import com.intellij.facet.ui.ValidationResult;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.options.ConfigurableUi;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.CheckBoxList;
import com.intellij.ui.ListSpeedSearch;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ui.EmptyIcon;
import com.intellij.util.ui.FormBuilder;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.function.Supplier;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoSdkSettingUI implements ConfigurableUi<GoSdkService>, Disposable {
  @NotNull private final Project myProject;
  /**
   * When true, the combo is shown as a combo box, reset falls back to the first non-null SDK, and
   * the panel's preferred width is set to 400.
   */
  private final boolean myDialogMode;
  @Nullable private GoSdkChooserCombo mySdkCombo;
  @Nullable private CheckBoxList<Module> myModulesList;

  GoSdkSettingUI(@NotNull Project project, boolean dialogMode) {
    myProject = project;
    myDialogMode = dialogMode;
  }

  @Override
  public void reset(@NotNull GoSdkService sdkService) {
    if (mySdkCombo != null) {
      mySdkCombo.selectSdkByUrl(sdkService.getSdk(null).getHomeUrl());
      // If the combo still holds GoSdk.NULL after the URL lookup, dialog mode picks the first real
      // SDK so the dialog does not open with no SDK selected.
      if (myDialogMode && mySdkCombo.getSdk() == GoSdk.NULL) {
        mySdkCombo.selectFirstNotNullSdk();
      }
    }
    if (myModulesList != null) {
      myModulesList.clear();
      // Modules are sorted by name so the row order is stable, and each checkbox starts at that
      // module's current Go support flag.
      for (Module module : StreamEx.of(ModuleManager.getInstance(myProject).getModules()).sortedBy(Module::getName).toList()) {
        myModulesList.addItem(module, module.getName(), GoModuleSettings.getInstance(module).isGoSupportEnabled());
      }
      // With no combo the list stays enabled; otherwise it is disabled while GoSdk.NULL is chosen.
      myModulesList.setEnabled(mySdkCombo == null || mySdkCombo.getSdk() != GoSdk.NULL);
    }
  }

  @Override
  public boolean isModified(@NotNull GoSdkService sdkService) {
    if (mySdkCombo != null) {
      String currentUrl = sdkService.getSdk(null).getHomeUrl();
      String url = mySdkCombo.getSdk().getHomeUrl();
      if (!currentUrl.equals(url)) return true;
    }
    if (myModulesList != null) {
      // The same more-than-one-module condition used by createModulesPanel, so the list is only
      // compared when it was built for these modules.
      if (ModuleManager.getInstance(myProject).getModules().length > 1) {
        for (Module module : ModuleManager.getInstance(myProject).getModules()) {
          if (myModulesList.isItemSelected(module) != GoModuleSettings.getInstance(module).isGoSupportEnabled()) return true;
        }
      }
    }
    return false;
  }

  @Override
  public void apply(@NotNull GoSdkService sdkService) {
    if (mySdkCombo != null) {
      GoSdk sdk = mySdkCombo.getSdk();
      // The SDK is captured now but set later on the UI thread, so the change lands after apply
      // returns, while the module flags below are written at once.
      ApplicationManager.getApplication().invokeLater(
        () -> GoSdkService.getInstance(myProject).setSdk(sdk),
        ModalityState.defaultModalityState()
      );
    }
    if (myModulesList != null) {
      for (int index = 0; index < myModulesList.getItemsCount(); index++) {
        Module module = myModulesList.getItemAt(index);
        // getItemAt may return null, so those rows are skipped rather than written.
        if (module != null) GoModuleSettings.getInstance(module).setGoSupportEnabled(myModulesList.isItemSelected(index));
      }
    }
  }

  @NotNull
  @Override
  public JComponent getComponent() {
    // One validator does two jobs: its isOk result decides which SDKs the combo accepts, and the
    // validator itself supplies the error text. The project path is read at each validation, not
    // now.
    GoBasedSdkChooserCombo.Validator<GoSdk> wslValidator = createWslSdkValidator(myProject::getBasePath);
    mySdkCombo = new GoSdkChooserCombo(
      myProject::getBasePath,
      sdk -> wslValidator.validate(sdk).isOk(),
      wslValidator,
      myProject,
      GoSdkService.getInstance(myProject).getSdk(null)
    );
    if (myDialogMode) {
      mySdkCombo.showComboBox();
    }
    // Tying the combo to this UI disposes it together with the panel.
    Disposer.register(this, mySdkCombo);
    mySdkCombo.addChangedListener(e -> {
      if (myModulesList != null) {
        // The same enable rule as in reset, rerun on every SDK change.
        myModulesList.setEnabled(mySdkCombo == null || mySdkCombo.getSdk() != GoSdk.NULL);
      }
    });

    FormBuilder builder = FormBuilder.createFormBuilder().setVertical(true).setVerticalGap(1)
      .addComponent(mySdkCombo);

    JComponent modulesPanel = createModulesPanel();
    if (modulesPanel != null) {
      builder.addLabeledComponent(GoBundle.message("go.settings.sdk.enable.integration.label"), modulesPanel, 12);
    }

    JPanel panel = new JPanel(new BorderLayout());
    panel.add(builder.getPanel(), BorderLayout.NORTH);
    if (myDialogMode) {
      panel.setPreferredSize(JBUI.size(400, -1));
    }
    return panel;
  }

  /**
   * Returns null for projects with one module or none, which leaves myModulesList null so the
   * other methods skip module handling.
   */
  private JComponent createModulesPanel() {
    if (ModuleManager.getInstance(myProject).getModules().length > 1) {
      myModulesList = new CheckBoxList<>() {
        @Override
        protected JComponent adjustRendering(JComponent rootComponent, JCheckBox checkBox, int index, boolean selected, boolean hasFocus) {
          // The checkbox text is cleared and the name is drawn by a separate label with the module
          // icon, or an empty 16px icon when there is none, so the rows stay aligned.
          checkBox.setText("");
          Module module = this.getItemAt(index);
          Icon icon = module != null ? ModuleType.get(module).getIcon() : null;
          String text = module != null ? module.getName() : "";
          // The module name is stored as the component name because the speed search installed
          // below matches rows through Component::getName.
          checkBox.setName(text);
          JLabel label = new JLabel(text, ObjectUtils.notNull(icon, EmptyIcon.ICON_16), SwingConstants.LEFT);
          label.setOpaque(true);
          label.setBackground(checkBox.getBackground());
          label.setForeground(checkBox.getForeground());
          JPanel panel = new JPanel(new BorderLayout());
          panel.setBorder(BorderFactory.createEmptyBorder());
          panel.add(checkBox, BorderLayout.BEFORE_LINE_BEGINS);
          panel.add(label, BorderLayout.CENTER);
          panel.setBackground(checkBox.getBackground());
          return panel;
        }
      };
      myModulesList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      ListSpeedSearch.installOn(myModulesList, Component::getName);
      return new JBScrollPane(myModulesList);
    }

    return null;
  }

  @Nullable
  @Override
  public JComponent getPreferredFocusedComponent() {
    // Null until getComponent has run.
    return mySdkCombo;
  }

  @Override
  public void dispose() {
    // Only the references are dropped here; the combo itself is disposed through its Disposer
    // registration.
    mySdkCombo = null;
    myModulesList = null;
  }

  @NotNull
  public static GoBasedSdkChooserCombo.Validator<GoSdk> createWslSdkValidator(@NotNull Supplier<String> projectPath) {
    return sdk -> {
      String error = GoWslUtil.getWslValidationError(sdk, projectPath.get());
      return error != null ? new ValidationResult(error) : ValidationResult.OK;
    };
  }
}
