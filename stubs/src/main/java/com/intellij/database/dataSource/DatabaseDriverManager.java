// Stand-in for the host platform: only what this project calls.
package com.intellij.database.dataSource;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The database drivers, one per id. */
@Service(Service.Level.APP)
public final class DatabaseDriverManager {
  private final Map<String, DatabaseDriver> drivers = new ConcurrentHashMap<>();

  public static DatabaseDriverManager getInstance() { return ApplicationManager.getApplication().getService(DatabaseDriverManager.class); }

  public DatabaseDriver getDriver(String id) { return drivers.computeIfAbsent(id, DatabaseDriver::new); }
}
