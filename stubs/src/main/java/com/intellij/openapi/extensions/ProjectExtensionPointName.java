// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.extensions;

import com.intellij.idea.PluginDescriptors;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

/** An extension point whose extensions are made for a project. */
public final class ProjectExtensionPointName<T> {
  private final String name;

  public ProjectExtensionPointName(String name) { this.name = name; }

  @SuppressWarnings("unchecked")
  public List<T> getExtensions(Project project) {
    List<T> result = new ArrayList<>();
    for (PluginDescriptors.Registration r : PluginDescriptors.registrations(name)) {
      Object o = PluginDescriptors.instance(r, project);
      if (o != null) result.add((T)o);
    }
    return result;
  }

  /** The extension of exactly that class; fails when none is registered. */
  public <V extends T> V findExtensionOrFail(Class<V> instanceOf, Project project) {
    for (T extension : getExtensions(project)) {
      if (extension.getClass() == instanceOf) return instanceOf.cast(extension);
    }
    throw new IllegalArgumentException("could not find extension implementation " + instanceOf.getName() + " of " + name);
  }
}
