// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.*;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** One part of a path: resolves to the file or folder of that name among the places the part before it resolved to. */
public class FileReference implements PsiPolyVariantReference {
  public static final FileReference[] EMPTY = new FileReference[0];

  private final FileReferenceSet myFileReferenceSet;
  private final TextRange myRange;
  private final int myIndex;
  private final String myText;

  public FileReference(@NotNull FileReferenceSet fileReferenceSet, TextRange range, int index, String text) {
    myFileReferenceSet = fileReferenceSet;
    myRange = range;
    myIndex = index;
    myText = text;
  }

  public @NotNull FileReferenceSet getFileReferenceSet() {
    return myFileReferenceSet;
  }

  public int getIndex() {
    return myIndex;
  }

  public @NotNull String getText() {
    return myText;
  }

  public boolean isFirst() {
    return myIndex == 0;
  }

  public boolean isLast() {
    return myIndex == myFileReferenceSet.getAllReferences().length - 1;
  }

  @Override
  public @NotNull PsiElement getElement() {
    return myFileReferenceSet.getElement();
  }

  @Override
  public @NotNull TextRange getRangeInElement() {
    return myRange;
  }

  /** The places this part is looked up in. */
  public @NotNull Collection<PsiFileSystemItem> getContexts() {
    if (myIndex == 0) return myFileReferenceSet.getDefaultContexts();
    FileReference prev = myFileReferenceSet.getReference(myIndex - 1);
    List<PsiFileSystemItem> result = new ArrayList<>();
    if (prev == null) return result;
    for (ResolveResult r : prev.multiResolve(false)) {
      if (r.getElement() instanceof PsiFileSystemItem item) result.add(item);
    }
    return result;
  }

  @Override
  public ResolveResult @NotNull [] multiResolve(boolean incompleteCode) {
    Set<PsiFileSystemItem> result = new LinkedHashSet<>();
    for (PsiFileSystemItem context : getContexts()) {
      PsiFileSystemItem item = resolveIn(context);
      if (item != null) result.add(item);
    }
    List<ResolveResult> results = new ArrayList<>();
    for (PsiFileSystemItem item : result) results.add(new PsiElementResolveResult(item));
    return results.toArray(ResolveResult.EMPTY_ARRAY);
  }

  protected @Nullable PsiFileSystemItem resolveIn(@NotNull PsiFileSystemItem context) {
    VirtualFile dir = context.getVirtualFile();
    if (dir == null || !dir.isDirectory()) return null;
    PsiManager manager = context.getManager();
    String name = myText;
    VirtualFile target;
    if (name.isEmpty() || name.equals(".")) target = dir;
    else if (name.equals("..")) target = dir.getParent();
    else {
      target = dir.findChild(name);
      if (target == null && !myFileReferenceSet.isCaseSensitive()) {
        for (VirtualFile child : dir.getChildren()) {
          if (child.getName().equalsIgnoreCase(name)) {
            target = child;
            break;
          }
        }
      }
    }
    if (target == null) return null;
    return target.isDirectory() ? manager.findDirectory(target) : manager.findFile(target);
  }

  /** What completion offers for this part: the files and folders of its places, less what the set's completion filter refuses. */
  @Override
  public Object @NotNull [] getVariants() {
    com.intellij.openapi.util.Condition<PsiFileSystemItem> filter = myFileReferenceSet.getReferenceCompletionFilter();
    List<PsiFileSystemItem> result = new ArrayList<>();
    for (PsiFileSystemItem context : getContexts()) {
      VirtualFile dir = context.getVirtualFile();
      if (dir == null || !dir.isDirectory()) continue;
      for (VirtualFile child : dir.getChildren()) {
        PsiFileSystemItem item = child.isDirectory() ? context.getManager().findDirectory(child) : context.getManager().findFile(child);
        if (item != null && (filter == null || filter.value(item))) result.add(item);
      }
    }
    return result.toArray();
  }

  @Override
  public @Nullable PsiFileSystemItem resolve() {
    ResolveResult[] results = multiResolve(false);
    return results.length == 1 ? (PsiFileSystemItem)results[0].getElement() : null;
  }

  @Override
  public @NotNull String getCanonicalText() {
    return myText;
  }

  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
    return ElementManipulators.handleContentChange(getElement(), getRangeInElement(), newElementName);
  }

  @Override
  public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
    // Always throws in this stub, whereas the platform's FileReference rewrites the path text so
    // that it points at the given file or folder.
    throw new IncorrectOperationException("cannot bind a path part to " + element);
  }

  @Override
  public boolean isReferenceTo(@NotNull PsiElement element) {
    if (!(element instanceof PsiFileSystemItem)) return false;
    for (ResolveResult r : multiResolve(false)) {
      if (element.getManager().areElementsEquivalent(element, r.getElement())) return true;
    }
    return false;
  }

  @Override
  public boolean isSoft() {
    return myFileReferenceSet.isSoft();
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + myText + ")";
  }
}
