// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.hints.codeVision;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Key;

/** The document stamp an editor's code vision was last computed at; cleared, the code vision is computed again. */
public final class ModificationStampUtil {
  private static final Key<Long> STAMP = Key.create("code.vision.modification.stamp");

  private ModificationStampUtil() { }

  public static Long getModificationStamp(Editor editor) {
    return editor.getUserData(STAMP);
  }

  public static void setModificationStamp(Editor editor, long stamp) {
    editor.putUserData(STAMP, stamp);
  }

  public static void clearModificationStamp(Editor editor) {
    editor.putUserData(STAMP, null);
  }
}
