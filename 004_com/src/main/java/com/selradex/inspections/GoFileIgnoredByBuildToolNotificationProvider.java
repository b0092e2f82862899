/*
 * Warns in the editor when an open Go file would be left out of the build, and offers actions to
 * address the cause. Editor, document, VFS and settings listeners add files to myFilesToCheck and
 * call scheduleCheckFiles. That method merges requests on a pooled thread, drains the pending set
 * and classifies the files in a read action via calcIgnoredFiles. It then stores the results in
 * myIgnoredFiles and asks EditorNotifications to refresh only the files whose entry changed.
 * collectNotificationData later reads myIgnoredFiles on demand and builds a warning panel whose
 * actions rename the file, jump to the offending directive or import, toggle cgo, or open module
 * settings.
 */
package com.selradex.inspections;

import com.selradex.GoFileType;
import com.selradex.GoPluginDisposable;
import com.selradex.i18n.GoBundle;
import com.selradex.project.GoBuildTargetSettings;
import com.selradex.project.GoModuleSettings;
import com.selradex.psi.GoFile;
import com.selradex.util.GoBuildMatcher;
import com.selradex.util.GoBuildMatcher.MatchingCause;
import com.selradex.util.GoBuildMatcher.MatchingReason;
import com.selradex.util.GoBuildMatcher.MatchingResult;
import com.selradex.util.GoTargetSystem;
import com.selradex.util.GoUtil;
import com.intellij.codeInsight.FileModificationService;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileDocumentManagerListener;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorManagerListener;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.vfs.AsyncFileListener;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.refactoring.rename.PsiElementRenameHandler;
import com.intellij.ui.EditorNotificationPanel;
import com.intellij.ui.EditorNotificationProvider;
import com.intellij.ui.EditorNotifications;
import com.intellij.util.Alarm;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ThreeState;
import com.intellij.util.concurrency.ThreadingAssertions;
import com.intellij.util.concurrency.annotations.RequiresEdt;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBusConnection;
import com.intellij.util.ui.update.MergingUpdateQueue;
import com.intellij.util.ui.update.Update;
import com.intellij.util.xmlb.XmlSerializerUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * DumbAware lets the platform call this provider while indexes are being built; it only reads
 * cached results and the PSI file.
 */
final class GoFileIgnoredByBuildToolNotificationProvider implements EditorNotificationProvider, DumbAware {
  /**
   * Application-wide PropertiesComponent flag; when true, the file-name rule below is skipped and
   * such files go on to the build-matcher check instead.
   */
  private static final String DO_NOT_SHOW_NOTIFICATION_ABOUT_IGNORE_BY_BUILD_TOOL = "DO_NOT_SHOW_NOTIFICATION_ABOUT_IGNORE_BY_BUILD_TOOL";

  /**
   * Checks run here rather than in listeners; updates with the same identity are merged, so a
   * burst of edits produces one check.
   */
  private final MergingUpdateQueue myCheckingQueue;
  /**
   * Files waiting for the next check; synchronized because listeners add from various threads
   * while the queue drains it on a pooled thread.
   */
  private final Set<VirtualFile> myFilesToCheck = Collections.synchronizedSet(new HashSet<>());
  /**
   * Latest result per file; a key is present only while the file is considered ignored, and this
   * is the sole input collectNotificationData reads.
   */
  private final Map<VirtualFile, IgnoreReason> myIgnoredFiles = Collections.synchronizedMap(new HashMap<>());

