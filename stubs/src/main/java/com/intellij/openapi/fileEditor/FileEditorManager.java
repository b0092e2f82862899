// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.fileEditor;

/** Opens files in editors; the editors are the IDE UI's, not rebuilt here. */
public abstract class FileEditorManager {
  private static final java.util.Map<com.intellij.openapi.project.Project, FileEditorManager> INSTANCES = new java.util.concurrent.ConcurrentHashMap<>();

  public static FileEditorManager getInstance(com.intellij.openapi.project.Project project) {
    return INSTANCES.computeIfAbsent(project, p -> new FileEditorManager() { });
  }

  /** The editor with the focus; no editor UI is open here, so there is none. */
  public com.intellij.openapi.editor.Editor getSelectedTextEditor() { return null; }
}
