// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.testFramework.LightVirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/** One document per file, loaded from its text (line separators made \n); saving writes it back. */
public class FileDocumentManager {
  private static final FileDocumentManager INSTANCE = new FileDocumentManager();
  private static final Key<VirtualFile> FILE_KEY = Key.create("FileDocumentManager.file");
  private static final Key<Long> SAVED_STAMP_KEY = Key.create("FileDocumentManager.savedStamp");
  private static final Key<String> LINE_SEPARATOR_KEY = Key.create("FileDocumentManager.lineSeparator");
  private static final Key<Long> FILE_STAMP_KEY = Key.create("FileDocumentManager.fileStamp");

  private final Map<VirtualFile, Document> myDocuments = new WeakHashMap<>();

  public static @NotNull FileDocumentManager getInstance() {
    return INSTANCE;
  }

  public synchronized @Nullable Document getDocument(@NotNull VirtualFile file) {
    Document doc = myDocuments.get(file);
    if (doc != null) {
      // a file changed on disk while its document has no unsaved changes: the document follows the disk
      Long fileStamp = doc.getUserData(FILE_STAMP_KEY);
      if (!isDocumentUnsaved(doc) && fileStamp != null && fileStamp != file.getModificationStamp() && file.isValid()) {
        reloadFromDisk(doc);
      }
      return doc;
    }
    // Only directories, invalid files and read failures give null here, while the platform's
    // manager also gives null for binary file types.
    if (file.isDirectory() || !file.isValid()) return null;
    String text;
    try {
      text = file instanceof LightVirtualFile light ? light.getContent().toString() : new String(file.contentsToByteArray(), file.getCharset());
    }
    catch (IOException e) {
      return null;
    }
    String separator = text.contains("\r\n") ? "\r\n" : text.contains("\r") ? "\r" : "\n";
    text = text.replace("\r\n", "\n").replace('\r', '\n');
    doc = new DocumentImpl(text);
    doc.putUserData(FILE_KEY, file);
    doc.putUserData(SAVED_STAMP_KEY, doc.getModificationStamp());
    doc.putUserData(LINE_SEPARATOR_KEY, separator);
    doc.putUserData(FILE_STAMP_KEY, file.getModificationStamp());
    if (!file.isWritable()) doc.setReadOnly(true);
    myDocuments.put(file, doc);
    return doc;
  }

  public synchronized @Nullable Document getCachedDocument(@NotNull VirtualFile file) {
    return myDocuments.get(file);
  }

  public @Nullable VirtualFile getFile(@NotNull Document document) {
    return document.getUserData(FILE_KEY);
  }

  public void saveDocument(@NotNull Document document) {
    VirtualFile file = getFile(document);
    // Saves without asking FileDocumentSynchronizationVetoer extensions or telling listeners,
    // which the platform's manager does.
    if (file == null || !file.isValid() || !isDocumentUnsaved(document)) return;
    String separator = getLineSeparator(file, null);
    String text = document.getText();
    if (!separator.equals("\n")) text = text.replace("\n", separator);
    try {
      if (file instanceof LightVirtualFile light) light.setContent(this, text, false);
      else file.setBinaryContent(text.getBytes(file.getCharset()));
      document.putUserData(SAVED_STAMP_KEY, document.getModificationStamp());
      document.putUserData(FILE_STAMP_KEY, file.getModificationStamp());
    }
    catch (IOException e) {
      throw new RuntimeException("cannot save " + file.getPath(), e);
    }
  }

  public void saveDocumentAsIs(@NotNull Document document) {
    // Here saveDocument never strips trailing spaces, so both calls write the same text.
    saveDocument(document);
  }

  public synchronized void saveAllDocuments() {
    for (Document d : new ArrayList<>(myDocuments.values())) saveDocument(d);
  }

  public boolean isDocumentUnsaved(@NotNull Document document) {
    Long saved = document.getUserData(SAVED_STAMP_KEY);
    return saved == null || saved != document.getModificationStamp();
  }

  public boolean isFileModified(@NotNull VirtualFile file) {
    Document doc = getCachedDocument(file);
    return doc != null && isDocumentUnsaved(doc);
  }

  public synchronized Document @NotNull [] getUnsavedDocuments() {
    List<Document> result = new ArrayList<>();
    for (Document d : myDocuments.values()) if (isDocumentUnsaved(d)) result.add(d);
    return result.toArray(Document.EMPTY_ARRAY);
  }

  /** Drops unsaved changes: the document gets the file's text again. */
  public void reloadFromDisk(@NotNull Document document) {
    VirtualFile file = getFile(document);
    if (file == null) return;
    try {
      String text = new String(file.contentsToByteArray(), file.getCharset()).replace("\r\n", "\n").replace('\r', '\n');
      // No FileDocumentManagerListener hears of the reload here, unlike in the platform's manager.
      document.setText(text);
      document.putUserData(SAVED_STAMP_KEY, document.getModificationStamp());
      document.putUserData(FILE_STAMP_KEY, file.getModificationStamp());
    }
    catch (IOException e) {
      throw new RuntimeException("cannot reload " + file.getPath(), e);
    }
  }

  public @NotNull String getLineSeparator(@Nullable VirtualFile file, @Nullable Object project) {
    if (file != null) {
      Document doc = getCachedDocument(file);
      String sep = doc == null ? null : doc.getUserData(LINE_SEPARATOR_KEY);
      if (sep != null) return sep;
    }
    // With no loaded document this gives \n, while the platform's manager falls back to the
    // project's code style separator.
    return "\n";
  }

  public boolean requestWriting(@NotNull Document document, @Nullable Object project) {
    // Only reports writability here, while the platform's manager may first try to make the file
    // writable.
    return document.isWritable();
  }

  public static boolean fileForDocumentCheckedOutSuccessfully(@NotNull Document document, @NotNull Object project) {
    // Always true here, with no check of the file's read-only status.
    return true;
  }
}
