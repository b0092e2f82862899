/*
 * Form for one module's build-target settings, laid out as label and field pairs in a two-column
 * grid. The fields exist only after createComponent, which calls reset to load the stored
 * settings. Until then, isModified, apply and reset do nothing, using the OS field as the marker.
 * fromForm builds a settings object from a copy of the stored one with the form's trimmed values,
 * and isModified compares that object with the stored settings using equals.
 */
package com.selradex.configuration;

import com.selradex.i18n.GoBundle;
import com.selradex.project.GoBuildTargetSettings;
import com.selradex.project.GoModuleSettings;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.Configurable;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.ThreeState;
import com.intellij.util.xmlb.XmlSerializerUtil;
import org.jetbrains.annotations.NotNull;

import javax.swing.*;
import java.awt.*;

/** The page of a module's build target: GOOS, GOARCH, cgo, Go version, compiler, custom build tags. */
public final class GoModuleSettingsConfigurable implements Configurable {
  private final Module myModule;
  /** Shown as a dialog of its own, so the title names the module. */
  private final boolean myDialogMode;
  private JTextField myOs, myArch, myGoVersion, myCompiler, myCustomFlags;
  private JComboBox<ThreeState> myCgo;

  public GoModuleSettingsConfigurable(@NotNull Module module, boolean dialogMode) {
    myModule = module;
    myDialogMode = dialogMode;
  }

  @Override
  public String getDisplayName() {
    String name = GoBundle.message("go.settings.build.tags.display.name");
    // In dialog mode the module name follows in parentheses; for example, a module named core
    // gives the title followed by " (core)".
    return myDialogMode ? name + " (" + myModule.getName() + ")" : name;
  }

  @Override
  public JComponent createComponent() {
    JPanel panel = new JPanel(new GridLayout(0, 2));
    myOs = field(panel, "OS:");
    myArch = field(panel, "Arch:");
    panel.add(new JLabel("cgo:"));
    panel.add(myCgo = new JComboBox<>(ThreeState.values()));
    myGoVersion = field(panel, "Go version:");
    myCompiler = field(panel, "Compiler:");
    myCustomFlags = field(panel, "Custom tags:");
    reset();
    return panel;
  }

  private static JTextField field(JPanel panel, String label) {
    JTextField field = new JTextField();
    panel.add(new JLabel(label));
    panel.add(field);
    return field;
  }

  /** The settings as the form shows them. */
  private GoBuildTargetSettings fromForm() {
    // Starting from a copy carries over whatever the form does not set and leaves the stored
    // object untouched until apply.
    GoBuildTargetSettings settings = XmlSerializerUtil.createCopy(GoModuleSettings.getInstance(myModule).getBuildTargetSettings());
    settings.os = myOs.getText().trim();
    settings.arch = myArch.getText().trim();
    settings.cgo = (ThreeState)myCgo.getSelectedItem();
    settings.goVersion = myGoVersion.getText().trim();
    settings.compiler = myCompiler.getText().trim();
    String flags = myCustomFlags.getText().trim();
    // Tags split on runs of whitespace, so "a  b c" gives three tags; trimming first prevents a
    // leading empty tag, and a blank field gives an empty array instead of one empty tag.
    settings.customFlags = flags.isEmpty() ? ArrayUtilRt.EMPTY_STRING_ARRAY : flags.split("\\s+");
    return settings;
  }

  @Override
  public boolean isModified() {
    return myOs != null && !fromForm().equals(GoModuleSettings.getInstance(myModule).getBuildTargetSettings());
  }

  @Override
  public void apply() {
    if (myOs != null) GoModuleSettings.getInstance(myModule).setBuildTargetSettings(fromForm());
  }

  @Override
  public void reset() {
    if (myOs == null) return;
    GoBuildTargetSettings settings = GoModuleSettings.getInstance(myModule).getBuildTargetSettings();
    myOs.setText(settings.os);
    myArch.setText(settings.arch);
    myCgo.setSelectedItem(settings.cgo);
    myGoVersion.setText(settings.goVersion);
    myCompiler.setText(settings.compiler);
    // Joining with single spaces is the inverse of the whitespace split in fromForm.
    myCustomFlags.setText(String.join(" ", settings.customFlags));
  }
}
