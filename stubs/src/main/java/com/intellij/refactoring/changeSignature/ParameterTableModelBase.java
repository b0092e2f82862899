// Stand-in for the host platform: only what this project calls.
package com.intellij.refactoring.changeSignature;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiCodeFragment;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.ui.CodeFragmentTableCellEditorBase;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.ListTableModel;
import org.jetbrains.annotations.Nullable;

import javax.swing.table.TableCellEditor;
import java.util.ArrayList;
import java.util.List;

/** The parameters table of a change signature dialog: one row item per parameter, in columns of name, type and default value. */
public abstract class ParameterTableModelBase<P extends ParameterInfo, I extends ParameterTableModelItemBase<P>> extends ListTableModel<I> {
  protected final PsiElement myTypeContext;
  protected final PsiElement myDefaultValueContext;

  @SafeVarargs
  public ParameterTableModelBase(@Nullable PsiElement typeContext, @Nullable PsiElement defaultValueContext, ColumnInfo<I, ?>... columns) {
    super(columns);
    myTypeContext = typeContext;
    myDefaultValueContext = defaultValueContext;
  }

  protected abstract I createRowItem(@Nullable P parameterInfo);

  public void setParameterInfos(List<? extends P> parameterInfos) {
    List<I> items = new ArrayList<>();
    for (P parameterInfo : parameterInfos) items.add(createRowItem(parameterInfo));
    setItems(items);
  }

  public void addRow() {
    List<I> items = new ArrayList<>(getItems());
    items.add(createRowItem(null));
    setItems(items);
  }

  /** Sets the value in the row's item without telling the table. */
  @SuppressWarnings("unchecked")
  public void setValueAtWithoutUpdate(Object aValue, int rowIndex, int columnIndex) {
    ((ColumnInfo<I, Object>)getColumnInfos()[columnIndex]).setValue(getItem(rowIndex), aValue);
  }

  @Override
  public void setValueAt(Object value, int row, int column) {
    setValueAtWithoutUpdate(value, row, column);
    fireTableCellUpdated(row, column);
  }

  /** The parameter's name; typing a name sets it. */
  public static class NameColumn<P extends ParameterInfo, I extends ParameterTableModelItemBase<P>> extends ColumnInfo<I, String> {
    protected final Project myProject;

    public NameColumn(Project project) {
      super("Name");
      myProject = project;
    }

    @Override
    public String valueOf(I item) {
      return item.parameter.getName();
    }

    @Override
    public void setValue(I item, String value) {
      if (value != null) item.parameter.setName(value);
    }

    @Override
    public boolean isCellEditable(I item) {
      return true;
    }
  }

  /** A column that shows one of the row's code fragments. */
  protected abstract static class CodeFragmentColumn<P extends ParameterInfo, I extends ParameterTableModelItemBase<P>>
    extends ColumnInfo<I, PsiCodeFragment> {
    protected final Project myProject;
    protected final FileType myFileType;

    protected CodeFragmentColumn(String name, Project project, FileType fileType) {
      super(name);
      myProject = project;
      myFileType = fileType;
    }

    @Override
    public boolean isCellEditable(I item) {
      return true;
    }

    @Override
    public TableCellEditor getEditor(I item) {
      return doCreateEditor(item);
    }

    public TableCellEditor doCreateEditor(I item) {
      return new CodeFragmentTableCellEditorBase(myProject, myFileType);
    }
  }

  public static class TypeColumn<P extends ParameterInfo, I extends ParameterTableModelItemBase<P>> extends CodeFragmentColumn<P, I> {
    public TypeColumn(Project project, FileType fileType) {
      super("Type", project, fileType);
    }

    @Override
    public PsiCodeFragment valueOf(I item) {
      return item.typeCodeFragment;
    }
  }

  /**
   * Every default value cell is editable in this stub, since the column keeps its base's answer of
   * true. The platform allows the edit only for a parameter that is new and not of ellipsis type.
   */
  public static class DefaultValueColumn<P extends ParameterInfo, I extends ParameterTableModelItemBase<P>> extends CodeFragmentColumn<P, I> {
    public DefaultValueColumn(Project project, FileType fileType) {
      super("Default value", project, fileType);
    }

    @Override
    public PsiCodeFragment valueOf(I item) {
      return item.defaultValueCodeFragment;
    }
  }
}
