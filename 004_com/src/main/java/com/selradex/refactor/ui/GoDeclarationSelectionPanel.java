/*
 * Shows the declaration rows in a two-column checkbox table inside a scroll pane. Checking a row
 * writes to its GoDeclarationInfo, tells the model so the graph drops its cached conflicts, then
 * notifies the registered member listeners and refreshes the table. Tooltips are looked up per row
 * through the model.
 */
package com.selradex.refactor.ui;

import com.selradex.psi.GoNamedElement;
import com.intellij.refactoring.classMembers.MemberInfoChange;
import com.intellij.refactoring.classMembers.MemberInfoChangeListener;
import org.jetbrains.annotations.NotNull;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

/** The table of a refactoring dialog where the declarations to refactor are checked. */
public class GoDeclarationSelectionPanel<Model extends GoDeclarationInfoModel<?>> extends JPanel {
  private final Table<Model> myTable;

  public GoDeclarationSelectionPanel(@NotNull List<GoDeclarationInfo> infos, @NotNull Model model) {
    super(new BorderLayout());
    // The table keeps the given list itself, not a copy, so the caller's list and the rows hold
    // the same info objects.
    myTable = new Table<>(infos, model);
    add(new JScrollPane(myTable), BorderLayout.CENTER);
  }

  public @NotNull Table<Model> getTable() {
    return myTable;
  }

  /** One row per declaration: whether it is chosen, and its name; the tooltip tells its conflicts. */
  public static final class Table<Model extends GoDeclarationInfoModel<?>> extends JTable {
    private final List<GoDeclarationInfo> myInfos;
    private final Model myModel;
    private final List<MemberInfoChangeListener<GoNamedElement, GoDeclarationInfo>> myListeners = new ArrayList<>();

    private Table(@NotNull List<GoDeclarationInfo> infos, @NotNull Model model) {
      myInfos = infos;
      myModel = model;
      setModel(new AbstractTableModel() {
        @Override
        public int getRowCount() {
          return myInfos.size();
        }

        @Override
        public int getColumnCount() {
          return 2;
        }

        @Override
        public Class<?> getColumnClass(int column) {
          // A Boolean column makes JTable render and edit it as a checkbox.
          return column == 0 ? Boolean.class : String.class;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
          return column == 0;
        }

        @Override
        public Object getValueAt(int row, int column) {
          GoDeclarationInfo info = myInfos.get(row);
          // The name column shows the declaration's name, or "null" when it has none.
          return column == 0 ? info.isChecked() : info.toString();
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
          if (column != 0) return;
          GoDeclarationInfo info = myInfos.get(row);
          // A null or non-Boolean value counts as unchecked.
          info.setChecked(Boolean.TRUE.equals(value));
          // The model is told first, so listeners that ask for conflicts get them recomputed
          // rather than read from the stale cache.
          myModel.memberChanged(info);
          MemberInfoChange<GoNamedElement, GoDeclarationInfo> change = new MemberInfoChange<>(List.of(info));
          for (MemberInfoChangeListener<GoNamedElement, GoDeclarationInfo> listener : myListeners) {
            listener.memberInfoChanged(change);
          }
          // Refreshes every row, not just the edited one.
          fireTableDataChanged();
        }
      });
    }

    public @NotNull Model getDeclarationInfoModel() {
      return myModel;
    }

    public void addMemberInfoChangeListener(@NotNull MemberInfoChangeListener<GoNamedElement, GoDeclarationInfo> listener) {
      myListeners.add(listener);
    }

    @Override
    public String getToolTipText(MouseEvent event) {
      // rowAtPoint gives -1 below the last row, which the bounds check turns into no tooltip.
      int row = rowAtPoint(event.getPoint());
      return row >= 0 && row < myInfos.size() ? myModel.getTooltipText(myInfos.get(row)) : null;
    }
  }
}
