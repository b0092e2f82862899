// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.structureView;

import com.intellij.ide.util.treeView.smartTree.Filter;
import com.intellij.ide.util.treeView.smartTree.Sorter;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A structure model over a file: keeps the root, the editor and the filters and sorters it is given. */
public class StructureViewModelBase implements StructureViewModel {
  private final PsiFile myPsiFile;
  private final Editor myEditor;
  private final StructureViewTreeElement myRoot;
  private Filter[] myFilters = Filter.EMPTY_ARRAY;
  private Sorter[] mySorters = new Sorter[0];
  /**
   * Suitable classes are only stored here: getCurrentEditorElement stays the interface default,
   * null, whereas the platform finds the element of one of these classes at the editor's caret.
   */
  private Class<?>[] mySuitableClasses = new Class<?>[0];

  public StructureViewModelBase(@NotNull PsiFile psiFile, @Nullable Editor editor, @NotNull StructureViewTreeElement root) {
    myPsiFile = psiFile;
    myEditor = editor;
    myRoot = root;
  }

  public StructureViewModelBase(@NotNull PsiFile psiFile, @NotNull StructureViewTreeElement root) {
    this(psiFile, null, root);
  }

  public @NotNull StructureViewModelBase withSuitableClasses(Class<?> @NotNull ... suitableClasses) {
    mySuitableClasses = suitableClasses;
    return this;
  }

  public @NotNull StructureViewModelBase withFilters(Filter @NotNull ... filters) {
    myFilters = filters;
    return this;
  }

  public @NotNull StructureViewModelBase withSorters(Sorter @NotNull ... sorters) {
    mySorters = sorters;
    return this;
  }

  protected Class<?> @NotNull [] getSuitableClasses() { return mySuitableClasses; }

  protected PsiFile getPsiFile() { return myPsiFile; }

  public @Nullable Editor getEditor() { return myEditor; }

  @Override public @NotNull StructureViewTreeElement getRoot() { return myRoot; }

  @Override public Filter @NotNull [] getFilters() { return myFilters; }

  @Override public Sorter @NotNull [] getSorters() { return mySorters; }
}
