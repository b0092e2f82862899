/*
 * Find-usages dialog for Go methods that adds a single checkbox for also finding base methods. The
 * checkbox starts from the findBaseMethods flag of GoMethodFindUsagesOptions, is copied back into
 * the options when calculated, and the options are saved only after a confirmed OK.
 */
package com.selradex.usages;

import com.selradex.i18n.GoBundle;
import com.intellij.find.findUsages.CommonFindUsagesDialog;
import com.intellij.find.findUsages.FindUsagesHandler;
import com.intellij.find.findUsages.FindUsagesOptions;
import com.intellij.psi.PsiElement;
import com.intellij.ui.StateRestoringCheckBox;
import com.intellij.util.ui.UIUtil;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

class GoMethodFindUsagesDialog extends CommonFindUsagesDialog {
  /**
   * Assigned in createFindWhatPanel and read in calcFindUsagesOptions, so it stays null until the
   * panel is built.
   */
  private StateRestoringCheckBox myFindBaseMethodsCombo;

  GoMethodFindUsagesDialog(@NotNull PsiElement element,
                           boolean overrides,
                           boolean toShowInNewTab,
                           boolean mustOpenInNewTab,
                           boolean isSingleFile,
                           @NotNull FindUsagesHandler handler) {
    // The dialog creates its own options from the project and the overrides flag rather than
    // accepting them from the caller.
    super(element, element.getProject(),
          new GoMethodFindUsagesOptions(element.getProject(), overrides),
          toShowInNewTab, mustOpenInNewTab, isSingleFile, handler);
  }

  @Override
  protected void doOKAction() {
    super.doOKAction();
    // Saving waits until the parent has handled OK and shouldDoOkAction confirms, so a rejected
    // dialog leaves stored options untouched.
    if (shouldDoOkAction() && myFindUsagesOptions instanceof GoMethodFindUsagesOptions) {
      ((GoMethodFindUsagesOptions)myFindUsagesOptions).saveOptions();
    }
  }

  @Override
  public void calcFindUsagesOptions(FindUsagesOptions options) {
    super.calcFindUsagesOptions(options);
    // The flag is copied only when isToChange allows it for this checkbox.
    if (options instanceof GoMethodFindUsagesOptions && isToChange(myFindBaseMethodsCombo)) {
      ((GoMethodFindUsagesOptions)options).findBaseMethods = isSelected(myFindBaseMethodsCombo);
    }
  }

  @Override
  protected JPanel createFindWhatPanel() {
    JPanel findWhatPanel = new JPanel();
    // The value 1 is BoxLayout.Y_AXIS, stacking the checkboxes vertically.
    findWhatPanel.setLayout(new BoxLayout(findWhatPanel, 1));
    boolean isImplementing =
      myFindUsagesOptions instanceof GoMethodFindUsagesOptions && ((GoMethodFindUsagesOptions)myFindUsagesOptions).findBaseMethods;
    this.myFindBaseMethodsCombo = this.addCheckboxToPanel(
      UIUtil.replaceMnemonicAmpersand(GoBundle.message("go.find.usages.of.interface.methods.dialog.base.methods.checkbox")), isImplementing,
      findWhatPanel, true);
    return findWhatPanel;
  }
}