  GoFileIgnoredByBuildToolNotificationProvider(@NotNull Project project) {
    Disposable plugindisposable = GoPluginDisposable.getInstance(project);
    // A 500 ms merge window, active from creation, disposed with the plugin disposable, running on
    // a pooled thread.
    myCheckingQueue = new MergingUpdateQueue("Checking if files are ignored by build tool", 500, true, null,
                                             plugindisposable, null, Alarm.ThreadToUse.POOLED_THREAD);

    Application application = ApplicationManager.getApplication();
    // In unit-test mode no listeners are registered and no initial check runs, so myIgnoredFiles
    // stays empty.
    if (application.isUnitTestMode()) return;

    EditorFactory.getInstance().getEventMulticaster().addDocumentListener(new DocumentListener() {
      @Override
      public void documentChanged(@NotNull DocumentEvent e) {
        if (project.isDisposed()) return;
        VirtualFile file = FileDocumentManager.getInstance().getFile(e.getDocument());
        // Only edits to a file currently selected in an editor of this project trigger a check;
        // other documents are ignored.
        if (file == null || !ArrayUtil.contains(file, FileEditorManager.getInstance(project).getSelectedFiles())) return;

        myFilesToCheck.add(file);
        scheduleCheckFiles(project);
      }
    }, plugindisposable);

    MessageBusConnection connection = project.getMessageBus().connect(plugindisposable);

    //noinspection UnstableApiUsage
    VirtualFileManager.getInstance().addAsyncFileListener(events -> {
      // The VFS listener runs before changes are applied; returning null means it has nothing to
      // do after the change.
      if (project.isDisposed()) return null;

      boolean scheduleUpdate = false;
      for (VFileEvent event : events) {
        ProgressManager.checkCanceled();
        VirtualFile file = event.getFile();
        FileEditorManager fileEditorManager = FileEditorManager.getInstance(project);
        if (file == null || !ArrayUtil.contains(file, fileEditorManager.getSelectedFiles())) continue;

        // The flag is set only when at least one file was newly added, so events for files already
        // pending do not schedule a check.
        scheduleUpdate |= myFilesToCheck.add(file);
      }

      // Scheduling waits for afterVfsChange so the check reads the file state after the change.
      return !scheduleUpdate ? null : new AsyncFileListener.ChangeApplier() {
        @Override
        public void afterVfsChange() {
          if (!project.isDisposed()) scheduleCheckFiles(project);
        }
      };
    }, plugindisposable);

    connection.subscribe(FileDocumentManagerListener.TOPIC, new FileDocumentManagerListener() {
      @Override
      public void fileContentReloaded(@NotNull VirtualFile file, @NotNull Document document) {
        if (project.isDisposed()) return;
        if (!ArrayUtil.contains(file, FileEditorManager.getInstance(project).getSelectedFiles())) return;

        myFilesToCheck.add(file);
        scheduleCheckFiles(project);
      }
    });

    connection.subscribe(GoModuleSettings.BUILD_TARGET_TOPIC, (GoModuleSettings.BuildTargetListener)(module, settings) -> {
      if (project.isDisposed()) return;
      // A build-target change can flip the result for any file, so every cached ignored file and
      // every open file is rechecked.
      myFilesToCheck.addAll(myIgnoredFiles.keySet());
      myFilesToCheck.addAll(Arrays.asList(FileEditorManager.getInstance(project).getOpenFiles()));
      scheduleCheckFiles(project);
    });

    connection.subscribe(FileEditorManagerListener.FILE_EDITOR_MANAGER, new FileEditorManagerListener() {
      @Override
      public void fileOpened(@NotNull FileEditorManager source, @NotNull VirtualFile file) {
        if (project.isDisposed()) return;

        myFilesToCheck.add(file);
        scheduleCheckFiles(project);
      }

      @Override
      public void fileClosed(@NotNull FileEditorManager source, @NotNull VirtualFile file) {
        // Closing a file drops its pending check and cached result so no stale warning remains.
        myFilesToCheck.remove(file);
        myIgnoredFiles.remove(file);
      }
    });

    // Covers files already open when the provider is created, since no fileOpened event arrives
    // for them.
    myFilesToCheck.addAll(Arrays.asList(FileEditorManager.getInstance(project).getOpenFiles()));
    scheduleCheckFiles(project);
  }

  private void scheduleCheckFiles(@NotNull Project project) {
    myCheckingQueue.queue(new Update("Check if files are ignored by build tool") {
      @Override
      public void run() {
        VirtualFile[] files;
        // Copying and clearing under the set's own lock means a file added concurrently lands
        // either in this batch or in the next one, never neither.
        synchronized (myFilesToCheck) {
          files = myFilesToCheck.toArray(VirtualFile.EMPTY_ARRAY);
          myFilesToCheck.clear();
        }

        Map<VirtualFile, IgnoreReason> ignored = new HashMap<>();
        Set<VirtualFile> notIgnored = new HashSet<>();

        // Looking up PSI and reading build directives requires a read action.
        ReadAction.run(() -> {
          calcIgnoredFiles(project, files, ignored, notIgnored);
        });

        Set<VirtualFile> changed = new HashSet<>();
        // A file is marked changed when it loses its entry or gets a different IgnoreReason
        // instance; since each run creates new instances, a rechecked ignored file is always
        // refreshed.
        synchronized (myIgnoredFiles) {
          for (VirtualFile file : notIgnored) {
            if (myIgnoredFiles.remove(file) != null) changed.add(file);
          }

          ignored.forEach((f, v) -> {
            if (myIgnoredFiles.put(f, v) != v) changed.add(f);
          });
        }

        // The project may have closed during the check; notifications are not touched then.
        if (project.isDisposed()) return;

        EditorNotifications notifications = EditorNotifications.getInstance(project);
        for (VirtualFile file : changed) {
          notifications.updateNotifications(file);
        }
      }
    });
  }

