// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.fileEditor;

/** Opens files in editors; the editors are the IDE UI's, not rebuilt here. */
public abstract class FileEditorManager {
  private static final java.util.Map<com.intellij.openapi.project.Project, FileEditorManager> INSTANCES = new java.util.concurrent.ConcurrentHashMap<>();

  public static FileEditorManager getInstance(com.intellij.openapi.project.Project project) {
    return INSTANCES.computeIfAbsent(project, p -> {
      FileEditorManager manager = new FileEditorManager() { };
      manager.myProject = p;
      return manager;
    });
  }

  private com.intellij.openapi.project.Project myProject;
  private final java.util.Set<com.intellij.openapi.vfs.VirtualFile> myOpen = new java.util.concurrent.CopyOnWriteArraySet<>();

  public com.intellij.openapi.project.Project getProject() { return myProject; }

  /** The files opened in editors. */
  public com.intellij.openapi.vfs.VirtualFile[] getOpenFiles() { return myOpen.toArray(com.intellij.openapi.vfs.VirtualFile[]::new); }

  /** The files selected in editors: those opened, as each was selected when it was opened. */
  public com.intellij.openapi.vfs.VirtualFile[] getSelectedFiles() { return getOpenFiles(); }

  /** The editor with the focus; no editor UI is open here, so there is none. */
  public com.intellij.openapi.editor.Editor getSelectedTextEditor() { return null; }

  /** The editor selected in the editor area; no editor area is shown, so none. */
  public FileEditor getSelectedEditor() { return null; }

  /** Opens the file in an editor, telling the project's listeners; there is no editor UI here, so the result is no editor. */
  public FileEditor[] openFile(com.intellij.openapi.vfs.VirtualFile file, boolean focusEditor) {
    if (myOpen.add(file)) myProject.getMessageBus().syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER).fileOpened(this, file);
    return new FileEditor[0];
  }

  /** Opens the file in a text editor; the editor UI is not here, so none opens. */
  public com.intellij.openapi.editor.Editor openTextEditor(OpenFileDescriptor descriptor, boolean focusEditor) { return null; }
}
