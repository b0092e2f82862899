package com.selradex.vgo.mod.psi.impl;

import com.selradex.psi.impl.manipulator.GoStringManipulator;
import com.selradex.vgo.mod.psi.VgoModuleSpec;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The path of a module spec split into VgoReferences. Only a local path has places to resolve in
 * (the folder of the go.mod); a module path is not a folder of the project.
 */
public class VgoReferenceSet extends FileReferenceSet {
  private final boolean myLocalPath;

  public VgoReferenceSet(@NotNull String str, @NotNull PsiElement element, int startInElement, boolean localPath) {
    super(str, element, startInElement, null, true);
    myLocalPath = localPath;
  }

  /**
   * The reference set of the spec's path: built on the unquoted text, with ranges in the spec's
   * text.
   */
  @NotNull
  public static VgoReferenceSet fromModuleSpec(@NotNull VgoModuleSpec moduleSpec) {
    PsiElement identifier = moduleSpec.getIdentifier();
    String text = identifier.getText();
    TextRange range = GoStringManipulator.unquotedRange(text);
    String path = range.substring(text);
    int start = identifier.getStartOffsetInParent() + range.getStartOffset();
    return new VgoReferenceSet(path, moduleSpec, start, VgoReference.isLocalPath(path));
  }

  @Override
  public FileReference createFileReference(TextRange range, int index, String text) {
    return new VgoReference(this, range, index, text);
  }

  @Override
  public boolean isAbsolutePathReference() {
    return myLocalPath && super.isAbsolutePathReference();
  }

  @Override
  public @NotNull Collection<PsiFileSystemItem> computeDefaultContexts() {
    return myLocalPath ? super.computeDefaultContexts() : List.of();
  }

  /** A local path names a module's folder: completion offers folders. */
  @Override
  public @NotNull Condition<PsiFileSystemItem> getReferenceCompletionFilter() {
    return DIRECTORY_FILTER;
  }

  @Override
  public boolean isSoft() {
    return !myLocalPath;
  }
}
