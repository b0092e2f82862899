// Stand-in for the host platform: only what this project calls.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.fileTypes.PlainTextLanguage;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.source.PsiPlainTextFileImpl;
import com.intellij.testFramework.LightVirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.util.List;
import java.util.Set;

/** A file of one language: its PSI is made by that language's parser definition. */
public class SingleRootFileViewProvider extends UserDataHolderBase implements FileViewProvider {
  private static final com.intellij.openapi.util.Key<Boolean> DO_NOT_CHECK_SIZE = com.intellij.openapi.util.Key.create("do.not.check.file.size");

  /** Files larger than this (the "idea.max.intellisense.filesize" property, in kilobytes) get no code insight. */
  private static long maxIntellisenseFileSize() {
    return Integer.getInteger("idea.max.intellisense.filesize", 2500) * 1024L;
  }

  public static boolean isTooLargeForIntelligence(@NotNull com.intellij.openapi.vfs.VirtualFile file) {
    return !Boolean.TRUE.equals(file.getUserData(DO_NOT_CHECK_SIZE)) && fileSizeIsGreaterThan(file, maxIntellisenseFileSize());
  }

  public static boolean fileSizeIsGreaterThan(@NotNull com.intellij.openapi.vfs.VirtualFile file, long maxBytes) {
    return file.getLength() > maxBytes;
  }

  /** The file gets code insight whatever its size. */
  public static void doNotCheckFileSizeLimit(@NotNull com.intellij.openapi.vfs.VirtualFile file) {
    file.putUserData(DO_NOT_CHECK_SIZE, Boolean.TRUE);
  }

  /** The file's size counts again for whether it gets code insight. */
  public static void clearFileSizeLimitCheck(@NotNull com.intellij.openapi.vfs.VirtualFile file) {
    file.putUserData(DO_NOT_CHECK_SIZE, null);
  }

  private final PsiManager myManager;
  private final VirtualFile myVirtualFile;
  private final boolean myEventSystemEnabled;
  private final Language myBaseLanguage;
  /**
   * Contents and stamp are a snapshot taken at construction and replaced only by syncContents or
   * treeChanged, while the platform's provider reads the current document or file each time.
   */
  private volatile CharSequence myContents;
  private volatile long myModificationStamp;
  private volatile PsiFile myPsiFile;

  public SingleRootFileViewProvider(@NotNull PsiManager manager, @NotNull VirtualFile file) {
    this(manager, file, true);
  }

  public SingleRootFileViewProvider(@NotNull PsiManager manager, @NotNull VirtualFile virtualFile, boolean eventSystemEnabled) {
    this(manager, virtualFile, eventSystemEnabled, calcBaseLanguage(virtualFile));
  }

  public SingleRootFileViewProvider(@NotNull PsiManager manager, @NotNull VirtualFile virtualFile, boolean eventSystemEnabled, @NotNull Language language) {
    myManager = manager;
    myVirtualFile = virtualFile;
    myEventSystemEnabled = eventSystemEnabled;
    myBaseLanguage = language;
    Document document = FileDocumentManager.getInstance().getCachedDocument(virtualFile);
    if (document != null) {
      myContents = document.getImmutableCharSequence();
      myModificationStamp = document.getModificationStamp();
    }
    else {
      myContents = loadText(virtualFile);
      myModificationStamp = virtualFile.getModificationStamp();
    }
  }

  private static CharSequence loadText(VirtualFile file) {
    if (file instanceof LightVirtualFile light) return light.getContent();
    try {
      return new String(file.contentsToByteArray(), file.getCharset()).replace("\r\n", "\n").replace('\r', '\n');
    }
    catch (IOException e) {
      return "";
    }
  }

  private static Language calcBaseLanguage(VirtualFile file) {
    if (file instanceof LightVirtualFile light && light.getLanguage() != null) return light.getLanguage();
    FileType type = file.getFileType();
    return type instanceof LanguageFileType lft ? lft.getLanguage() : PlainTextLanguage.INSTANCE;
  }

  @Override public @NotNull PsiManager getManager() { return myManager; }

  @Override
  public @Nullable Document getDocument() {
    return FileDocumentManager.getInstance().getDocument(myVirtualFile);
  }

  @Override public @NotNull CharSequence getContents() { return myContents; }
  @Override public @NotNull VirtualFile getVirtualFile() { return myVirtualFile; }
  @Override public @NotNull Language getBaseLanguage() { return myBaseLanguage; }
  @Override public @NotNull Set<Language> getLanguages() { return Set.of(myBaseLanguage); }

  @Override
  public @Nullable PsiFile getPsi(@NotNull Language target) {
    if (target != myBaseLanguage) return null;
    PsiFile file = myPsiFile;
    if (file == null) {
      synchronized (this) {
        if (myPsiFile == null) myPsiFile = createFile(myBaseLanguage);
        file = myPsiFile;
      }
    }
    return file;
  }

