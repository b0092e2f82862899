// Stand-in for the host platform: only what this project calls.
package com.intellij.database.view;

import com.intellij.database.psi.DbDataSource;

/** There is no database view to navigate in: nothing is shown. */
public final class DbNavigationUtils {
  private DbNavigationUtils() { }

  public static boolean navigateToSource(DbDataSource dataSource, boolean requestFocus) { return false; }
}
