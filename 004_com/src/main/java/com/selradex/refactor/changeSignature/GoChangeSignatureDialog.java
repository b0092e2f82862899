/*
 * A dialog for editing a function's new name, with two tabs: a table of parameters and a table of
 * results, each filled from the descriptor. On OK the dialog closes first; then a processor is
 * built from the trimmed name and what both table models hold, and it is run. The processor wraps
 * these in a GoMethodChangeInfo and leaves the rest of the change to the platform's
 * change-signature base class.
 */
package com.selradex.refactor.changeSignature;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.changeSignature.ChangeSignatureProcessorBase;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

/**
 * The change signature dialog of a Go function or method: its name, and a table each for its parameters and its
 * results. OK runs {@link GoChangeSignatureProcessor} with what the tables hold.
 */
public final class GoChangeSignatureDialog extends DialogWrapper {
  private final GoMethodDescriptor myDescriptor;
  private final JTextField myNameField = new JTextField();
  private final GoParameterTableModel myParametersModel;
  private final GoParameterTableModel myResultsModel;
  private final JTabbedPane myTabs = new JTabbedPane();

  GoChangeSignatureDialog(@NotNull GoMethodDescriptor descriptor) {
    super(descriptor.getProject(), true);
    myDescriptor = descriptor;
    myNameField.setText(descriptor.getName());
    // Parameters and results use the same model class, each seeded from its own list in the
    // descriptor.
    myParametersModel = new GoParameterTableModel(descriptor.getProject(), descriptor.getMethod(), descriptor.getMethod());
    myParametersModel.setParameterInfos(descriptor.getParameters());
    myResultsModel = new GoParameterTableModel(descriptor.getProject(), descriptor.getMethod(), descriptor.getMethod());
    myResultsModel.setParameterInfos(descriptor.getResultParameters());
    setTitle(RefactoringBundle.message("changeSignature.refactoring.name"));
    // init has to come after both models are set, since it builds the panel whose tables wrap
    // them.
    init();
  }

  public void setNewMethodName(@NotNull String name) {
    myNameField.setText(name);
  }

  /**
   * The tabs are added when init builds the center panel, so the valid indices are 0 for
   * parameters and 1 for results; any other index is ignored.
   */
  public void setActiveTab(int index) {
    if (index >= 0 && index < myTabs.getTabCount()) myTabs.setSelectedIndex(index);
  }

  @Override
  protected JComponent createCenterPanel() {
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(myNameField, BorderLayout.NORTH);
    myTabs.addTab(RefactoringBundle.message("changeSignature.parameters.panel"), new JScrollPane(new JTable(myParametersModel)));
    myTabs.addTab(RefactoringBundle.message("changeSignature.return.parameters.panel"), new JScrollPane(new JTable(myResultsModel)));
    panel.add(myTabs, BorderLayout.CENTER);
    return panel;
  }

  @Override
  protected void doOKAction() {
    super.doOKAction();
    // The name is trimmed, so spaces typed around it are not taken as part of it when the change
    // info compares it with the old name.
    new GoChangeSignatureProcessor(myDescriptor.getProject(), myDescriptor, myNameField.getText().trim(),
                                   myParametersModel.getParameters(), myResultsModel.getParameters()).run();
  }

  /** Changes the method and its usages as the change info says, through the registered usage processors. */
  public static final class GoChangeSignatureProcessor extends ChangeSignatureProcessorBase {
    public GoChangeSignatureProcessor(@NotNull Project project,
                                      @NotNull GoMethodDescriptor descriptor,
                                      @NotNull String newName,
                                      GoParameterInfo @NotNull [] parameters,
                                      GoParameterInfo @NotNull [] resultParameters) {
      // The whole request travels in the change info; the constructor adds nothing else.
      super(project, new GoMethodChangeInfo(descriptor, newName, parameters, resultParameters));
    }
  }
}
