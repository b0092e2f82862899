// Stand-in for the host platform: only what this project calls.
package com.intellij.database.psi;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The project's data sources: those added. */
@Service(Service.Level.PROJECT)
public final class DbPsiFacade {
  private final List<DbDataSource> dataSources = new CopyOnWriteArrayList<>();

  public static DbPsiFacade getInstance(Project project) { return project.getService(DbPsiFacade.class); }

  public List<DbDataSource> getDataSources() { return List.copyOf(dataSources); }

  public void addDataSource(DbDataSource dataSource) { dataSources.add(dataSource); }
}
