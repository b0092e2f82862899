// Stand-in for the host platform: only what this project calls.
package com.intellij.xdebugger;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.vfs.VirtualFile;

/** Makes source positions. */
public class XDebuggerUtil {
  private static final XDebuggerUtil INSTANCE = new XDebuggerUtil();

  public static XDebuggerUtil getInstance() { return INSTANCE; }

  /** The start of the 0-based line of the file; null when the file is missing or has no such line. */
  public XSourcePosition createPosition(VirtualFile file, int line) {
    Document document = file == null || !file.isValid() ? null : FileDocumentManager.getInstance().getDocument(file);
    if (document == null || line < 0 || line >= Math.max(document.getLineCount(), 1)) return null;
    int offset = document.getLineCount() == 0 ? 0 : document.getLineStartOffset(line);
    return new XSourcePosition() {
      @Override public int getLine() { return line; }
      @Override public int getOffset() { return offset; }
      @Override public VirtualFile getFile() { return file; }
      @Override public String toString() { return file.getPath() + ":" + (line + 1); }
    };
  }
}
