// Stand-in for the host platform: only what this project calls.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.util.UserDataHolderEx;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.Set;

/** A file's text and the PSI built for it. */
public interface FileViewProvider extends Cloneable, UserDataHolderEx {
  @NotNull PsiManager getManager();

  @Nullable Document getDocument();

  @NotNull CharSequence getContents();

  @NotNull VirtualFile getVirtualFile();

  @NotNull Language getBaseLanguage();

  @NotNull Set<Language> getLanguages();

  @Nullable PsiFile getPsi(@NotNull Language target);

  @NotNull List<PsiFile> getAllFiles();

  boolean isEventSystemEnabled();

  boolean isPhysical();

  long getModificationStamp();

  /**
   * This stub defaults to false, so a provider that does not override it gets no incremental
   * reparse; the platform leaves this choice to each provider.
   */
  default boolean supportsIncrementalReparse(@NotNull Language rootLanguage) {
    return false;
  }

  /**
   * These three hooks are empty defaults in this stub; the platform makes each provider implement
   * them.
   */
  default void rootsChanged() { }

  default void beforeContentsSynchronized() { }

  default void contentsSynchronized() { }

  @Nullable PsiElement findElementAt(int offset);

  @Nullable PsiReference findReferenceAt(int offset);

  @Nullable PsiElement findElementAt(int offset, @NotNull Class<? extends Language> lang);

  @NotNull FileViewProvider createCopy(@NotNull VirtualFile copy);

  default @NotNull PsiFile getStubBindingRoot() {
    PsiFile psi = getPsi(getBaseLanguage());
    if (psi == null) throw new IllegalStateException("no PSI for " + getVirtualFile());
    return psi;
  }

  default @NotNull FileType getFileType() {
    return getVirtualFile().getFileType();
  }
}
