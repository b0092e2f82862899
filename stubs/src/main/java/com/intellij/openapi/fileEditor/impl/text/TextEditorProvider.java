// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.fileEditor.impl.text;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Map;
import java.util.WeakHashMap;
import javax.swing.JComponent;
import javax.swing.JPanel;

/** Makes text editors of files: an editor of the file's document, and the text editor that holds an editor. */
public class TextEditorProvider implements FileEditorProvider {
  private static final TextEditorProvider INSTANCE = new TextEditorProvider();
  private final Map<Editor, TextEditor> myTextEditors = new WeakHashMap<>();

  public static TextEditorProvider getInstance() {
    return INSTANCE;
  }

  @Override
  public boolean accept(Project project, VirtualFile file) {
    return !file.isDirectory() && !file.getFileType().isBinary();
  }

  @Override
  public FileEditor createEditor(Project project, VirtualFile file) {
    Document document = FileDocumentManager.getInstance().getDocument(file);
    Editor editor = EditorFactory.getInstance().createEditor(document, project);
    return textEditor(editor, file);
  }

  /** The text editor that holds the editor (one is made the first time). */
  public TextEditor getTextEditor(Editor editor) {
    return textEditor(editor, FileDocumentManager.getInstance().getFile(editor.getDocument()));
  }

  @Override
  public String getEditorTypeId() {
    return "text-editor";
  }

  private synchronized TextEditor textEditor(Editor editor, VirtualFile file) {
    return myTextEditors.computeIfAbsent(editor, e -> new PlainTextEditor(e, file));
  }

  private static final class PlainTextEditor extends UserDataHolderBase implements TextEditor {
    private final Editor myEditor;
    private final VirtualFile myFile;
    private final JPanel myComponent = new JPanel();

    private PlainTextEditor(Editor editor, VirtualFile file) {
      myEditor = editor;
      myFile = file;
    }

    @Override public Editor getEditor() { return myEditor; }
    @Override public VirtualFile getFile() { return myFile; }
    /**
     * The component is an empty panel that never shows the editor, unlike the platform's text
     * editor, whose component holds the editor for display.
     */
    @Override public JComponent getComponent() { return myComponent; }
    @Override public String getName() { return "Text"; }
    @Override public void dispose() { EditorFactory.getInstance().releaseEditor(myEditor); }
  }
}
