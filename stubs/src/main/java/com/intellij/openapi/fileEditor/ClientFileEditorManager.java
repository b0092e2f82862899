// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.fileEditor;

import com.intellij.codeWithMe.ClientId;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/** The file editors of one client; knows which client an editor was opened for. */
public final class ClientFileEditorManager {
  private static final Map<FileEditor, ClientId> owners = Collections.synchronizedMap(new WeakHashMap<>());

  private ClientFileEditorManager() { }

  /** Records that [editor] was opened for [clientId]. */
  public static void assignClientId(FileEditor editor, ClientId clientId) { owners.put(editor, clientId); }

  /** The client [editor] was opened for, or null when none was recorded. */
  public static ClientId getClientId(FileEditor editor) { return owners.get(editor); }
}
