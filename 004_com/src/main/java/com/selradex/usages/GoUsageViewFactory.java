/*
 * Builds a Go usage view from usages found ahead of time, or returns null when none of them leads
 * to a project. The project comes from the first usage that carries a PSI element. The view runs
 * in a child coroutine scope taken from a project-level service. Given usages are added in one
 * bulk call. The caller then blocks in a modal progress until the view has processed them, and the
 * view is marked as no longer searching.
 */
package com.selradex.usages;

import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Factory;
import com.intellij.platform.util.coroutines.CoroutineScopeKt;
import com.intellij.psi.PsiElement;
import com.intellij.usageView.UsageViewBundle;
import com.intellij.usages.Usage;
import com.intellij.usages.UsageSearcher;
import com.intellij.usages.UsageTarget;
import com.intellij.usages.UsageViewPresentation;
import com.intellij.usages.impl.UsageViewEx;
import com.intellij.usages.impl.UsageViewFactory;
import com.intellij.usages.rules.PsiElementUsage;

import java.util.Arrays;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoUsageViewFactory implements UsageViewFactory {

  @Override
  public @Nullable UsageViewEx createUsageView(UsageTarget @NotNull [] targets,
                                               Usage @NotNull [] usages,
                                               @NotNull UsageViewPresentation presentation,
                                               Factory<? extends UsageSearcher> usageSearcherFactory) {
    Project project = getProject(usages);
    // An empty usages array, or one with no PSI-backed usage, ends here with no view created.
    if (project == null) return null;
    // The view's coroutines are children of the project service's scope, so work the view starts
    // is cancelled along with that scope.
    CoroutineScope childScope =
      CoroutineScopeKt.childScope(project.getService(GoUsageViewPopupFactoryCoroutineScopeHolder.class).coroutineScope,
                                  "UsageView",
                                  EmptyCoroutineContext.INSTANCE,
                                  true);
    final UsageViewEx usageView = new GoUsageView(project,
                                                  childScope,
                                                  presentation,
                                                  targets,
                                                  usageSearcherFactory);

    if (usages.length != 0) {
      usageView.appendUsagesInBulk(Arrays.asList(usages));
      // The modal task cannot be cancelled, because its third argument is false. It holds the
      // caller until the view has applied the bulk append, so the returned view already shows
      // those usages.
      ProgressManager.getInstance().run(new Task.Modal(project, UsageViewBundle.message("progress.title.waiting.for.usages"), false) {
          @Override
          public void run(@NotNull ProgressIndicator indicator) {
              usageView.waitForUpdateRequestsCompletion();
          }
      });
    }
    // No searcher is run here, so the view is marked finished even though the searcher factory was
    // handed to it.
    usageView.setSearchInProgress(false);
    return usageView;
  }

  /**
   * Usages that are not PsiElementUsage, or whose element is null, are skipped; the first usable
   * element decides the project.
   */
  private static @Nullable Project getProject(@NotNull Usage @NotNull [] usages) {
    for (Usage usage : usages) {
      PsiElement element = null;
      if (usage instanceof PsiElementUsage) {
        element = ((PsiElementUsage)usage).getElement();
      }
      if (element != null) {
        return element.getProject();
      }
    }
    return null;
  }
}
