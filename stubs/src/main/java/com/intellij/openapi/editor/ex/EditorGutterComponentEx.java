// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor.ex;

import com.intellij.codeInsight.daemon.GutterMark;
import com.intellij.openapi.editor.Editor;

import javax.swing.JComponent;
import java.util.List;

/** An editor's gutter; the gutter UI is not rebuilt. */
public abstract class EditorGutterComponentEx extends JComponent {
  public abstract Editor getEditor();

  /** What the gutter shows on that line. */
  public abstract List<GutterMark> getGutterRenderers(int line);
}
