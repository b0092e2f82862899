// Stand-in for the host platform: only what this project calls.
package com.intellij.database.view.ui;

import com.intellij.database.psi.DbDataSource;
import com.intellij.openapi.project.Project;

/** The data source dialog: with no IDE frame, the data source is added to the project's data sources. */
public final class DataSourceManagerDialog {
  private DataSourceManagerDialog() { }

  public static void showDialog(Project project, DbDataSource dataSource, Object selection) {
    if (project != null && dataSource != null) com.intellij.database.psi.DbPsiFacade.getInstance(project).addDataSource(dataSource);
  }
}
