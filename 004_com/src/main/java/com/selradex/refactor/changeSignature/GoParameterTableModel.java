/*
 * Backs the Go change-signature parameter table, where each row pairs a GoParameterInfo with one
 * code fragment for its type and one for its default value. createRowItem builds both fragments:
 * the type fragment borrows the import list of the type context's file, then gets the parameter's
 * imports and its type text, with "..." in front when variadic. The default-value fragment's
 * expected type follows the type at three points: when a row is created, when a type string is set
 * in column 1, and when the default-value editor opens. getParameters maps the rows back through
 * updateFrom.
 */
package com.selradex.refactor.changeSignature;

import com.selradex.GoFileType;
import com.selradex.GoTypes;
import com.selradex.psi.GoCodeFragment;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportList;
import com.selradex.psi.GoType;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.refactor.util.GoRefactoringUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.changeSignature.ParameterTableModelBase;
import com.intellij.refactoring.changeSignature.ParameterTableModelItemBase;
import com.intellij.refactoring.ui.CodeFragmentTableCellEditorBase;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.ColumnInfo;

import java.awt.Component;
import java.util.Objects;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

@ApiStatus.Internal
public final class GoParameterTableModel extends ParameterTableModelBase<GoParameterInfo, GoParameterTableModel.Item> {
  private final Project myProject;

  GoParameterTableModel(@NotNull Project project, @Nullable PsiElement typeContext, @Nullable PsiElement defaultValueContext) {
    super(typeContext, defaultValueContext, getColumns(project));
    myProject = project;
  }

  /**
   * The array order fixes the column indices: 0 is the name, 1 is the type and 2 is the default
   * value, which setValueAtWithoutUpdate relies on.
   */
  private static ColumnInfo @NotNull [] getColumns(@NotNull Project project) {
    return new ColumnInfo[]{new GoNameColumn(project), new GoTypeColumn(project), new GoDefaultValueColumn(project)};
  }

  GoParameterInfo[] getParameters() {
    // The result keeps row order, and each entry is whatever updateFrom returns for that row's own
    // parameter object.
    return ContainerUtil.map2Array(getItems(), GoParameterInfo.EMPTY_ARRAY, item -> item.parameter.updateFrom(item));
  }

  @Override
  protected Item createRowItem(@Nullable GoParameterInfo parameterInfo) {
    // A null info stands for a newly added blank row, which gets a fresh GoParameterInfo so that
    // both fragments still exist.
    if (parameterInfo == null) parameterInfo = new GoParameterInfo();

    GoCodeFragment typeCodeFragment = createTypeCodeFragment(parameterInfo);
    GoCodeFragment defaultValueCodeFragment = GoCodeFragment
      .createExpression(myProject, parameterInfo.getDefaultValue(), true, myDefaultValueContext, true);
    defaultValueCodeFragment.setExpectedType(parameterInfo.getType());

    return new Item(parameterInfo, typeCodeFragment, defaultValueCodeFragment);
  }

  @NotNull
  private GoCodeFragment createTypeCodeFragment(@NotNull GoParameterInfo parameter) {
    GoCodeFragment fragment = GoCodeFragment.createType(myProject, parameter.getTypeText(), true, myTypeContext, true);

    // This must run before any addImport call, because replacing the import list afterwards would
    // discard the imports just added.
    replaceImports(fragment, myTypeContext);
    GoImportList importList = fragment.getImportList();
    if (importList != null) {
      parameter.getImports().forEach(i -> importList.addImport(i.getImportPath(), i.getAlias()));
    }

    GoType type = parameter.getType();
    // When either the import list or the type is missing, the fragment keeps the plain getTypeText
    // content it was created with.
    if (importList != null && type != null) {
      GoRefactoringUtil.TypeTextWithImports textWithImports = GoRefactoringUtil.getTypeTextWithImports(fragment, type);
      // Throws if the fragment has no document, since its text can only be rewritten through one.
      Document document = Objects.requireNonNull(PsiDocumentManager.getInstance(myProject).getDocument(fragment));
      WriteCommandAction.writeCommandAction(myProject, fragment).run(() -> {
        textWithImports.imports.forEach(i -> importList.addImport(i.getImportPath(), i.getAlias()));
        // For a variadic parameter whose type text is "int" the fragment becomes "...int", which
        // is the leading token isEllipsisType looks for.
        document.setText((parameter.isVariadic() ? "..." : "") + textWithImports.typeText);
      });
    }
    return fragment;
  }