  /**
   * Each file ends up in exactly one of ignored or notIgnored, because every branch adds it to one
   * output and then moves on; notIgnored entries clear any earlier warning.
   */
  private static void calcIgnoredFiles(@NotNull Project project,
                                       VirtualFile @NotNull [] files,
                                       @NotNull Map<VirtualFile, IgnoreReason> ignored,
                                       @NotNull Set<VirtualFile> notIgnored) {
    FileTypeRegistry fileTypeRegistry = FileTypeRegistry.getInstance();

    for (VirtualFile file : files) {
      // Invalid or non-Go files count as not ignored, which removes a warning left from before a
      // rename or deletion.
      if (!file.isValid() || !fileTypeRegistry.isFileOfType(file, GoFileType.INSTANCE)) {
        notIgnored.add(file);
        continue;
      }

      PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
      if (!(psiFile instanceof GoFile) ||
          InjectedLanguageManager.getInstance(project).getInjectionHost(psiFile) != null) {
        notIgnored.add(file);
        continue;
      }

      Module module = GoUtil.module(psiFile);
      String fileName = file.getName();
      // For example, with the flag unset, a name like "_x.go" that fileToIgnore accepts gets
      // reason FILE_NAME_STARTS_WITH_UNDERSCORE; a name starting with neither prefix keeps a null
      // reason.
      if (GoUtil.fileToIgnore(fileName) &&
          !PropertiesComponent.getInstance().getBoolean(DO_NOT_SHOW_NOTIFICATION_ABOUT_IGNORE_BY_BUILD_TOOL, false)) {
        MatchingReason reason = null;
        if (fileName.startsWith("_")) {
          reason = MatchingReason.FILE_NAME_STARTS_WITH_UNDERSCORE;
        }
        else if (fileName.startsWith(".")) {
          reason = MatchingReason.FILE_NAME_STARTS_WITH_DOT;
        }
        // The cause element is the whole file, which makes the panel offer a rename action.
        MatchingResult resolveResult = MatchingResult.mismatch(reason).withCause(MatchingCause.FILE_NAME);
        ignored.put(file, new IgnoreReason(resolveResult, psiFile));
        continue;
      }

      // Without a module there is no target system to match against, so the file is treated as
      // included.
      if (module == null) {
        notIgnored.add(file);
        continue;
      }

      GoBuildMatcher buildMatcher = new GoBuildMatcher(GoTargetSystem.forModule(module));
      MatchingResult result = buildMatcher.inferMatchingResultForFile(psiFile);
      // Maps the mismatch cause to the element that triggered it: the first +build flag, the
      // go:build directive, the first C import, or the file itself. Any other cause leaves the
      // element null.
      if (!result.matches) {
        PsiElement cause = null;
        GoFile goFile = (GoFile)psiFile;
        if (result.cause == MatchingCause.PLUS_BUILD_DIRECTIVE) {
          cause = ContainerUtil.getFirstItem(goFile.getBuildFlagElements());
        }
        else if (result.cause == MatchingCause.GO_BUILD_DIRECTIVE) {
          cause = goFile.getGoBuildDirectiveElement();
        }
        else if (result.cause == MatchingCause.CGO_IMPORT) {
          cause = ContainerUtil.find(goFile.getImports(), spec -> spec.isCImport());
        }
        else if (result.cause == MatchingCause.FILE_NAME) {
          cause = goFile;
        }
        ignored.put(file, new IgnoreReason(result, cause));
      }
      else {
        notIgnored.add(file);
      }
    }
  }

  @Override
  public @Nullable Function<? super @NotNull FileEditor, ? extends @Nullable JComponent> collectNotificationData(@NotNull Project project,
                                                                                                                @NotNull VirtualFile file) {
    // Matches the constructor, which never fills myIgnoredFiles in unit-test mode.
    if (ApplicationManager.getApplication().isUnitTestMode()) return null;

    IgnoreReason ignoreReason = myIgnoredFiles.get(file);
    if (ignoreReason == null) return null;

    // The module is looked up again here; a file that no longer belongs to a module shows no panel
    // even if it is still cached.
    Module module = GoUtil.module(PsiManager.getInstance(project).findFile(file));
    if (module == null) return null;

    // The panel is built lazily for each editor showing the file.
    return (fileEditor) -> createMismatchedTargetPanel(project, module, file, fileEditor, ignoreReason);
  }

