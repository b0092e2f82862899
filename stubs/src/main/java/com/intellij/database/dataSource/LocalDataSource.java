// Stand-in for the host platform: only what this project calls.
package com.intellij.database.dataSource;

import com.intellij.database.psi.DbDataSource;

/** A data source configured on this machine, with its driver. */
public class LocalDataSource implements DbDataSource {
  private final String name;
  private DatabaseDriver databaseDriver;

  public LocalDataSource(String name) { this.name = name; }

  @Override public String getName() { return name; }

  @Override public Object getDelegate() { return this; }

  public DatabaseDriver getDatabaseDriver() { return databaseDriver; }

  public void setDatabaseDriver(DatabaseDriver databaseDriver) { this.databaseDriver = databaseDriver; }
}
