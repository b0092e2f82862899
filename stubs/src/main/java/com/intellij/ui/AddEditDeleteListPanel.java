// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

import com.intellij.ui.components.JBList;
import com.intellij.util.ui.StatusText;
import org.jetbrains.annotations.Nullable;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A titled list with buttons to add, edit and remove items; subclasses ask for the item to add or the edited item. */
public abstract class AddEditDeleteListPanel<T> extends JPanel {
  protected final DefaultListModel<T> myListModel = new DefaultListModel<>();
  protected final JBList<T> myList = new JBList<>(myListModel);
  private final StatusText myEmptyText = new StatusText(myList);
  private final JButton[] myButtons;

  protected AddEditDeleteListPanel(String title, List<T> initialList) {
    super(new BorderLayout());
    for (T item : initialList) myListModel.addElement(item);
    JButton add = new JButton("Add");
    add.addActionListener(e -> addElement(findItemToAdd()));
    JButton edit = new JButton("Edit");
    // Editing runs only from this button here; the platform panel also edits the selected item
    // when the list is double-clicked.
    edit.addActionListener(e -> editSelected());
    JButton remove = new JButton("Remove");
    remove.addActionListener(e -> {
      int index = myList.getSelectedIndex();
      if (index >= 0) myListModel.remove(index);
    });
    myButtons = new JButton[]{add, edit, remove};
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
    for (JButton button : myButtons) buttons.add(button);
    if (title != null) add(new JLabel(title), BorderLayout.NORTH);
    add(myList, BorderLayout.CENTER);
    add(buttons, BorderLayout.SOUTH);
  }

  protected abstract @Nullable T findItemToAdd();

  protected abstract @Nullable T editSelectedItem(T item);

  protected void addElement(@Nullable T itemToAdd) {
    if (itemToAdd != null) myListModel.addElement(itemToAdd);
  }

  private void editSelected() {
    int index = myList.getSelectedIndex();
    if (index < 0) return;
    T edited = editSelectedItem(myListModel.get(index));
    if (edited != null) myListModel.set(index, edited);
  }

  public StatusText getEmptyText() {
    return myEmptyText;
  }

  public List<T> getListItems() {
    return new ArrayList<>(Collections.list(myListModel.elements()));
  }

  /** The add, edit and remove buttons. */
  protected JButton[] createButtons() {
    return myButtons;
  }
}
