// Stand-in for the host platform: only what this project calls.
package com.intellij.database.dataSource;

/** A database driver known by its id. */
public class DatabaseDriver {
  private final String id;

  public DatabaseDriver(String id) { this.id = id; }

  public String getId() { return id; }

  /** A new data source using this driver. */
  public LocalDataSource createDataSource(String name) {
    LocalDataSource dataSource = new LocalDataSource(name == null ? id : name);
    dataSource.setDatabaseDriver(this);
    return dataSource;
  }
}
