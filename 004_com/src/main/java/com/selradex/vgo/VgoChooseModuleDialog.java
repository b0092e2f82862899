/*
 * Builds one check box per given module, stacks the boxes in a vertical column, and later reports
 * the checked ones. The LinkedHashMap keeps the order of the collection passed in, so boxes appear
 * in that order and selected modules come back in it. A new JCheckBox starts unchecked, so an
 * untouched dialog yields an empty list.
 */
package com.selradex.vgo;

import com.selradex.i18n.GoBundle;
import com.selradex.vgo.project.VgoModule;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * Lets the user pick the Go modules a dependency is added to: one check box per module, by its module path.
 */
public final class VgoChooseModuleDialog extends DialogWrapper {
  private final Map<VgoModule, JCheckBox> myCheckBoxes = new LinkedHashMap<>();

  public VgoChooseModuleDialog(@NotNull Project project, @NotNull Collection<VgoModule> modules) {
    super(project);
    for (VgoModule module : modules) {
      myCheckBoxes.put(module, new JCheckBox(module.getImportPath()));
    }
    setTitle(GoBundle.message("go.notification.add.to.module.action.text"));
    // init() must come after the boxes and the title exist, since it calls createCenterPanel,
    // which reads myCheckBoxes.
    init();
  }

  @Override
  protected JComponent createCenterPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    myCheckBoxes.values().forEach(panel::add);
    return panel;
  }

  /** The modules whose boxes are checked. */
  public @NotNull List<VgoModule> getSelectedModules() {
    List<VgoModule> selected = new ArrayList<>();
    myCheckBoxes.forEach((module, checkBox) -> {
      if (checkBox.isSelected()) selected.add(module);
    });
    return selected;
  }
}
