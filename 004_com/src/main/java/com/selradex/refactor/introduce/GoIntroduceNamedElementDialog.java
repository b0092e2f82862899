/*
 * Shows an editable combo box filled with the suggested names, with a label to its left; the
 * caller shows the dialog and then reads getName. The typed text, trimmed, is checked against Go
 * identifier rules in doValidate, and a name that fails returns an error tied to the combo box
 * instead of null.
 */
package com.selradex.refactor.introduce;

import com.selradex.refactor.GoNamesValidator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.refactoring.RefactoringBundle;

import java.awt.BorderLayout;
import java.util.Collection;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Asks for the name of an element a refactoring introduces, offering the suggested names; the name must be a valid Go
 * identifier.
 */
public class GoIntroduceNamedElementDialog extends DialogWrapper {
  private final JComboBox<String> myNameField;
  private final String myNameLabel;
  private final Project myProject;

  public GoIntroduceNamedElementDialog(@NotNull Project project,
                                       @NotNull String title,
                                       @Nullable String nameLabel,
                                       @NotNull Collection<String> suggestedNames,
                                       int occurrencesCount) {
    // The true argument lets this dialog be the parent of other dialogs.
    super(project, true);
    // The suggestions keep the collection's iteration order, and the combo box starts with the
    // first one selected; an empty collection leaves the field blank.
    myNameField = new JComboBox<>(suggestedNames.toArray(String[]::new));
    // Editable so the user can type a name that is not among the suggestions.
    myNameField.setEditable(true);
    // With no label given, the platform's generic name prompt is used.
    myNameLabel = nameLabel != null ? nameLabel : RefactoringBundle.message("name.prompt");
    myProject = project;
    setTitle(title);
    // init must run last: it calls createCenterPanel, which reads the label and the combo box
    // assigned above.
    init();
  }

  /** The name entered. */
  public @NotNull String getName() {
    // Reads the editor's item rather than the selected item, so text typed but not yet committed
    // to the list is included; a null item gives the empty string.
    Object item = myNameField.getEditor().getItem();
    return item != null ? item.toString().trim() : "";
  }

  @Override
  protected JComponent createCenterPanel() {
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(new JLabel(myNameLabel), BorderLayout.WEST);
    panel.add(myNameField, BorderLayout.CENTER);
    return panel;
  }

  @Override
  public JComponent getPreferredFocusedComponent() {
    return myNameField;
  }

  @Override
  protected ValidationInfo doValidate() {
    String name = getName();
    return GoNamesValidator.INSTANCE.isIdentifier(name, myProject) ? null : new ValidationInfo(RefactoringBundle.message("refactoring.introduce.name.error"), myNameField);
  }
}
