// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.impl.ModuleImpl;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

/** The roots of a module: its content root folder. */
public class ModuleRootManager {
  private final Module module;

  protected ModuleRootManager(Module module) { this.module = module; }

  public static ModuleRootManager getInstance(Module module) { return new ModuleRootManager(module); }

  public Module getModule() { return module; }

  public VirtualFile[] getContentRoots() {
    if (!(module instanceof ModuleImpl m) || m.getContentRootPath() == null) return VirtualFile.EMPTY_ARRAY;
    VirtualFile root = LocalFileSystem.getInstance().refreshAndFindFileByPath(m.getContentRootPath().toString());
    return root == null ? VirtualFile.EMPTY_ARRAY : new VirtualFile[]{root};
  }
}
