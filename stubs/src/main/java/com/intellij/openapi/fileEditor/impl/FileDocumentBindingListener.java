// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.messages.Topic;

/** Told when a document gets bound to another file (or to none). */
public interface FileDocumentBindingListener {
  Topic<FileDocumentBindingListener> TOPIC = new Topic<>(FileDocumentBindingListener.class);

  void fileDocumentBindingChanged(Document document, VirtualFile oldFile, VirtualFile file);
}
