package com.selradex.refactor.ui;

import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoReferencesSearch;
import com.intellij.psi.PsiReference;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

/**
 * One row of a refactoring's declaration table: a top-level declaration, whether it is chosen for the refactoring,
 * and whether its name is to be made exported.
 */
public class GoDeclarationInfo {
  private final GoNamedElement myDeclaration;
  private boolean myChecked;
  private boolean myToChangeVisibility;

  public GoDeclarationInfo(@NotNull GoNamedElement declaration) {
    myDeclaration = declaration;
  }

  public @NotNull GoNamedElement getDeclaration() {
    return myDeclaration;
  }

  public boolean isChecked() {
    return myChecked;
  }

  public void setChecked(boolean checked) {
    myChecked = checked;
  }

  /** Chosen for the refactoring. */
  public boolean isToRefactor() {
    return myChecked;
  }

  /** The name is to be exported (capitalized), so it stays reachable from another package. */
  public boolean isToChangeVisibility() {
    return myToChangeVisibility;
  }

  public void setToChangeVisibility(boolean toChangeVisibility) {
    myToChangeVisibility = toChangeVisibility;
  }

  /** Exported now, or after the refactoring changes its visibility. */
  public boolean isExported() {
    return myDeclaration.isPublic() || myToChangeVisibility;
  }

  /** The references to the declaration in its use scope, searched anew each time since refactorings rewrite them. */
  public @NotNull Collection<PsiReference> findReferences() {
    return GoReferencesSearch.search(myDeclaration, myDeclaration.getUseScope()).findAll();
  }

  @Override
  public String toString() {
    return String.valueOf(myDeclaration.getName());
  }
}
