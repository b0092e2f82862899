/*
 * A labelled combo box that chooses which Go module a scratch file is mapped to. It lists each
 * known module's import path and shows the file's current mapping as its text. When created, it
 * maps the file to the first module at once if any exist. Otherwise it listens for root and
 * workspace model changes and does the mapping the first time modules appear, then disconnects.
 * Picking an entry remaps the file through the scratch file service, and a real change also bumps
 * the registry's modification count and drops PSI caches. Every selection, changed or not,
 * restarts highlighting for the file.
 */
package com.selradex.playground.actions;

import com.selradex.i18n.GoBundle;
import com.selradex.playground.managers.GoPlaygroundEditorManager;
import com.selradex.vgo.imports.VgoScratchFileService;
import com.selradex.vgo.project.VgoModule;
import com.selradex.vgo.project.VgoModulesRegistry;
import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootEvent;
import com.intellij.openapi.roots.ModuleRootListener;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vcs.changes.committed.LabeledComboBoxAction;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.platform.backend.workspace.WorkspaceModelChangeListener;
import com.intellij.platform.backend.workspace.WorkspaceModelTopics;
import com.intellij.platform.workspace.storage.VersionedStorageChange;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBusConnection;

import java.util.Collection;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoScratchFileNotificationAction extends LabeledComboBoxAction implements DumbAware {
  /**
   * Supplies the editor, the scratch file and the disposable parent for the listeners;
   * SelectContextAction reads the file through it when clicked.
   */
  GoPlaygroundEditorManager myManager;

  public GoScratchFileNotificationAction(@NotNull GoPlaygroundEditorManager manager) {
    super(GoBundle.message("go.modules.scratch.file.notification.text"));
    myManager = manager;

    Project project = myManager.getEditor().getProject();
    if (project == null) return;
    // If modules already exist, the first one is chosen now and no listeners are registered at
    // all.
    if (selectContextIfAvailable(project, null)) return;
    // The connection is tied to the manager as its disposable, so it ends with the manager even if
    // no module ever appears.
    MessageBusConnection connection = project.getMessageBus().connect(manager);
    // Both listeners call the same method with the same connection. Whichever event first finds a
    // module does the selection and disconnects, which stops the other listener too.
    connection.subscribe(ModuleRootListener.TOPIC, new ModuleRootListener() {
      @Override
      public void rootsChanged(@NotNull ModuleRootEvent event) {
        selectContextIfAvailable(project, connection);
      }
    });
    connection.subscribe(WorkspaceModelTopics.CHANGED, new WorkspaceModelChangeListener() {
      @Override
      public void changed(@NotNull VersionedStorageChange event) {
        selectContextIfAvailable(project, connection);
      }
    });
  }

  /**
   * Returns whether a module was found. The constructor uses a true result to skip subscribing,
   * while the listeners pass their connection so it closes after the first success.
   */
  private boolean selectContextIfAvailable(@NotNull Project project, @Nullable MessageBusConnection connection) {
    String[] availableContexts = getImportPaths(project);
    if (availableContexts.length == 0) return false;

    // Takes the first module in registry order; with modules a and b, the file is mapped to a.
    selectContext(project, myManager.getFile(), availableContexts[0]);
    if (connection != null) connection.disconnect();
    return true;
  }

  @Override
  public @NotNull ActionUpdateThread getActionUpdateThread() {
    return ActionUpdateThread.BGT;
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    super.update(e);

    Project project = e.getProject();
    if (project == null) return;
    VirtualFile file = myManager.getFile();
    // The label comes from the service's current mapping, so it also reflects selections made by
    // the listeners, not only clicks in the popup.
    @NlsSafe String path = VgoScratchFileService.getInstance(project).getImportPath(file);
    e.getPresentation().setText(path);
  }

  @Override
  protected @NotNull DefaultActionGroup createPopupActionGroup(@NotNull JComponent button, @NotNull DataContext context) {
    Project project = myManager.getEditor().getProject();
    DefaultActionGroup actionGroup = new DefaultActionGroup();
    // Without a project the popup is shown empty.
    if (project == null) return actionGroup;
    String[] paths = getImportPaths(project);
    // One entry per import path, in the same order getImportPaths returns them.
    actionGroup.addAll(ContainerUtil.map(paths, p -> new SelectContextAction(p)));
    return actionGroup;
  }

  @NlsSafe
  private static String[] getImportPaths(@NotNull Project project) {
    Collection<VgoModule> modules = VgoModulesRegistry.getInstance(project).getModules();
    // An empty registry gives an empty array, which selectContextIfAvailable treats as nothing to
    // select.
    return ContainerUtil.map2Array(modules, ArrayUtil.EMPTY_STRING_ARRAY, VgoModule::getImportPath);
  }

  private static void selectContext(@NotNull Project project, @NotNull final VirtualFile file, @NotNull final String context) {
    VgoScratchFileService service = VgoScratchFileService.getInstance(project);
    // Remapping and cache invalidation happen only when the path differs. Choosing the current
    // module again just re-runs highlighting.
    if (!StringUtil.equals(context, service.getImportPath(file))) {
      service.mapToModule(file, context);
      dropCaches(project);
    }

    // Highlighting restarts only if a PSI file is found for the scratch file; the string passed
    // along names this caller.
    PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    if (psiFile != null) {
      DaemonCodeAnalyzer.getInstance(project).restart(psiFile, "GoScratchFileNotificationAction.selectContext");
    }
  }

  private static void dropCaches(@NotNull Project project) {
    // Marks the registry as modified so values keyed on its count are recomputed. PSI caches are
    // then dropped later on the write thread.
    VgoModulesRegistry.getInstance(project).incModificationCount();
    ApplicationManager.getApplication().invokeLaterOnWriteThread(() -> PsiManager.getInstance(project).dropPsiCaches());
  }

  /**
   * An inner, non-static class, so it can reach myManager and read the scratch file at click time.
   */
  private class SelectContextAction extends DumbAwareAction {
    @NlsSafe
    private final String contextName;

    SelectContextAction(@NlsSafe String contextName) {
      super(contextName,
            GoBundle.message("go.playground.actions.go.context.description.prefix") + " " + contextName,
            null);
      this.contextName = contextName;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      Project project = e.getProject();
      if (project == null) return;
      VirtualFile file = myManager.getFile();
      // Uses the project from the event and the file the manager holds at the moment of the click.
      selectContext(project, file, contextName);
    }
  }
}
