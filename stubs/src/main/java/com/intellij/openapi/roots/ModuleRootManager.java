// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.impl.ModuleImpl;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Set;

/** The roots of a module: its content root folder, and the folders marked as its source roots. */
public class ModuleRootManager {
  private static final Key<Set<VirtualFile>> SOURCE_ROOTS = Key.create("ModuleRootManager.sourceRoots");
  private final Module module;

  protected ModuleRootManager(Module module) { this.module = module; }

  public static ModuleRootManager getInstance(Module module) { return new ModuleRootManager(module); }

  public Module getModule() { return module; }

  public VirtualFile[] getContentRoots() {
    if (!(module instanceof ModuleImpl m) || m.getContentRootPath() == null) return VirtualFile.EMPTY_ARRAY;
    VirtualFile root = LocalFileSystem.getInstance().refreshAndFindFileByPath(m.getContentRootPath().toString());
    return root == null ? VirtualFile.EMPTY_ARRAY : new VirtualFile[]{root};
  }

  /** The folders marked as the module's source roots. */
  public VirtualFile[] getSourceRoots() { return sourceRoots().toArray(VirtualFile.EMPTY_ARRAY); }

  /** Marks the folder as a source root of the module. */
  public void addSourceRoot(VirtualFile folder) { sourceRoots().add(folder); }

  private Set<VirtualFile> sourceRoots() {
    synchronized (module) {
      Set<VirtualFile> roots = module.getUserData(SOURCE_ROOTS);
      if (roots == null) module.putUserData(SOURCE_ROOTS, roots = new java.util.LinkedHashSet<>());
      return roots;
    }
  }
}
