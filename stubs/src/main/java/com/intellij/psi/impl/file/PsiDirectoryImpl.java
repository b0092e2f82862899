// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.impl.file;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.*;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** A folder's PSI: its children are the PSI of its subfolders and files. */
public class PsiDirectoryImpl extends PsiElementBase implements PsiDirectory {
  private final PsiManager myManager;
  private final VirtualFile myFile;

  public PsiDirectoryImpl(@NotNull PsiManager manager, @NotNull VirtualFile file) {
    myManager = manager;
    myFile = file;
  }

  @Override public @NotNull VirtualFile getVirtualFile() { return myFile; }
  @Override public PsiManager getManager() { return myManager; }
  @Override public @NotNull Language getLanguage() { return Language.ANY; }
  @Override public @NotNull String getName() { return myFile.getName(); }
  @Override public boolean isValid() { return myFile.isValid(); }
  @Override public boolean isDirectory() { return true; }
  @Override public PsiFile getContainingFile() { return null; }
  @Override public TextRange getTextRange() { return null; }
  @Override public int getStartOffsetInParent() { return -1; }
  @Override public int getTextLength() { return -1; }
  @Override public int getTextOffset() { return -1; }
  @Override public String getText() { return ""; }
  @Override public char @NotNull [] textToCharArray() { return new char[0]; }
  @Override public boolean textMatches(@NotNull CharSequence text) { return false; }
  @Override public boolean textMatches(@NotNull PsiElement element) { return false; }
  @Override public ASTNode getNode() { return null; }
  /**
   * True here for any folder; the platform's directory reports a folder on a non-physical or
   * temporary file system as not physical.
   */
  @Override public boolean isPhysical() { return true; }
  @Override public boolean isWritable() { return myFile.isWritable(); }

  @Override
  public PsiDirectory getParent() {
    return getParentDirectory();
  }

  @Override
  public PsiDirectory getParentDirectory() {
    VirtualFile parent = myFile.getParent();
    return parent == null ? null : myManager.findDirectory(parent);
  }

  @Override
  public PsiElement @NotNull [] getChildren() {
    List<PsiElement> result = new ArrayList<>();
    for (VirtualFile child : myFile.getChildren()) {
      PsiElement psi = child.isDirectory() ? myManager.findDirectory(child) : myManager.findFile(child);
      if (psi != null) result.add(psi);
    }
    return result.toArray(PsiElement.EMPTY_ARRAY);
  }

  @Override
  public PsiDirectory @NotNull [] getSubdirectories() {
    List<PsiDirectory> result = new ArrayList<>();
    for (VirtualFile child : myFile.getChildren()) {
      if (child.isDirectory()) {
        PsiDirectory dir = myManager.findDirectory(child);
        if (dir != null) result.add(dir);
      }
    }
    return result.toArray(PsiDirectory.EMPTY_ARRAY);
  }

  @Override
  public PsiFile @NotNull [] getFiles() {
    List<PsiFile> result = new ArrayList<>();
    for (VirtualFile child : myFile.getChildren()) {
      if (!child.isDirectory()) {
        PsiFile file = myManager.findFile(child);
        if (file != null) result.add(file);
      }
    }
    return result.toArray(PsiFile.EMPTY_ARRAY);
  }

  @Override
  public PsiDirectory findSubdirectory(@NotNull String name) {
    VirtualFile child = myFile.findChild(name);
    return child == null || !child.isDirectory() ? null : myManager.findDirectory(child);
  }

  @Override
  public PsiFile findFile(@NotNull String name) {
    VirtualFile child = myFile.findChild(name);
    return child == null || child.isDirectory() ? null : myManager.findFile(child);
  }

  /**
   * There is no name check before creating, unlike the platform, which first rejects a name that
   * is already taken; here any failure comes only from the file system, wrapped in
   * IncorrectOperationException.
   */
  @Override
  public @NotNull PsiDirectory createSubdirectory(@NotNull String name) {
    try {
      return myManager.findDirectory(myFile.createChildDirectory(this, name));
    }
    catch (IOException e) {
      throw new IncorrectOperationException(e);
    }
  }

  @Override
  public @NotNull PsiFile createFile(@NotNull String name) {
    try {
      return myManager.findFile(myFile.createChildData(this, name));
    }
    catch (IOException e) {
      throw new IncorrectOperationException(e);
    }
  }

  @Override
  public PsiElement setName(@NotNull String name) {
    try {
      myFile.rename(this, name);
    }
    catch (IOException e) {
      throw new IncorrectOperationException(e);
    }
    return this;
  }

  @Override
  public PsiElement add(@NotNull PsiElement element) {
    // The text is copied only through a document: when none is obtained, the new file stays empty
    // here, while the platform writes the text straight to the file and copies a binary file's
    // bytes.
    if (element instanceof PsiFile file) {
      PsiFile created = createFile(file.getName());
      com.intellij.openapi.editor.Document doc = com.intellij.openapi.fileEditor.FileDocumentManager.getInstance().getDocument(created.getViewProvider().getVirtualFile());
      if (doc != null) {
        doc.setText(file.getText());
        com.intellij.openapi.fileEditor.FileDocumentManager.getInstance().saveDocument(doc);
      }
      return myManager.findFile(created.getViewProvider().getVirtualFile());
    }
    throw new IncorrectOperationException("only files can be added to a directory");
  }

  @Override
  public void delete() {
    try {
      myFile.delete(this);
    }
    catch (IOException e) {
      throw new IncorrectOperationException(e);
    }
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    visitor.visitDirectory(this);
  }

  @Override
  public String toString() {
    return "PsiDirectory:" + myFile.getPresentableUrl();
  }
}
