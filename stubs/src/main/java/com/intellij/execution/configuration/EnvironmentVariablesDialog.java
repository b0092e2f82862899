// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.configuration;

import com.intellij.execution.util.EnvironmentVariable;
import com.intellij.execution.util.ListTableWithButtons;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.ListTableModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/** Edits the variables of a field in a table; OK writes them back to the field. */
public class EnvironmentVariablesDialog extends DialogWrapper {
  private final EnvironmentVariablesTextFieldWithBrowseButton myParent;
  private final MyEnvVariablesTable myUserTable;

  public EnvironmentVariablesDialog(EnvironmentVariablesTextFieldWithBrowseButton parent) {
    this(parent, false);
  }

  /**
   * The second argument is ignored in this stub and only the field's own variables are listed,
   * while the platform's dialog also shows a table of the system's variables.
   */
  protected EnvironmentVariablesDialog(EnvironmentVariablesTextFieldWithBrowseButton parent, boolean alwaysSelectedSystemEnvs) {
    super((Project)null);
    myParent = parent;
    List<EnvironmentVariable> variables = new ArrayList<>();
    for (Map.Entry<String, String> entry : parent.getEnvs().entrySet()) {
      variables.add(new EnvironmentVariable(entry.getKey(), entry.getValue(), false));
    }
    myUserTable = createEnvVariablesTable(variables, true);
    setTitle("Environment Variables");
    init();
  }

  protected MyEnvVariablesTable createEnvVariablesTable(List<EnvironmentVariable> variables, boolean userList) {
    return new MyEnvVariablesTable(variables, userList);
  }

  @Override
  protected JComponent createCenterPanel() {
    return myUserTable.getComponent();
  }

  @Override
  protected void doOKAction() {
    myUserTable.stopEditing();
    Map<String, String> envs = new LinkedHashMap<>();
    for (EnvironmentVariable variable : myUserTable.getElements()) {
      if (variable.getName() != null && !variable.getName().isEmpty()) envs.put(variable.getName(), variable.getValue());
    }
    // Only the variables go back to the field here and its parent-environment flag is kept as it
    // was, whereas the platform's dialog also sets that flag from its checkbox.
    myParent.setEnvs(envs);
    super.doOKAction();
  }

  /** The table of variables: a name column and a value column, both editable in the user's list. */
  protected class MyEnvVariablesTable extends ListTableWithButtons<EnvironmentVariable> {
    protected final boolean myUserList;

    protected MyEnvVariablesTable(List<EnvironmentVariable> list, boolean userList) {
      myUserList = userList;
      setValues(list);
    }

    @Override
    protected ListTableModel<EnvironmentVariable> createListModel() {
      return new ListTableModel<>(new MyNameColumnInfo(), new MyValueColumnInfo());
    }

    @Override
    protected EnvironmentVariable createElement() {
      return new EnvironmentVariable("", "", false);
    }

    protected class MyNameColumnInfo extends ColumnInfo<EnvironmentVariable, String> {
      protected MyNameColumnInfo() { super("Name"); }

      @Override
      public String valueOf(EnvironmentVariable variable) { return variable.getName(); }

      @Override
      public boolean isCellEditable(EnvironmentVariable variable) { return myUserList && !variable.getIsPredefined(); }

      @Override
      public void setValue(EnvironmentVariable variable, String value) { variable.setName(value); }
    }

    protected class MyValueColumnInfo extends ColumnInfo<EnvironmentVariable, String> {
      protected MyValueColumnInfo() { super("Value"); }

      @Override
      public String valueOf(EnvironmentVariable variable) { return variable.getValue(); }

      @Override
      public boolean isCellEditable(EnvironmentVariable variable) { return myUserList; }

      @Override
      public void setValue(EnvironmentVariable variable, String value) { variable.setValue(value); }

      @Override
      public TableCellEditor getEditor(EnvironmentVariable variable) { return new DefaultCellEditor(new JTextField()); }
    }
  }
}
