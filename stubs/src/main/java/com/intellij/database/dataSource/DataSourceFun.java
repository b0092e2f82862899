// Stand-in for the host platform: only what this project calls.
package com.intellij.database.dataSource;

import com.intellij.database.psi.DbDataSource;

public final class DataSourceFun {
  private DataSourceFun() { }

  /** The local data source behind a data source, or null when it has none. */
  public static LocalDataSource getLocalDataSource(DbDataSource dataSource) {
    return dataSource.getDelegate() instanceof LocalDataSource local ? local : null;
  }
}
