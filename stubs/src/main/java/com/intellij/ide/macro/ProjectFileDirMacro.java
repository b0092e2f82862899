// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.macro;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;

/** $ProjectFileDir$: the folder of the project of the context. */
public class ProjectFileDirMacro extends Macro {
  @Override public String getName() { return "ProjectFileDir"; }

  @Override public String getDescription() { return "The directory of the project"; }

  @Override
  public String expand(DataContext dataContext) {
    Project project = CommonDataKeys.PROJECT.getData(dataContext);
    return project != null ? project.getBasePath() : null;
  }
}
