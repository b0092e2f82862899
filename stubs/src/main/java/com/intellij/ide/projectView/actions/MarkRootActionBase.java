// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.projectView.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Marks the selected folders of a module as some kind of root: available where {@link #isEnabled} accepts the selection
 * made of the event's files; here the folders are marked as source roots of the module.
 */
public abstract class MarkRootActionBase extends DumbAwareAction {
  /** The folders an action works on. */
  public static final class RootsSelection {
    public final List<VirtualFile> mySelectedRoots = new ArrayList<>();
    public final List<VirtualFile> mySelectedDirectories = new ArrayList<>();
    public boolean myHaveSelectedFilesUnderSourceRoots;

    public boolean isEmpty() { return mySelectedRoots.isEmpty() && mySelectedDirectories.isEmpty(); }
  }

  /** Whether the action can mark the selection; there must be something selected. */
  protected boolean isEnabled(RootsSelection selection, Module module) {
    return !selection.isEmpty();
  }

  @Override
  public void update(AnActionEvent e) {
    Module module = getModule(e);
    e.getPresentation().setEnabledAndVisible(module != null && isEnabled(getSelection(e, module), module));
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    Module module = getModule(e);
    if (module == null) return;
    for (VirtualFile folder : getSelection(e, module).mySelectedDirectories) ModuleRootManager.getInstance(module).addSourceRoot(folder);
  }

  /** The module of the event's first file. */
  private static Module getModule(AnActionEvent e) {
    VirtualFile[] files = e.getData(CommonDataKeys.VIRTUAL_FILE_ARRAY);
    return files == null || files.length == 0 || e.getProject() == null ? null : ModuleUtilCore.findModuleForFile(files[0], e.getProject());
  }

  /** The event's folders: those that are source roots already, and the others. */
  private static RootsSelection getSelection(AnActionEvent e, Module module) {
    RootsSelection selection = new RootsSelection();
    VirtualFile[] roots = ModuleRootManager.getInstance(module).getSourceRoots();
    for (VirtualFile file : e.getData(CommonDataKeys.VIRTUAL_FILE_ARRAY)) {
      if (!file.isDirectory()) continue;
      if (List.of(roots).contains(file)) {
        selection.mySelectedRoots.add(file);
        continue;
      }
      selection.mySelectedDirectories.add(file);
      for (VirtualFile root : roots) if (VfsUtilCore.isAncestor(root, file, false)) selection.myHaveSelectedFilesUnderSourceRoots = true;
    }
    return selection;
  }
}
