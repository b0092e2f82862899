// Stand-in for the host platform: only what this project calls.
package com.intellij.refactoring.rename.inplace;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.refactoring.rename.RenameProcessor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Renames a member in the editor as the user types; there is no editor UI here, so the typing never happens. What it
 * would rename with is its {@link #createRenameProcessor} processor.
 */
public class MemberInplaceRenamer {
  protected final PsiNamedElement myElementToRename;
  protected final PsiElement mySubstituted;
  protected final Editor myEditor;
  protected final String myOldName;
  protected final PsiElement myScope;

  public MemberInplaceRenamer(@NotNull PsiNamedElement elementToRename, @Nullable PsiElement substituted, @NotNull Editor editor) {
    myElementToRename = elementToRename;
    mySubstituted = substituted;
    myEditor = editor;
    myOldName = elementToRename.getName();
    myScope = elementToRename.getContainingFile();
  }

  /** Whether the reference is renamed with the typed text. */
  protected boolean acceptReference(PsiReference reference) {
    return true;
  }

  protected RenameProcessor createRenameProcessor(PsiElement element, String newName) {
    return new MyRenameProcessor(element, newName);
  }

  /** The processor that finishes the rename. */
  protected class MyRenameProcessor extends RenameProcessor {
    public MyRenameProcessor(PsiElement element, String newName) {
      super(element.getProject(), element, newName, false, false);
    }
  }
}
