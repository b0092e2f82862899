// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Makes editors of documents: the editor UI is not rebuilt, so an editor is its document, project and caret. */
public final class EditorFactory {
  private static final EditorFactory INSTANCE = new EditorFactory();
  private final List<Editor> myEditors = new CopyOnWriteArrayList<>();

  private final com.intellij.openapi.editor.event.EditorEventMulticaster myEventMulticaster = new com.intellij.openapi.editor.event.EditorEventMulticaster();

  public com.intellij.openapi.editor.event.EditorEventMulticaster getEventMulticaster() {
    return myEventMulticaster;
  }

  public static EditorFactory getInstance() {
    return INSTANCE;
  }

  public Editor createEditor(Document document, Project project) {
    Editor editor = new PlainEditor(document, project);
    myEditors.add(editor);
    return editor;
  }

  /** An editor of the file's document; the stand-in's editors are all alike, whatever their kind. */
  public Editor createEditor(Document document, Project project, com.intellij.openapi.vfs.VirtualFile file, boolean isViewer, EditorKind kind) {
    return createEditor(document, project);
  }

  /** The editors made and not released yet. */
  public Editor[] getAllEditors() {
    return myEditors.toArray(new Editor[0]);
  }

  /** A read-only editor of the document; the stand-in's editors are all alike, whatever their kind. */
  public Editor createViewer(Document document, Project project, EditorKind kind) {
    return createEditor(document, project);
  }

  public Document createDocument(CharSequence text) {
    return new com.intellij.openapi.editor.impl.DocumentImpl(text);
  }

  public void releaseEditor(Editor editor) {
    myEditors.remove(editor);
  }

  private static final class PlainEditor extends UserDataHolderBase implements EditorEx, CaretModel {
    private final Document myDocument;
    private final Project myProject;
    private int myOffset;

    private PlainEditor(Document document, Project project) {
      myDocument = document;
      myProject = project;
    }

    @Override public Document getDocument() { return myDocument; }
    @Override public Project getProject() { return myProject; }
    @Override public CaretModel getCaretModel() { return this; }
    @Override public int getOffset() { return myOffset; }
    @Override public void moveToOffset(int offset) { myOffset = offset; }
  }
}
