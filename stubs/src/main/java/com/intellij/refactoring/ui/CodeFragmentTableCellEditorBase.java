// Stand-in for the host platform: only what this project calls.
package com.intellij.refactoring.ui;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiCodeFragment;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;
import java.awt.Component;

/** Edits a table cell that holds a code fragment, as the fragment's text. */
public class CodeFragmentTableCellEditorBase extends AbstractCellEditor implements TableCellEditor {
  protected final Project myProject;
  protected final FileType myFileType;
  protected PsiCodeFragment myCodeFragment;
  private final JTextField myField = new JTextField();

  public CodeFragmentTableCellEditorBase(Project project, FileType fileType) {
    myProject = project;
    myFileType = fileType;
  }

  @Override
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    myCodeFragment = value instanceof PsiCodeFragment fragment ? fragment : null;
    // The field holds only a copy of the fragment's text, so typed edits never reach the fragment,
    // unlike the platform's editor field, which edits the fragment's own document.
    myField.setText(myCodeFragment != null ? myCodeFragment.getText() : "");
    return myField;
  }

  @Override
  public Object getCellEditorValue() {
    return myCodeFragment;
  }
}