  @RequiresEdt
  private static @NotNull EditorNotificationPanel createMismatchedTargetPanel(@NotNull Project project,
                                                                             @NotNull Module module,
                                                                             @NotNull VirtualFile file,
                                                                             @NotNull FileEditor fileEditor,
                                                                             @NotNull IgnoreReason ignoreReason) {
    // Building Swing components must happen on the event dispatch thread.
    ThreadingAssertions.assertEventDispatchThread();
    EditorNotificationPanel panel = new EditorNotificationPanel(fileEditor, EditorNotificationPanel.Status.Warning);

    MatchingReason reason = ignoreReason.mismatchResult.reason;
    panel.setText(MatchingReason.mismatchMessage(reason, file.getName()));

    // Only a cgo mismatch gets the enable or disable cgo toggle.
    if (reason == MatchingReason.CGO) {
      addInvertCgoSupportAction(panel, module);
    }

    MatchingCause cause = ignoreReason.mismatchResult.cause;
    PsiElement causeElement = ignoreReason.cause;
    if (cause != null && causeElement != null) {
      // A file-name cause is fixed by renaming the file once it is writable; other causes only
      // navigate to the element, and only if it is Navigatable.
      if (cause == MatchingCause.FILE_NAME) {
        panel.createActionLabel(cause.fixMessage(), () -> {
          if (FileModificationService.getInstance().preparePsiElementsForWrite(causeElement)) {
            PsiElementRenameHandler.invoke(causeElement, project, causeElement, null);
          }
        });
      }
      else if (causeElement instanceof Navigatable) {
        panel.createActionLabel(cause.fixMessage(), () -> ((Navigatable)causeElement).navigate(true));
      }
    }

    // Every panel ends with a link to the module's build settings.
    panel.createActionLabel(GoBundle.message("go.notification.go.edit.project.settings.action.text"),
                            () -> GoModuleSettings.showModulesConfigurable(module));

    return panel;
  }

  private static void addInvertCgoSupportAction(EditorNotificationPanel panel, @NotNull Module module) {
    GoModuleSettings moduleSettings = GoModuleSettings.getInstance(module);
    ThreeState currentState = moduleSettings.getBuildTargetSettings().cgo;
    // With cgo left UNSURE, no toggle is offered, since there is no definite state to invert.
    if (currentState == ThreeState.UNSURE) return;

    // The inverse is captured when the panel is built, e.g. YES gives false and the label
    // "disable", so clicking writes NO.
    boolean newState = !currentState.toBoolean();

    @NlsContexts.LinkLabel String message = currentState == ThreeState.YES
                                            ? GoBundle.message("go.notification.disable.cgo.support.action.text")
                                            : GoBundle.message("go.notification.enable.cgo.support.action.text");
    panel.createActionLabel(message, () -> {
      modifyBuildTargetSettings(moduleSettings, settings -> {
        settings.cgo = ThreeState.fromBoolean(newState);
      });
    });
  }

  private static void modifyBuildTargetSettings(@NotNull GoModuleSettings moduleSettings,
                                                @NotNull Consumer<GoBuildTargetSettings> modifier) {
    GoBuildTargetSettings currentBuildTargetSettings = moduleSettings.getBuildTargetSettings();
    // The modifier edits a copy that then replaces the settings as a whole; when the copy fails
    // (null), nothing changes.
    GoBuildTargetSettings newBuildTargetSettings = XmlSerializerUtil.createCopy(currentBuildTargetSettings);
    if (newBuildTargetSettings == null) return;

    modifier.accept(newBuildTargetSettings);
    moduleSettings.setBuildTargetSettings(newBuildTargetSettings);
  }

  /**
   * Pairs the mismatch result with the element to act on; that element is null when the cause has
   * no matching element.
   */
  private static class IgnoreReason {
    private final @NotNull MatchingResult mismatchResult;
    private final @Nullable PsiElement cause;

    private IgnoreReason(@NotNull MatchingResult mismatchResult, @Nullable PsiElement cause) {
      this.mismatchResult = mismatchResult;
      this.cause = cause;
    }
  }
}