  protected @Nullable PsiFile createFile(@NotNull Language lang) {
    ParserDefinition pd = LanguageParserDefinitions.INSTANCE.forLanguage(lang);
    if (pd != null) return pd.createFile(this);
    return new PsiPlainTextFileImpl(this);
  }

  /** Makes the given file this view's PSI (for files made by hand, such as code fragments). */
  public void forceCachedPsi(@NotNull PsiFile psiFile) {
    myPsiFile = psiFile;
  }

  /** The PSI made so far, without making it. */
  public @Nullable PsiFile getCachedPsi(@NotNull Language target) {
    return target == myBaseLanguage ? myPsiFile : null;
  }

  /**
   * Takes the file's current text (its document's, else the disk's) when it changed since this view was made or last
   * synchronized; the PSI file stays the same object and builds its tree again from the new text.
   */
  public synchronized boolean syncContents() {
    if (!myVirtualFile.isValid()) return false;
    Document document = FileDocumentManager.getInstance().getCachedDocument(myVirtualFile);
    CharSequence text;
    long stamp;
    if (document != null) {
      text = document.getImmutableCharSequence();
      stamp = document.getModificationStamp();
      // a document just made for the file (or one the tree's change went into) holds the text the tree has
      if (text.toString().contentEquals(myContents)) {
        myModificationStamp = stamp;
        return false;
      }
    }
    else {
      if (myVirtualFile.getModificationStamp() == myModificationStamp) return false;
      text = loadText(myVirtualFile);
      stamp = myVirtualFile.getModificationStamp();
      if (text.toString().contentEquals(myContents)) {
        myModificationStamp = stamp;
        return false;
      }
    }
    myContents = text;
    myModificationStamp = stamp;
    PsiFile psi = myPsiFile;
    if (psi instanceof com.intellij.psi.impl.source.PsiFileImpl impl) impl.onContentReload();
    return true;
  }

  /**
   * The PSI tree was changed: the text becomes the tree's text, and a physical file's document takes the change
   * (only the part that differs), so the document and the tree agree without parsing again.
   */
  public synchronized void treeChanged(@NotNull CharSequence newText) {
    String text = newText.toString();
    Document cached = FileDocumentManager.getInstance().getCachedDocument(myVirtualFile);
    if (isPhysical() || cached != null) {
      Document document = cached != null ? cached : FileDocumentManager.getInstance().getDocument(myVirtualFile);
      if (document != null) {
        String old = document.getText();
        if (!old.equals(text)) {
          int prefix = 0;
          int max = Math.min(old.length(), text.length());
          while (prefix < max && old.charAt(prefix) == text.charAt(prefix)) prefix++;
          int suffix = 0;
          while (suffix < max - prefix && old.charAt(old.length() - 1 - suffix) == text.charAt(text.length() - 1 - suffix)) suffix++;
          document.replaceString(prefix, old.length() - suffix, text.substring(prefix, text.length() - suffix));
        }
        myContents = document.getImmutableCharSequence();
        myModificationStamp = document.getModificationStamp();
        return;
      }
    }
    myContents = text;
    if (myVirtualFile instanceof LightVirtualFile light) {
      light.setContent(this, text, false);
      myModificationStamp = light.getModificationStamp();
    }
  }

  @Override public @NotNull List<PsiFile> getAllFiles() {
    PsiFile psi = getPsi(myBaseLanguage);
    return psi == null ? List.of() : List.of(psi);
  }

  @Override public boolean isEventSystemEnabled() { return myEventSystemEnabled; }
  @Override public boolean isPhysical() { return myEventSystemEnabled && !(myVirtualFile instanceof LightVirtualFile); }
  @Override public long getModificationStamp() { return myModificationStamp; }

  @Override
  public @Nullable PsiElement findElementAt(int offset) {
    PsiFile psi = getPsi(myBaseLanguage);
    return psi == null ? null : psi.findElementAt(offset);
  }

  @Override
  public @Nullable PsiReference findReferenceAt(int offset) {
    PsiFile psi = getPsi(myBaseLanguage);
    return psi == null ? null : psi.findReferenceAt(offset);
  }

  @Override
  public @Nullable PsiElement findElementAt(int offset, @NotNull Class<? extends Language> lang) {
    return lang.isInstance(myBaseLanguage) ? findElementAt(offset) : null;
  }

  @Override
  public @NotNull FileViewProvider createCopy(@NotNull VirtualFile copy) {
    return new SingleRootFileViewProvider(myManager, copy, false, myBaseLanguage);
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "{vFile=" + myVirtualFile + "}";
  }
}
