// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The tool windows of a project by id: those registered with it (there is no IDE frame that adds any by itself).
 * A descriptor may register a project service that takes its place.
 */
public class ToolWindowManager {
  private static final Map<Project, ToolWindowManager> managers = new WeakHashMap<>();
  private final Map<String, ToolWindow> toolWindows = new LinkedHashMap<>();

  public static ToolWindowManager getInstance(Project project) {
    ToolWindowManager registered = project.getService(ToolWindowManager.class);
    if (registered != null) return registered;
    synchronized (managers) {
      return managers.computeIfAbsent(project, p -> new ToolWindowManager());
    }
  }

  public synchronized void registerToolWindow(ToolWindow toolWindow) { toolWindows.put(toolWindow.getId(), toolWindow); }

  public synchronized String[] getToolWindowIds() { return toolWindows.keySet().toArray(new String[0]); }

  public synchronized ToolWindow getToolWindow(String id) { return id == null ? null : toolWindows.get(id); }
}
