// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.macro;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.vfs.VirtualFile;

/** $FileDir$: the folder of the file of the context. */
public class FileDirMacro extends Macro {
  @Override public String getName() { return "FileDir"; }

  @Override public String getDescription() { return "The directory of the current file"; }

  @Override
  public String expand(DataContext dataContext) {
    VirtualFile file = CommonDataKeys.VIRTUAL_FILE.getData(dataContext);
    VirtualFile dir = file == null ? null : file.isDirectory() ? file : file.getParent();
    return dir != null ? dir.getPath() : null;
  }
}
