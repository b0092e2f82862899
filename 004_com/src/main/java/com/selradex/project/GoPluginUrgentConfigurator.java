/*
 * Runs when a project opens, without waiting for indexing to finish, and wires up Go-specific
 * reactions for that project. Vendor directory recalculation is deferred until indexes are ready.
 * A message bus listener on GO_SUPPORT_TOPIC invalidates SDK-dependent state and resolve caches on
 * each non-batch change. A one-time, application-wide step then switches on the exportability
 * sorter in tree views.
 */
package com.selradex.project;

import com.selradex.GoLibrariesUtil;
import com.selradex.sdk.GoSdkService;
import com.selradex.tree.GoExportabilitySorter;
import com.selradex.util.GoUtil;
import com.selradex.vendor.GoVendorDirectoriesCollector;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.ide.util.RunOnceUtil;
import com.intellij.ide.util.treeView.smartTree.TreeStructureUtil;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.RootsChangeRescanningInfo;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.util.EmptyRunnable;

import org.jetbrains.annotations.NotNull;

final class GoPluginUrgentConfigurator implements StartupActivity.DumbAware {
  @SuppressWarnings("SpellCheckingInspection")
  private static final String ENABLED_EXPORTABILITY_SORTER = "go.enabled.exportability.sorter";

  @Override
  public void runActivity(@NotNull Project project) {
    if (project.isDisposed()) {
      return;
    }
    // runWhenSmart postpones the request until dumb mode ends, because the collector's work needs
    // indexes that may not exist yet during startup.
    DumbService.getInstance(project).runWhenSmart(() -> GoVendorDirectoriesCollector.getInstance(project).requestVendorDirectoriesRecalculation());
    project.getMessageBus().simpleConnect().subscribe(GoModuleSettings.GO_SUPPORT_TOPIC, (m, isBatchUpdate) -> {
      // Batch updates are skipped here, and the project may have been closed by the time the event
      // arrives.
      if (!isBatchUpdate && !project.isDisposed()) {
        GoSdkService.getInstance(project).incModificationCount();
        // Libraries are refreshed only while the reported element is still alive; the SDK count
        // and resolve cache are reset regardless.
        if (!m.isDisposed()) GoLibrariesUtil.updateLibraries(project, RootsChangeRescanningInfo.RESCAN_DEPENDENCIES_IF_NEEDED, EmptyRunnable.getInstance(), null);
        GoUtil.cleanResolveCache(project);
      }
    });

    // The key makes this run once per application, so later toggling of the sorter by the user is
    // not overwritten on the next project open.
    RunOnceUtil.runOnceForApp(ENABLED_EXPORTABILITY_SORTER, () -> {
      PropertiesComponent.getInstance().setValue(TreeStructureUtil.getPropertyName(GoExportabilitySorter.INSTANCE.getName()), true);
    });
  }
}
