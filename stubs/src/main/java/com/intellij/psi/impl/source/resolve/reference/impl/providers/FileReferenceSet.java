// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A path written in an element's text, split at '/' into one reference per part; each part resolves among the
 * folders the part before it resolved to (the first part among the default contexts: the file's folder).
 */
public class FileReferenceSet {
  public static final Condition<PsiFileSystemItem> FILE_FILTER = item -> item instanceof PsiFile;
  public static final Condition<PsiFileSystemItem> DIRECTORY_FILTER = item -> item instanceof PsiDirectory;

  private final String myPathString;
  private final PsiElement myElement;
  private final int myStartInElement;
  private final boolean myCaseSensitive;
  private final boolean myEndingSlashNotAllowed;
  private FileReference[] myReferences;

  public FileReferenceSet(@NotNull String str, @NotNull PsiElement element, int startInElement, @Nullable PsiReferenceProvider provider, boolean caseSensitive) {
    this(str, element, startInElement, provider, caseSensitive, true);
  }

  public FileReferenceSet(@NotNull String str, @NotNull PsiElement element, int startInElement, @Nullable PsiReferenceProvider provider,
                          boolean caseSensitive, boolean endingSlashNotAllowed) {
    myPathString = str;
    myElement = element;
    myStartInElement = startInElement;
    myCaseSensitive = caseSensitive;
    myEndingSlashNotAllowed = endingSlashNotAllowed;
  }

  public FileReferenceSet(@NotNull PsiElement element) {
    this(ElementManipulators.getValueText(element), element, ElementManipulators.getOffsetInElement(element), null, true);
  }

  protected void reparse() {
    List<FileReference> refs = new ArrayList<>();
    String s = myPathString;
    String separator = getSeparatorString();
    int start = 0;
    if (s.startsWith(separator)) start = separator.length();
    int index = 0;
    while (true) {
      int next = s.indexOf(separator, start);
      int end = next < 0 ? s.length() : next;
      if (next < 0 && end == start && myEndingSlashNotAllowed && index > 0) break;
      TextRange range = new TextRange(myStartInElement + start, myStartInElement + end);
      refs.add(createFileReference(range, index++, s.substring(start, end)));
      if (next < 0) break;
      start = next + separator.length();
    }
    myReferences = refs.toArray(FileReference.EMPTY);
  }

  public @Nullable FileReference createFileReference(TextRange range, int index, String text) {
    return new FileReference(this, range, index, text);
  }

  public @NotNull String getSeparatorString() {
    return "/";
  }

  public @NotNull PsiElement getElement() {
    return myElement;
  }

  public @NotNull String getPathString() {
    return myPathString;
  }

  public int getStartInElement() {
    return myStartInElement;
  }

  public boolean isCaseSensitive() {
    return myCaseSensitive;
  }

  public boolean isEndingSlashNotAllowed() {
    return myEndingSlashNotAllowed;
  }

  public boolean isSoft() {
    return false;
  }

  public boolean isAbsolutePathReference() {
    return myPathString.startsWith(getSeparatorString());
  }

  public @NotNull List<FileReference> getReferences() {
    List<FileReference> result = new ArrayList<>();
    for (FileReference r : getAllReferences()) if (r != null) result.add(r);
    return result;
  }

  public FileReference @NotNull [] getAllReferences() {
    // Parsed on first use here, while the platform's FileReferenceSet parses the path in its
    // constructor.
    if (myReferences == null) reparse();
    return myReferences;
  }

  public @Nullable FileReference getReference(int index) {
    FileReference[] refs = getAllReferences();
    return index >= 0 && index < refs.length ? refs[index] : null;
  }

  public @Nullable FileReference getLastReference() {
    FileReference[] refs = getAllReferences();
    return refs.length == 0 ? null : refs[refs.length - 1];
  }

  /** What the whole path resolves to. */
  public @Nullable PsiFileSystemItem resolve() {
    FileReference last = getLastReference();
    return last == null ? null : last.resolve();
  }

  /** Where the first part is looked up: the folder of the element's file (the root for an absolute path). */
  public @NotNull Collection<PsiFileSystemItem> getDefaultContexts() {
    // Recomputed on every call in this stub, unlike the platform, which computes the default
    // contexts once and keeps them.
    return computeDefaultContexts();
  }

  public @NotNull Collection<PsiFileSystemItem> computeDefaultContexts() {
    List<PsiFileSystemItem> result = new ArrayList<>();
    PsiFile file = myElement.getContainingFile();
    if (file == null) return result;
    file = file.getOriginalFile();
    PsiDirectory dir = file.getContainingDirectory();
    if (dir == null && file.getViewProvider().getVirtualFile() instanceof com.intellij.testFramework.LightVirtualFile light && light.getOriginalFile() != null) {
      com.intellij.openapi.vfs.VirtualFile parent = light.getOriginalFile().getParent();
      if (parent != null) dir = file.getManager().findDirectory(parent);
    }
    if (dir == null) return result;
    // Here an absolute path starts at the topmost folder found by walking parents, whereas the
    // platform asks its file reference helpers for the root folders, such as source roots.
    if (isAbsolutePathReference()) {
      PsiDirectory root = dir;
      while (root.getParentDirectory() != null) root = root.getParentDirectory();
      result.add(root);
    }
    else {
      result.add(dir);
    }
    return result;
  }

  public @Nullable Condition<PsiFileSystemItem> getReferenceCompletionFilter() {
    return null;
  }

  public boolean supportsExtendedCompletion() {
    return true;
  }

  public boolean couldBeConvertedTo(boolean relative) {
    return true;
  }

  public boolean absoluteUrlNeedsStartSlash() {
    return true;
  }
}
