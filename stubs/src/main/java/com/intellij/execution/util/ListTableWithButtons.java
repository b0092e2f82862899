// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.util;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.ui.AnActionButton;
import com.intellij.ui.AnActionButtonRunnable;
import com.intellij.ui.table.TableView;
import com.intellij.util.ui.ListTableModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** A table of elements with an add button and extra actions above it; the model is made on first use. */
public abstract class ListTableWithButtons<T> {
  private TableView<T> tableView;
  private JPanel component;

  protected abstract ListTableModel<T> createListModel();

  protected abstract T createElement();

  protected AnActionButtonRunnable createAddAction() {
    return button -> addNewElement(createElement());
  }

  protected AnAction[] createExtraToolbarActions() { return AnAction.EMPTY_ARRAY; }

  public TableView<T> getTableView() {
    if (tableView == null) {
      tableView = new TableView<>();
      tableView.setModelAndUpdateColumns(createListModel());
    }
    return tableView;
  }

  public List<T> getElements() { return new ArrayList<>(getTableView().getListTableModel().getItems()); }

  public void setValues(List<? extends T> values) { getTableView().getListTableModel().setItems(new ArrayList<>(values)); }

  public List<T> getSelection() {
    List<T> selection = new ArrayList<>();
    for (int row : getTableView().getSelectedRows()) selection.add(getTableView().getListTableModel().getItem(row));
    return selection;
  }

  protected void addNewElement(T element) {
    List<T> items = new ArrayList<>(getTableView().getListTableModel().getItems());
    items.add(element);
    getTableView().getListTableModel().setItems(items);
    int row = items.size() - 1;
    getTableView().getSelectionModel().setSelectionInterval(row, row);
  }

  public void stopEditing() {
    if (getTableView().isEditing()) getTableView().getCellEditor().stopCellEditing();
  }

  public JComponent getComponent() {
    if (component == null) {
      component = new JPanel(new BorderLayout());
      JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEFT));
      AnActionButtonRunnable add = createAddAction();
      if (add != null) {
        AnActionButton addButton = new AnActionButton("Add", null) {
          @Override
          public void actionPerformed(com.intellij.openapi.actionSystem.AnActionEvent e) { add.run(this); }
        };
        JButton button = new JButton("+");
        addButton.setContextComponent(button);
        button.addActionListener(e -> add.run(addButton));
        toolbar.add(button);
      }
      // Only the add button is placed on the toolbar here. The extra actions get the table as
      // their context component but are never added to the panel, so they do not show. In the
      // platform, the toolbar shows these actions and also a remove button.
      for (AnAction action : createExtraToolbarActions()) {
        if (action instanceof AnActionButton actionButton) actionButton.setContextComponent(getTableView());
      }
      component.add(toolbar, BorderLayout.NORTH);
      component.add(new JScrollPane(getTableView()), BorderLayout.CENTER);
    }
    return component;
  }
}
