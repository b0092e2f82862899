/*
 * Provides an environment-variables field whose editor dialog is tailored to known vgo variables:
 * the constructor clears the parent-environment option, createDialog swaps in a dialog subclass,
 * and that dialog swaps in its own table subclass. In the user-editable table, the add button
 * opens a popup of known variable names plus an "other" entry. Value cells become editable combo
 * boxes whenever suggestions exist, drawn from a known variable's special values and from values
 * stored in VgoSettings. An extra toolbar button shows a balloon with the description and
 * documentation link of the single selected known variable. The other table gets no add action and
 * no extra button.
 */
package com.selradex.vgo.configuration;

import com.selradex.i18n.GoBundle;
import com.intellij.execution.configuration.EnvironmentVariablesDialog;
import com.intellij.execution.configuration.EnvironmentVariablesTextFieldWithBrowseButton;
import com.intellij.execution.util.EnvironmentVariable;
import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.ui.popup.Balloon;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import com.intellij.openapi.util.text.HtmlBuilder;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.ui.AnActionButton;
import com.intellij.ui.AnActionButtonRunnable;
import com.intellij.ui.awt.RelativePoint;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.ComboBoxCellEditor;
import com.intellij.util.ui.ListTableModel;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.table.TableCellEditor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoEnvironmentVariablesField extends EnvironmentVariablesTextFieldWithBrowseButton {
  public VgoEnvironmentVariablesField() {
    // Starts with the parent-environment option cleared.
    setPassParentEnvs(false);
  }

  @NotNull
  @Override
  protected EnvironmentVariablesDialog createDialog() {
    return new MyEnvironmentVariablesDialog(this);
  }

  private static class MyEnvironmentVariablesDialog extends EnvironmentVariablesDialog {
    protected MyEnvironmentVariablesDialog(@NotNull EnvironmentVariablesTextFieldWithBrowseButton parent) {
      super(parent, true);
    }

    @NotNull
    @Override
    protected MyEnvVariablesTable createEnvVariablesTable(@NotNull List<EnvironmentVariable> variables, boolean userList) {
      return new MyEnvVariablesTable(variables, userList);
    }

    private final class MyEnvVariablesTable extends EnvironmentVariablesDialog.MyEnvVariablesTable {
      private MyEnvVariablesTable(@NotNull List<EnvironmentVariable> list, boolean userList) {
        super(list, userList);
      }

      @Override
      protected @Nullable AnActionButtonRunnable createAddAction() {
        // Only the user list gets the popup-driven add; the other list gets null here.
        return myUserList ? new ShowKnownVariablesAndAddAction() : null;
      }

      @Override
      protected AnAction @NotNull [] createExtraToolbarActions() {
        // The explain button is appended after the inherited toolbar actions, and only for the
        // user list.
        return myUserList ? ArrayUtil.append(super.createExtraToolbarActions(), new ExplainVariableButton()) :
               super.createExtraToolbarActions();
      }

      @Override
      protected ListTableModel<EnvironmentVariable> createListModel() {
        // Built from the nested column infos below, so the value column can hand out the combo
        // editor.
        return new ListTableModel<>(new MyNameColumnInfo(), new MyValueColumnInfo());
      }

      protected class MyNameColumnInfo extends EnvironmentVariablesDialog.MyEnvVariablesTable.MyNameColumnInfo {
        protected MyNameColumnInfo() {
          super();
        }
      }

      protected class MyValueColumnInfo extends EnvironmentVariablesDialog.MyEnvVariablesTable.MyValueColumnInfo {
        protected MyValueColumnInfo() {
          super();
        }

        @Override
        public @NotNull TableCellEditor getEditor(EnvironmentVariable environmentVariable) {
          // A null row has no name to look up suggestions for, so the base editor is used.
          if (environmentVariable == null) return super.getEditor(null);
          String name = environmentVariable.getName();
          // LinkedHashSet keeps insertion order and drops duplicates: special values {"on","off"}
          // followed by stored values {"off","direct"} give combo items on, off, direct.
          Set<String> options = new LinkedHashSet<>();

          // The project comes from the table's data context and is passed on as-is, null included.
          Project project = DataManager.getInstance().getDataContext(getTableView()).getData(CommonDataKeys.PROJECT);
          VgoEnvironmentVariable knownVariable = VgoEnvironmentVariable.getKnownVariables(project).get(name);

          if (knownVariable != null) options.addAll(knownVariable.getSpecialValues());
          options.addAll(VgoSettings.getInstance().getEnvironmentVariableValues(name));
          // With no suggestions at all, the cell keeps the base plain editor.
          if (options.isEmpty()) return super.getEditor(environmentVariable);

          List<String> variantList = new ArrayList<>(options);
          return new ComboBoxCellEditor() {
            @Override
            protected boolean isComboboxEditable() {
              // Editable, so a value outside the suggestion list can still be typed.
              return true;
            }

            @Override
            protected List<String> getComboBoxItems() {
              return variantList;
            }
          };
        }
      }

      private class ExplainVariableButton extends AnActionButton {
        ExplainVariableButton() {
          super(GoBundle.message("go.settings.modules.explain.environment.variable"), AllIcons.General.ContextHelp);
          // The button is enabled only when exactly one row is selected and its name is a known
          // variable.
          addCustomUpdater(e -> findKnownVariableFromSelection(e) != null);
        }

        @Override
        public @NotNull ActionUpdateThread getActionUpdateThread() {
          // The updater above runs on a background thread.
          return ActionUpdateThread.BGT;
        }

        @Override
        public void actionPerformed(@NotNull AnActionEvent actionEvent) {
          VgoEnvironmentVariable knownVariable = findKnownVariableFromSelection(actionEvent);
          // Looked up again at click time rather than reusing the updater's result; null means
          // nothing is shown.
          if (knownVariable != null) {
            showPopup(knownVariable);
          }
        }

        @Nullable
        VgoEnvironmentVariable findKnownVariableFromSelection(@NotNull AnActionEvent e) {
          // getOnlyItem yields null for zero or several selected rows, so a multi-selection never
          // matches.
          EnvironmentVariable selectedVariable = ContainerUtil.getOnlyItem(getSelection());
          if (selectedVariable == null) return null;
          Project project = getEventProject(e);
          return VgoEnvironmentVariable.getKnownVariables(project).get(selectedVariable.getName());
        }

        void showPopup(@NotNull VgoEnvironmentVariable variable) {
          HtmlBuilder html = new HtmlBuilder();
          html.append(HtmlChunk.p().addText(variable.getDescription()));
          // The link's href is empty; a click is handled by the listener below, which opens
          // getDocumentationLink.
          html.append(HtmlChunk.p().child(HtmlChunk.link("", variable.getDocumentationTitle())));
          String text = html.toString();

          JBPopupFactory.getInstance().createHtmlTextBalloonBuilder(text, MessageType.INFO, e -> {
            // Only ACTIVATED events (clicks) open the browser; hover enter and exit events are
            // ignored.
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) BrowserUtil.browse(variable.getDocumentationLink());
          })
            .setAnimationCycle(0).setShadow(true).setPointerSize(new Dimension(1, 1))
            .setHideOnLinkClick(true)
            .createBalloon()
            .show(getPreferredPopupPoint(), Balloon.Position.above);
        }
      }

      /**
       * Shows known variable names plus an "other" item, then adds a row that depends on the
       * choice.
       */
      private class ShowKnownVariablesAndAddAction implements AnActionButtonRunnable {
        @Override
        public void run(AnActionButton e) {
          RelativePoint point = e.getPreferredPopupPoint();
          Project project = e.getDataContext().getData(CommonDataKeys.PROJECT);

          List<String> knownVariables = VgoEnvironmentVariable.getKnownVariableNames(project);
          String otherVariable = GoBundle.message("go.settings.modules.add.other.environment.variable");
          // Known names come first and the "other" label is the last item.
          List<String> itemList = ContainerUtil.append(knownVariables, otherVariable);

          JBPopupFactory.getInstance().createListPopup(new BaseListPopupStep<>("", itemList) {
            @Override
            public @Nullable PopupStep<?> onChosen(String selectedValue, boolean finalChoice) {
              // The table change is deferred with invokeLater, so it runs after the popup has
              // handled the choice.
              ApplicationManager.getApplication().invokeLater(() -> {
                // A known name adds a row with that name and an empty value; stopEditing is queued
                // once more, so it runs after the events caused by adding the row.
                if (knownVariables.contains(selectedValue)) {
                  addNewElement(new EnvironmentVariable(selectedValue, "", false));
                  SwingUtilities.invokeLater(() -> stopEditing());
                }
                else {
                  // Anything else, in practice the "other" label, adds the blank row from
                  // createElement.
                  addNewElement(createElement());
                }
              });
              // FINAL_CHOICE closes the popup without opening a sub-step.
              return FINAL_CHOICE;
            }
          }).show(point);
        }
      }
    }
  }
}
