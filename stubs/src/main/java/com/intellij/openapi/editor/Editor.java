// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;

/** The editor UI is not rebuilt: an editor is its document, a caret and a project. */
public interface Editor extends UserDataHolder {
  Document getDocument();

  Project getProject();

  CaretModel getCaretModel();

  /** The editor's settings, kept in its user data. */
  default EditorSettings getSettings() {
    synchronized (this) {
      EditorSettings settings = getUserData(EditorSettingsKey.KEY);
      if (settings == null) putUserData(EditorSettingsKey.KEY, settings = new EditorSettings());
      return settings;
    }
  }

  /** The editor's scrolling; there is no view here, so it scrolls nothing. */
  default ScrollingModel getScrollingModel() { return new ScrollingModel() { }; }

  default boolean isViewer() { return false; }

  /** The colour scheme the editor shows its text in: the global one. */
  default com.intellij.openapi.editor.colors.EditorColorsScheme getColorsScheme() {
    return com.intellij.openapi.editor.colors.EditorColorsManager.getInstance().getGlobalScheme();
  }

  /** The line and column of an offset of the document. */
  default LogicalPosition offsetToLogicalPosition(int offset) {
    Document document = getDocument();
    int line = document.getLineNumber(offset);
    return new LogicalPosition(line, offset - document.getLineStartOffset(line));
  }

  default VisualPosition offsetToVisualPosition(int offset) {
    LogicalPosition position = offsetToLogicalPosition(offset);
    return new VisualPosition(position.line, position.column);
  }

  default boolean isDisposed() { return false; }

  /** With no folding or soft wraps here, a visual position is the logical one. */
  default LogicalPosition visualToLogicalPosition(VisualPosition position) { return new LogicalPosition(position.line, position.column); }

  default javax.swing.JComponent getComponent() { return new javax.swing.JPanel(); }

  default javax.swing.JComponent getContentComponent() { return getComponent(); }

  /** The editor's highlighters, kept in its user data. */
  default com.intellij.openapi.editor.markup.MarkupModel getMarkupModel() {
    synchronized (this) {
      var m = getUserData(com.intellij.openapi.editor.impl.MarkupModelImpl.KEY);
      if (m == null) putUserData(com.intellij.openapi.editor.impl.MarkupModelImpl.KEY, m = new com.intellij.openapi.editor.impl.MarkupModelImpl());
      return m;
    }
  }

  /** The editor's selection, kept in its user data. */
  default SelectionModel getSelectionModel() {
    synchronized (this) {
      com.intellij.openapi.util.Key<SelectionModel> key = SelectionModelKey.KEY;
      SelectionModel m = getUserData(key);
      if (m == null) putUserData(key, m = new SelectionModel(this));
      return m;
    }
  }

  /** The height of a line: the height of the editor component's font. */
  default int getLineHeight() {
    javax.swing.JComponent c = getContentComponent();
    return c.getFontMetrics(c.getFont()).getHeight();
  }

  /** The top of a visual line: one line height per line above it (nothing is folded or wrapped here). */
  default int visualLineToY(int visualLine) { return visualLine * getLineHeight(); }

  /** The editor's inlays, kept in its user data. */
  default InlayModel getInlayModel() {
    synchronized (this) {
      InlayModel m = getUserData(InlayModelKey.KEY);
      if (m == null) putUserData(InlayModelKey.KEY, m = new com.intellij.openapi.editor.impl.InlayModelImpl(this));
      return m;
    }
  }

  final class InlayModelKey {
    static final com.intellij.openapi.util.Key<InlayModel> KEY = com.intellij.openapi.util.Key.create("editor.inlay.model");

    private InlayModelKey() {}
  }

  final class EditorSettingsKey {
    static final com.intellij.openapi.util.Key<EditorSettings> KEY = com.intellij.openapi.util.Key.create("Editor.settings");

    private EditorSettingsKey() {}
  }

  /** Where an editor keeps its selection model. */
  final class SelectionModelKey {
    static final com.intellij.openapi.util.Key<SelectionModel> KEY = com.intellij.openapi.util.Key.create("editor.selection.model");

    private SelectionModelKey() {}
  }
}
