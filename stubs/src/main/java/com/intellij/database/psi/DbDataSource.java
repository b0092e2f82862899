// Stand-in for the host platform: only what this project calls.
package com.intellij.database.psi;

/** A data source of the project's database view. */
public interface DbDataSource {
  String getName();

  /** The data source's own settings, or null. */
  Object getDelegate();
}
