// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.ui;

import com.intellij.openapi.project.Project;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import javax.swing.JComponent;

/** Holds the components shown on another side, so that they count as shown here (one holder per project). */
public final class ShowingContainer {
  private static final Map<Project, ShowingContainer> CONTAINERS = new WeakHashMap<>();
  private static final ShowingContainer NO_PROJECT = new ShowingContainer();
  private final Set<JComponent> components = new CopyOnWriteArraySet<>();

  public static synchronized ShowingContainer getInstance(Project project) {
    return project == null ? NO_PROJECT : CONTAINERS.computeIfAbsent(project, p -> new ShowingContainer());
  }

  public void add(JComponent component) { components.add(component); }

  public void remove(JComponent component) { components.remove(component); }

  public boolean contains(JComponent component) { return components.contains(component); }
}
