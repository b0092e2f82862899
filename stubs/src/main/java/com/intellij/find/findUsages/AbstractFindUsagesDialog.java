// Stand-in for the host platform: only what this project calls.
package com.intellij.find.findUsages;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.ui.StateRestoringCheckBox;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import javax.swing.JPanel;

/** The find-usages dialog: its options and the check boxes that change them. */
public abstract class AbstractFindUsagesDialog extends DialogWrapper {
  protected final @NotNull FindUsagesOptions myFindUsagesOptions;
  private final boolean myIsSingleFile;

  protected AbstractFindUsagesDialog(@NotNull Project project, @NotNull FindUsagesOptions findUsagesOptions, boolean toShowInNewTab,
                                     boolean mustOpenInNewTab, boolean isSingleFile) {
    super(project);
    myFindUsagesOptions = findUsagesOptions;
    myIsSingleFile = isSingleFile;
  }

  /** Copies the dialog's choices into the options. */
  public void calcFindUsagesOptions(FindUsagesOptions options) {
  }

  protected boolean shouldDoOkAction() {
    return true;
  }

  protected JPanel createFindWhatPanel() {
    return null;
  }

  @Override
  protected JComponent createCenterPanel() {
    return createFindWhatPanel();
  }

  @Override
  protected void doOKAction() {
    if (!shouldDoOkAction()) return;
    // calcFindUsagesOptions has an empty body here, so the options keep their old values. The
    // platform copies the chosen scope and text-search setting into them.
    calcFindUsagesOptions(myFindUsagesOptions);
    super.doOKAction();
  }

  public boolean isSingleFile() {
    return myIsSingleFile;
  }

  protected static boolean isToChange(StateRestoringCheckBox checkBox) {
    return checkBox != null && checkBox.getParent() != null;
  }

  protected static boolean isSelected(StateRestoringCheckBox checkBox) {
    return checkBox != null && checkBox.getParent() != null && checkBox.isSelected();
  }

  protected StateRestoringCheckBox addCheckboxToPanel(String name, boolean toSelect, JPanel panel, boolean toUpdate) {
    StateRestoringCheckBox checkBox = new StateRestoringCheckBox(name, toSelect);
    panel.add(checkBox);
    return checkBox;
  }
}
