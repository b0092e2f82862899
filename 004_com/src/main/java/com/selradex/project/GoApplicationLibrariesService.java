/*
 * Application-level GOPATH service kept in goLibraries.xml. Because its libraries apply to every
 * project, each change is reported as a roots change of all open projects through the base class's
 * notification.
 */
package com.selradex.project;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/** The global GOPATH: library folders the user set for every project. */
@State(name = "GoLibraries", storages = @Storage("goLibraries.xml"))
@Service(Service.Level.APP)
public final class GoApplicationLibrariesService extends GoLibrariesService<GoLibrariesState> {
  public GoApplicationLibrariesService() {
    super(new GoLibrariesState());
  }

  public static GoApplicationLibrariesService getInstance() {
    return ApplicationManager.getApplication().getService(GoApplicationLibrariesService.class);
  }

  /** The existing folders of the global GOPATH. */
  public static @NotNull Collection<VirtualFile> getUserDefinedLibraries() {
    return getInstance().getLibraryRoots();
  }

  @Override
  protected Project @NotNull [] getProjectsToNotify() {
    // All open projects, since this state is tied to none of them; the base class skips any that
    // are null or disposed.
    return ProjectManager.getInstance().getOpenProjects();
  }
}
