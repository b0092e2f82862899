/*
 * Shows an editor banner that suggests the Go template plugin when a file in a Go module uses
 * text/template or html/template. A Go file qualifies by importing either package. An HTML file
 * qualifies when any file in the module scope, libraries excluded, imports one.
 * collectNotificationData runs the checks and returns a per-editor factory. createPanel rechecks
 * the plugin and offers enabling or installing it, plus a per-project opt-out. Each action
 * refreshes all notifications so the banner is re-evaluated.
 */
package com.selradex.editor;

import com.selradex.GoFileType;
import com.selradex.i18n.GoBundle;
import com.selradex.index.GoImportPathToAliasIndexKt;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportSpec;
import com.selradex.sdk.GoSdkService;
import com.selradex.util.GoUtil;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerConfigurable;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.updateSettings.impl.pluginsAdvertisement.PluginsAdvertiser;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.ui.EditorNotificationPanel;
import com.intellij.ui.EditorNotificationProvider;
import com.intellij.ui.EditorNotifications;
import com.intellij.util.ObjectUtils;
import com.intellij.util.concurrency.ThreadingAssertions;
import com.intellij.util.concurrency.annotations.RequiresEdt;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class GoInstallTemplatePluginNotificationProvider implements EditorNotificationProvider, DumbAware {
  private static final String GO_TEMPLATE_PLUGIN_ID = "org.jetbrains.plugins.go-template";
  /**
   * Project-level property key; once set to true, the banner is no longer offered in that project.
   */
  private static final String DO_NOT_SUGGEST_PLUGIN = "do.not.suggest.installing.go.template.plugin";
  private static final String TEXT = "text/template";
  private static final String HTML = "html/template";

  /**
   * Cleared by the install callback; volatile so that write is seen by later collection calls on
   * any thread.
   */
  private volatile boolean myEnabled = true;

  @Override
  public @Nullable Function<? super @NotNull FileEditor, ? extends @Nullable JComponent> collectNotificationData(@NotNull Project project,
                                                                                                                 @NotNull VirtualFile file) {
    // No banner in unit tests, after an install from the banner, when the plugin is present and
    // enabled, or after the project opted out.
    if (ApplicationManager.getApplication().isUnitTestMode() || !myEnabled ||
        Lazy.PLUGIN != null && Lazy.PLUGIN.isEnabled() ||
        PropertiesComponent.getInstance(project).isTrueValue(DO_NOT_SUGGEST_PLUGIN)) {
      return null;
    }

    Module module = GoUtil.module(project, file);
    // Files outside a Go module never get the banner.
    if (!GoSdkService.getInstance(project).isGoModule(module)) return null;

    FileTypeManager manager = FileTypeManager.getInstance();
    if (manager.isFileOfType(file, GoFileType.INSTANCE)) {
      GoFile goFile = ObjectUtils.tryCast(PsiManager.getInstance(project).findFile(file), GoFile.class);
      // No banner if the PSI for the file is missing or is not a GoFile.
      if (goFile == null) return null;
      Map<String, GoImportSpec> imports = goFile.getImportedPackagesMap();

      if (imports.containsKey(TEXT) || imports.containsKey(HTML)) {
        // The panel is built later for each editor by the returned function, not here.
        return fileEditor -> createPanel(project, fileEditor);
      }
    }
    else if (manager.isFileOfType(file, FileTypeManager.getInstance().getStdFileType("HTML"))) {
      GlobalSearchScope scope = GoUtil.moduleScopeWithoutLibraries(project, module);
      // Each processor returns false at the first alias, stopping the search, so a call yields
      // true only when no file in scope imports that path. The second lookup runs only if the
      // first found nothing.
      boolean noImports = GoImportPathToAliasIndexKt.processAliasesByImportPath(scope,
                                                                                TEXT, (aliasFile, goImportSpecs) -> false) &&
                          GoImportPathToAliasIndexKt.processAliasesByImportPath(scope,
                                                                                HTML, (aliasFile, goImportSpecs) -> false);
      if (!noImports) {
        return fileEditor -> createPanel(project, fileEditor);
      }
    }
    return null;
  }

  @RequiresEdt
  private @Nullable EditorNotificationPanel createPanel(@NotNull Project project, @NotNull FileEditor fileEditor) {
    ThreadingAssertions.assertEventDispatchThread();
    // Rechecked on the EDT because the plugin may have been enabled after collection returned this
    // factory.
    if (Lazy.PLUGIN != null && Lazy.PLUGIN.isEnabled()) return null;
    EditorNotificationPanel panel = new EditorNotificationPanel(fileEditor, EditorNotificationPanel.Status.Info);
    if (Lazy.PLUGIN != null) { // installed, but disabled
      panel.setText(GoBundle.message("go.enable.template.plugin.notification.text"));
      panel.createActionLabel(GoBundle.message("go.enable.template.plugin.action.text"), () -> {
        if (project.isDisposed()) return;
        // Opens the plugin settings with this plugin selected for enabling, then refreshes every
        // banner.
        PluginManagerConfigurable.showPluginConfigurableAndEnable(project, Set.of(Lazy.PLUGIN));
        EditorNotifications.getInstance(project).updateAllNotifications();
      });
    }
    else {
      panel.setText(GoBundle.message("go.install.template.plugin.notification.text"));
      panel.createActionLabel(GoBundle.message("go.install.template.plugin.action.text"), () -> {
        if (project.isDisposed()) return;
        // The callback turns this provider off and refreshes, so the banner stays hidden after a
        // successful install.
        PluginsAdvertiser.installAndEnable(project, Collections.singleton(Lazy.PLUGIN_ID), true, () -> {
          myEnabled = false;
          EditorNotifications.getInstance(project).updateAllNotifications();
        });
      });
    }
    panel.createActionLabel(GoBundle.message("go.ignore.template.plugin.action.text"), () -> {
      if (project.isDisposed()) return;
      // Stores the opt-out that collectNotificationData checks before anything else.
      PropertiesComponent.getInstance(project).setValue(DO_NOT_SUGGEST_PLUGIN, true);
      EditorNotifications.getInstance(project).updateAllNotifications();
    });
    return panel;
  }

  /**
   * Holder interface: the plugin id and descriptor are looked up only when first accessed, then
   * kept fixed. PLUGIN is null when the template plugin is not installed.
   */
  private interface Lazy {
    PluginId PLUGIN_ID = PluginId.getId(GO_TEMPLATE_PLUGIN_ID);
    IdeaPluginDescriptor PLUGIN = PluginManagerCore.getPlugin(PLUGIN_ID);
  }
}
