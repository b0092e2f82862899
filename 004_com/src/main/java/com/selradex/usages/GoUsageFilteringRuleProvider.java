/*
 * Adds a find-usages filter that hides usages located in comments of Go files, plus a toolbar
 * toggle that switches it on and off. The toggle and getActiveRules share the
 * SHOW_USAGES_IN_COMMENTS flag in GoUsageSettings: the filter is active only while that flag is
 * false. After the toggle changes the flag, it publishes RULES_CHANGED on the project message bus.
 * The toggle hides itself in a GoUsageView that is marked as refactoring.
 */
package com.selradex.usages;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoFile;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.usages.Usage;
import com.intellij.usages.UsageTarget;
import com.intellij.usages.UsageView;
import com.intellij.usages.rules.PsiElementUsage;
import com.intellij.usages.rules.UsageFilteringRule;
import com.intellij.usages.rules.UsageFilteringRuleProvider;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoUsageFilteringRuleProvider implements UsageFilteringRuleProvider {
  /**
   * There is a single package-visible instance, so GoUsageView can recognise this rule by identity
   * and drop it from its rules.
   */
  static final ExcludeUsagesInCommentsRule HIDE_USAGES_IN_COMMENTS_RULE = new ExcludeUsagesInCommentsRule();
  private static final UsageFilteringRule[] RULES = {HIDE_USAGES_IN_COMMENTS_RULE};

  @Override
  public UsageFilteringRule @NotNull [] getActiveRules(@NotNull Project project) {
    // When the flag is true, no rule is returned and comment usages stay visible. When it is
    // false, the comment rule is applied.
    UsageFilteringRule[] rules = GoUsageSettings.getInstance().SHOW_USAGES_IN_COMMENTS ? UsageFilteringRule.EMPTY_ARRAY : RULES;
    return rules;
  }

  @Override
  public AnAction @NotNull [] createFilteringActions(@NotNull UsageView view) {
    AnAction[] result = {new ShowUsagesInCommentsAction(view)};
    return result;
  }

  private static final class ShowUsagesInCommentsAction extends ToggleAction implements DumbAware {
    private final UsageView myView;

    private ShowUsagesInCommentsAction(@NotNull UsageView view) {
      super(GoBundle.message("go.find.usages.show.usages.in.comments.text"),
            GoBundle.message("go.find.usages.show.usages.in.comments.description"), AllIcons.Actions.InlayRenameInCommentsActive);
      myView = view;
    }

    @Override
    public @NotNull ActionUpdateThread getActionUpdateThread() {
      // BGT makes the platform run update on a background thread, which is enough because update
      // only reads a view field.
      ActionUpdateThread updateThread = ActionUpdateThread.BGT;
      return updateThread;
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      super.update(e);
      GoUsageView goUsageView = ObjectUtils.tryCast(myView, GoUsageView.class);
      // tryCast yields null for any view that is not a GoUsageView. Such views always show the
      // toggle, while a GoUsageView shows it only outside refactoring.
      e.getPresentation().setEnabledAndVisible(goUsageView == null || !goUsageView.isRefactoring());
    }

    @Override
    public boolean isSelected(@NotNull AnActionEvent e) {
      return GoUsageSettings.getInstance().SHOW_USAGES_IN_COMMENTS;
    }

    @Override
    public void setSelected(@NotNull AnActionEvent e, boolean state) {
      // The flag is written before the message is published, so rules re-read in response already
      // see the new value. Without a project the flag still changes, but no notification is sent.
      GoUsageSettings.getInstance().SHOW_USAGES_IN_COMMENTS = state;

      Project project = e.getProject();
      if (project == null) return;
      project.getMessageBus().syncPublisher(UsageFilteringRuleProvider.RULES_CHANGED).run();
    }
  }

  static class ExcludeUsagesInCommentsRule implements UsageFilteringRule {
    private ExcludeUsagesInCommentsRule() {}

    @Override
    public boolean isVisible(@NotNull Usage usage, @NotNull UsageTarget @NotNull [] targets) {
      // A usage that is not a PsiElementUsage passes null to isGoComment, which returns false, so
      // the usage stays visible.
      return !isGoComment(usage instanceof PsiElementUsage ? ((PsiElementUsage)usage).getElement() : null);
    }

    private static boolean isGoComment(@Nullable PsiElement element) {
      // Comments in files that are not GoFile instances are not hidden.
      return element instanceof PsiComment && element.getContainingFile() instanceof GoFile;
    }
  }
}
