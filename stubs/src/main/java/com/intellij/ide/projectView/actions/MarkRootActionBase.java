// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.projectView.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;

/** Marks the selected folders of a module as some kind of root. */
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
  public void actionPerformed(AnActionEvent e) { }
}
