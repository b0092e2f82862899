// Stand-in for the host platform: only what this project calls.
package com.intellij.psi;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

/** Links documents and PSI files; committing a document gives its PSI file the document's text. */
public class PsiDocumentManager {
  private final Project myProject;

  private PsiDocumentManager(@NotNull Project project) {
    myProject = project;
  }

  public static @NotNull PsiDocumentManager getInstance(@NotNull Project project) {
    // Makes a new manager on each call; the platform hands out the project's single service
    // instance.
    return new PsiDocumentManager(project);
  }

  public @Nullable PsiFile getPsiFile(@NotNull Document document) {
    VirtualFile file = FileDocumentManager.getInstance().getFile(document);
    return file == null ? null : PsiManager.getInstance(myProject).findFile(file);
  }

  public @Nullable PsiFile getCachedPsiFile(@NotNull Document document) {
    // This may build the PSI file through getPsiFile; the platform's version returns only an
    // already cached file.
    return getPsiFile(document);
  }

  public @Nullable Document getDocument(@NotNull PsiFile file) {
    VirtualFile vf = file.getViewProvider().getVirtualFile();
    return FileDocumentManager.getInstance().getDocument(vf);
  }

  public @Nullable Document getCachedDocument(@NotNull PsiFile file) {
    return FileDocumentManager.getInstance().getCachedDocument(file.getViewProvider().getVirtualFile());
  }

  /** The document's text as of the last commit; the stand-in commits at once, so its current text. */
  public @NotNull CharSequence getLastCommittedText(@NotNull Document document) {
    return document.getImmutableCharSequence();
  }

  public void commitAllDocuments() {
    for (Document d : FileDocumentManager.getInstance().getUnsavedDocuments()) commitDocument(d);
  }

  public void commitDocument(@NotNull Document document) {
    VirtualFile file = FileDocumentManager.getInstance().getFile(document);
    if (file == null) return;
    FileViewProvider provider = PsiManager.getInstance(myProject).findViewProvider(file);
    if (provider instanceof SingleRootFileViewProvider single) single.syncContents();
  }

  public boolean commitAllDocumentsUnderProgress() {
    commitAllDocuments();
    return true;
  }

  public boolean isCommitted(@NotNull Document document) {
    // Fixed answers: here every document counts as committed, and the next three methods agree;
    // the platform tracks documents changed since their last commit.
    return true;
  }

  public boolean isUncommited(@NotNull Document document) {
    return false;
  }

  public boolean hasUncommitedDocuments() {
    return false;
  }

  public Document @NotNull [] getUncommittedDocuments() {
    return Document.EMPTY_ARRAY;
  }

  /** Runs the formatting postponed until the write action or command ends: the marked nodes are reformatted now. */
  public void doPostponedOperationsAndUnblockDocument(@NotNull Document document) {
    com.intellij.psi.impl.source.codeStyle.CodeEditUtil.reformatMarked();
  }

  public boolean isDocumentBlockedByPsi(@NotNull Document doc) {
    return false;
  }

  public void performForCommittedDocument(@NotNull Document document, @NotNull Runnable action) {
    commitDocument(document);
    action.run();
  }

  public boolean performWhenAllCommitted(@NotNull Runnable action) {
    commitAllDocuments();
    action.run();
    return true;
  }

  public void performLaterWhenAllCommitted(@NotNull Runnable runnable) {
    // Runs the action at once on the calling thread; the platform runs it later.
    performWhenAllCommitted(runnable);
  }

  public void reparseFiles(@NotNull Collection<? extends VirtualFile> files, boolean includeOpenFiles) {
    PsiManager manager = PsiManager.getInstance(myProject);
    // includeOpenFiles is ignored, and only single-root providers are synced.
    for (VirtualFile f : files) {
      FileViewProvider provider = manager.findViewProvider(f);
      if (provider instanceof SingleRootFileViewProvider single) single.syncContents();
    }
  }
}