  /**
   * Does nothing when the fragment has no import list, the context is not inside a GoFile, or that
   * file has no import list.
   */
  private void replaceImports(@NotNull GoCodeFragment fragment, @NotNull PsiElement context) {
    GoImportList fragmentImportList = fragment.getImportList();
    GoFile contextFile = ObjectUtils.tryCast(context.getContainingFile(), GoFile.class);
    if (fragmentImportList != null && contextFile != null) {
      GoImportList contextImportList = contextFile.getImportList();
      if (contextImportList != null) {
        WriteCommandAction.writeCommandAction(myProject, fragment).run(() -> fragmentImportList.replace(contextImportList));
      }
    }
  }

  @Override
  public void setValueAtWithoutUpdate(Object aValue, int rowIndex, int columnIndex) {
    super.setValueAtWithoutUpdate(aValue, rowIndex, columnIndex);
    // column 1 holds the parameter type
    if (columnIndex != 1 || !(aValue instanceof String)) return;
    // Text that yields no type, for example a half-typed string, leaves the default value's
    // previous expected type in place.
    GoType type = GoElementFactory.createTypeCheap(myProject, (String)aValue, myTypeContext);
    if (type != null) {
      Item item = getItem(rowIndex);
      ((GoCodeFragment)item.defaultValueCodeFragment).setExpectedType(type);
    }
  }

  private static final class GoNameColumn extends NameColumn<GoParameterInfo, Item> {
    private GoNameColumn(@NotNull Project project) {
      super(project);
    }
  }

  private static final class GoTypeColumn extends TypeColumn<GoParameterInfo, Item> {
    private GoTypeColumn(Project project) {
      super(project, GoFileType.INSTANCE);
    }
  }

  private static final class GoDefaultValueColumn extends DefaultValueColumn<GoParameterInfo, Item> {
    private final Project myProject;

    private GoDefaultValueColumn(Project project) {
      super(project, GoFileType.INSTANCE);
      myProject = project;
    }

    @Override
    public TableCellEditor doCreateEditor(Item item) {
      return new CodeFragmentTableCellEditorBase(myProject, GoFileType.INSTANCE) {
        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
          Component component = super.getTableCellEditorComponent(table, value, isSelected, row, column);

          // Assumes the editor is only used in tables backed by this model, otherwise the cast
          // fails.
          GoParameterTableModel model = (GoParameterTableModel)table.getModel();
          GoCodeFragment typeFragment = (GoCodeFragment)model.getItem(row).typeCodeFragment;

          // The type is read from the row's live type fragment, so an edited type is used even if
          // no setValueAt call has yet been made for it.
          GoType type = typeFragment.getType();
          if (type != null) {
            ((GoCodeFragment)myCodeFragment).setExpectedType(type);
          }

          return component;
        }
      };
    }
  }

  @ApiStatus.Internal
  public static class Item extends ParameterTableModelItemBase<GoParameterInfo> {
    private Item(@NotNull GoParameterInfo info, @NotNull GoCodeFragment type, @NotNull GoCodeFragment defaultValue) {
      super(info, type, defaultValue);
    }

    @TestOnly
    public Item(@NotNull GoParameterInfo info) {
      super(info, null, null);
    }

    @Override
    public boolean isEllipsisType() {
      // A fragment with no children gives a null node and counts as not variadic.
      ASTNode node = ObjectUtils.doIfNotNull(typeCodeFragment.getFirstChild(), PsiElement::getNode);
      return node != null && node.getElementType() == GoTypes.TRIPLE_DOT;
    }

    @Nullable
    public GoType getType() {
      // Null when the fragment currently holds no type.
      return ((GoCodeFragment)typeCodeFragment).getType();
    }

    @Nullable
    public GoExpression getDefaultValue() {
      // Null when the fragment currently holds no expression.
      return ((GoCodeFragment)defaultValueCodeFragment).getExpression();
    }
  }

}
