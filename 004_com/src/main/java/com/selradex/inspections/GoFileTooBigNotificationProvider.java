/*
 * Shows a warning banner above the editor of an oversized Go file and keeps that banner current as
 * files change. collectNotificationData checks the file's size against two limits in turn. Past
 * the first limit, a plain banner says code insight is off. Past the second, unless highlighting
 * is already forced for the file, the banner says inspections are off and offers an action that
 * forces highlighting. The constructor registers a file listener, tied to the plugin's project
 * disposable, that asks EditorNotifications to recompute banners for selected files touched by
 * file-system events, which leads back to collectNotificationData.
 */
package com.selradex.inspections;

import com.selradex.GoConstants;
import com.selradex.GoFileType;
import com.selradex.GoPluginDisposable;
import com.selradex.i18n.GoBundle;
import com.intellij.codeInsight.daemon.impl.analysis.FileHighlightingSetting;
import com.intellij.codeInsight.daemon.impl.analysis.HighlightLevelUtil;
import com.intellij.codeInsight.daemon.impl.analysis.HighlightingSettingsPerFile;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.AsyncFileListener;
import com.intellij.openapi.vfs.PersistentFSConstants;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SingleRootFileViewProvider;
import com.intellij.ui.EditorNotificationPanel;
import com.intellij.ui.EditorNotificationProvider;
import com.intellij.ui.EditorNotifications;
import com.intellij.util.concurrency.ThreadingAssertions;
import com.intellij.util.concurrency.annotations.RequiresEdt;
import com.intellij.util.containers.ContainerUtil;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Function;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class GoFileTooBigNotificationProvider implements EditorNotificationProvider, DumbAware {

  GoFileTooBigNotificationProvider(@NotNull Project project) {
    // The listener is called before the change is applied and may run off the UI thread, so it
    // only collects which files need a refresh and defers the refresh itself to the returned
    // applier.
    VirtualFileManager.getInstance().addAsyncFileListener(events -> {
      if (project.isDisposed()) return null;
      // Only files currently selected in an editor of this project are refreshed; events for any
      // other file are dropped.
      Set<VirtualFile> openFiles = ContainerUtil.newHashSet(FileEditorManager.getInstance(project).getSelectedFiles());

      Set<VirtualFile> filesToUpdate = new HashSet<>();
      for (VFileEvent event : events) {
        // Lets the platform cancel this pass, for example when a large batch of events arrives.
        ProgressManager.checkCanceled();
        VirtualFile file = event.getFile();
        if (file != null && openFiles.contains(file)) filesToUpdate.add(file);
      }

      // Returning null tells the platform there is nothing to do after the change, so no applier
      // runs when no selected file was touched.
      return filesToUpdate.isEmpty() ? null : new AsyncFileListener.ChangeApplier() {
        @Override
        public void afterVfsChange() {
          // The project may have been closed between collecting the events and applying the
          // change.
          if (!project.isDisposed()) {
            for (VirtualFile file : filesToUpdate) {
              EditorNotifications.getInstance(project).updateNotifications(file);
            }
          }
        }
      };
    }, GoPluginDisposable.getInstance(project));
  }

  @Override
  public @Nullable Function<? super @NotNull FileEditor, ? extends @Nullable JComponent> collectNotificationData(@NotNull Project project,
                                                                                                                 @NotNull VirtualFile file) {
    // Files of any other type never get a banner from this provider.
    if (FileTypeRegistry.getInstance().isFileOfType(file, GoFileType.INSTANCE)) {
      // This limit is checked first: a file past it gets the code-insight banner with no action,
      // and the force-highlighting setting is never consulted.
      String codeInsightMessage = fileLimitErrorMessage(file, GoConstants.GO_FILE_INTELLISENSE_LIMIT,
                                                        GoBundle.message("go.notification.code.insight.features.are.disabled.text"));
      if (codeInsightMessage != null) {
        return fileEditor -> createNotificationPanel(fileEditor, codeInsightMessage);
      }
      // Once highlighting is forced for the file, the inspections banner is suppressed, which is
      // how the banner's action makes it disappear.
      if (enabledForceHighlighting(file, project)) return null;

      // A file that stays within the first limit but exceeds the platform's maximum intellisense
      // size reaches this branch.
      String inspectionsMessage = fileLimitErrorMessage(file, PersistentFSConstants.getMaxIntellisenseFileSize(),
                                                        GoBundle.message("go.notification.inspections.are.disabled.text"));
      if (inspectionsMessage != null) {
        // The returned function is invoked per editor, so each editor showing the file gets its
        // own panel.
        return fileEditor -> createNotificationPanel(project, fileEditor, file, inspectionsMessage);
      }
    }
    return null;
  }

  @RequiresEdt
  private static @NotNull EditorNotificationPanel createNotificationPanel(@NotNull FileEditor fileEditor, @NotNull @Nls String message) {
    // Swing components must be built on the event dispatch thread; this fails fast when called
    // from any other thread.
    ThreadingAssertions.assertEventDispatchThread();
    EditorNotificationPanel panel = new EditorNotificationPanel(fileEditor, EditorNotificationPanel.Status.Warning);
    panel.setText(message);
    return panel;
  }

  @RequiresEdt
  private static @NotNull EditorNotificationPanel createNotificationPanel(@NotNull Project project,
                                                                          @NotNull FileEditor fileEditor,
                                                                          @NotNull VirtualFile file,
                                                                          @NotNull @Nls String message) {
    ThreadingAssertions.assertEventDispatchThread();
    EditorNotificationPanel panel = createNotificationPanel(fileEditor, message);

    // Clicking the action forces root highlighting on the file's PSI and then re-runs
    // collectNotificationData, which now returns null through enabledForceHighlighting, so the
    // banner is removed.
    panel.createActionLabel(GoBundle.message("go.notification.inspections.are.disabled.enabled.action.text"), () -> {
      if (!project.isDisposed()) {
        PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
        // Without a PSI file there is nothing to force, and the banner stays as it is.
        if (psiFile == null) return;

        HighlightLevelUtil.forceRootHighlighting(psiFile, FileHighlightingSetting.FORCE_HIGHLIGHTING);
        EditorNotifications.getInstance(project).updateNotifications(file);
      }
    });
    return panel;
  }

  private static boolean enabledForceHighlighting(@NotNull VirtualFile file, @NotNull Project project) {
    // A disposed project yields false instead of touching its services.
    PsiFile psiFile = project.isDisposed() ? null : PsiManager.getInstance(project).findFile(file);
    return psiFile != null &&
           HighlightingSettingsPerFile.getInstance(project).getHighlightingSettingForRoot(psiFile) ==
           FileHighlightingSetting.FORCE_HIGHLIGHTING;
  }

  private static @Nullable @Nls String fileLimitErrorMessage(@NotNull VirtualFile file,
                                                             int limit,
                                                             @NotNull @Nls String messageSuffix) {
    // Returns null when the file is within the limit; otherwise the message shows the file size
    // and the limit in human-readable units, followed by the suffix naming what was disabled.
    return SingleRootFileViewProvider.fileSizeIsGreaterThan(file, limit) ?
           GoBundle.message("go.notification.file.exceeds.size.limit.text", StringUtil.formatFileSize(file.getLength()),
                            StringUtil.formatFileSize(limit), messageSuffix) :
           null;
  }
}
