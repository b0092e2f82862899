// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.messages.Topic;

import java.util.EventListener;

/** Hears of documents loaded again from their files. */
public interface FileDocumentManagerListener extends EventListener {
  Topic<FileDocumentManagerListener> TOPIC = new Topic<>("file document operations", FileDocumentManagerListener.class);

  default void fileContentReloaded(VirtualFile file, Document document) { }
}
