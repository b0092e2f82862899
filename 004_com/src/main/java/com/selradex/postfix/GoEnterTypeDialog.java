/*
 * Shows a modal dialog that asks for an import path and a type name. The name field is required:
 * validation flags it when it is empty or blank, while the import path may be left empty. Callers
 * read both values through the getters after the dialog closes.
 */
package com.selradex.postfix;

import com.selradex.i18n.GoBundle;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.FormBuilder;
import com.intellij.util.ui.JBUI;

import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoEnterTypeDialog extends DialogWrapper {
  private final JTextField myImportPath = new JTextField();
  private final JTextField myTypeName = new JTextField();

  public GoEnterTypeDialog(@Nullable Project project) {
    // The false argument makes the dialog unable to use the parent window, and init builds the
    // panel by calling createCenterPanel.
    super(project, false);
    init();
  }

  @Nullable
  @Override
  protected JComponent createCenterPanel() {
    JPanel result = FormBuilder.createFormBuilder()
      .addLabeledComponent(GoBundle.message("go.settings.postfix.enter.type.import.path.label"), myImportPath)
      .addLabeledComponent(GoBundle.message("go.settings.postfix.enter.type.name.label"), myTypeName)
      .getPanel();
    // Sets a width of 600 scaled units with no preferred height, so the layout picks the height.
    result.setPreferredSize(JBUI.size(600, 0));
    return result;
  }

  @Override
  protected @NotNull List<ValidationInfo> doValidateAll() {
    // Whitespace-only names fail too, and the error is attached to the name field.
    if (StringUtil.isEmptyOrSpaces(getTypeName())) {
      return Collections.singletonList(
        new ValidationInfo(GoBundle.message("go.settings.postfix.enter.type.empty.type.validation.message"), myTypeName)
      );
    }
    return ContainerUtil.emptyList();
  }

  @Nullable
  @Override
  public JComponent getPreferredFocusedComponent() {
    // Focus starts on the import path, the first field in the form.
    return myImportPath;
  }

  public String getImportPath() {
    return myImportPath.getText();
  }

  public String getTypeName() {
    return myTypeName.getText();
  }
}
