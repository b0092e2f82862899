/*
 * Removes a fixed set of entries from the editor tab context menu when the IDE configures its
 * actions, unless the boolean system property go.do.not.delete.menu.actions is true. customize
 * runs the work at once inside a suspend wrapper. doCustomize builds the match rule. deleteActions
 * walks the menu group tree recursively, collecting matches in each group before removing them.
 */
package com.selradex.goland;

import com.intellij.openapi.actionSystem.ActionStub;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.ex.ActionRuntimeRegistrar;
import com.intellij.openapi.actionSystem.impl.ActionConfigurationCustomizer;
import com.intellij.util.JavaCoroutines;
import com.intellij.util.SystemProperties;
import com.intellij.util.containers.ContainerUtil;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class GoActionConfigurationCustomizer
    implements ActionConfigurationCustomizer, ActionConfigurationCustomizer.LightCustomizeStrategy {
  @NonNls private static final String DO_NOT_DELETE_ACTIONS_SYSTEM_PROPERTY = "go.do.not.delete.menu.actions";

  @NonNls private static final String TABS_PLACEMENT_ACTION_NAME = "Tabs Placement";

  @Override
  public @Nullable Object customize(@NotNull ActionRuntimeRegistrar actionRegistrar, @NotNull Continuation<? super Unit> $completion) {
    return JavaCoroutines.suspendJava(
      continuation -> {
        // The pruning runs before resume, so the coroutine completes only after the menu has been
        // changed.
        doCustomize(actionRegistrar);
        continuation.resume(kotlin.Unit.INSTANCE);
      },
      $completion
    );
  }

  private static void doCustomize(@NotNull ActionRuntimeRegistrar actionRegistrar) {
    if (!SystemProperties.getBooleanProperty(DO_NOT_DELETE_ACTIONS_SYSTEM_PROPERTY, false)) {
      Set<String> toDelete = ContainerUtil.newHashSet("CopyPaths", "CopyReference", "TabsPlacementGroup", "NextTab", "PreviousTab",
                                                      "AddNewTabToTheEndMode");
      // The menu may still be a stub here; only a DefaultActionGroup is pruned, and any other
      // result leaves the menus as they are.
      AnAction studPopupGroup = actionRegistrar.getActionOrStub("EditorTabPopupMenu");
      if (studPopupGroup instanceof DefaultActionGroup) {
        deleteActions(actionRegistrar, (DefaultActionGroup)studPopupGroup,
                      action -> {
                        // A nested group is matched by its presentation text. Any other child
                        // matches only while it is still an ActionStub whose id is in toDelete.
                        if (action instanceof DefaultActionGroup
                            && TABS_PLACEMENT_ACTION_NAME.equals(action.getTemplatePresentation().getText())) {
                          return true;
                        }
                        return action instanceof ActionStub && toDelete.contains(((ActionStub)action).getId());
                      });
      }
    }
  }

  private static void deleteActions(@NotNull ActionRuntimeRegistrar actionRegistrar, @NotNull DefaultActionGroup group,
                                    @NotNull Predicate<AnAction> toDelete) {
    // Matches are gathered first and removed after the loop, so the group's children are not
    // changed during iteration. A matched group is removed whole and its children are not visited.
    Set<AnAction> actionsToRemove = new HashSet<>();
    for (AnAction child : group.getChildActionsOrStubs()) {
      if (toDelete.test(child)) {
        actionsToRemove.add(child);
      }
      else if (child instanceof DefaultActionGroup) {
        deleteActions(actionRegistrar, (DefaultActionGroup)child, toDelete);
      }
    }
    for (AnAction action : actionsToRemove) {
      // The registrar supplies the action's id, which is passed to remove along with the action
      // itself.
      String actionId = actionRegistrar.getId(action);
      group.remove(action, actionId);
    }
  }
}
