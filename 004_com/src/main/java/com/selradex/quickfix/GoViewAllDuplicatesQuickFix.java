/*
 * Collects every declaration that the given search reports for one name inside a stored container
 * and opens a navigation popup listing them. The popup title combines the name with the search's
 * own title, and each reported duplicate contributes its source element.
 */
package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.inspections.GoDuplicatesSearch;
import com.intellij.codeInsight.navigation.PsiTargetNavigator;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Offers every declaration of the name in the container (a block, a struct, a file …) to navigate to: the fix for a
 * name declared more than twice, where one "navigate to the other" fix does not do.
 */
public class GoViewAllDuplicatesQuickFix<T extends PsiElement> implements LocalQuickFix {
  @NotNull private final String myName;
  /**
   * Held through a smart pointer so the fix can still find the container after reparses between
   * highlighting and applying; the container may be gone by then.
   */
  @NotNull private final SmartPsiElementPointer<T> myContainer;
  @NotNull private final GoDuplicatesSearch<T> mySearch;

  public GoViewAllDuplicatesQuickFix(@NotNull String name, @NotNull T container, @NotNull GoDuplicatesSearch<T> search) {
    myName = name;
    myContainer = SmartPointerManager.getInstance(container.getProject()).createSmartPsiElementPointer(container);
    mySearch = search;
  }

  @Override
  public @NotNull String getFamilyName() {
    return GoBundle.message("go.fix.view.all.duplicates");
  }

  @Override
  public boolean startInWriteAction() {
    // The fix only navigates and edits nothing, so it runs outside a write action.
    return false;
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    T container = myContainer.getElement();
    // The container was deleted or invalidated after the fix was created, so there is nothing to
    // list.
    if (container == null) return;
    List<PsiElement> declarations = new ArrayList<>();
    // Declarations are listed in the order the search reports them, and the list is built in full
    // before the navigator asks for it.
    mySearch.processElementsWithName(myName, container, duplicate -> declarations.add(duplicate.sourceElement));
    new PsiTargetNavigator<>(() -> declarations).navigate((com.intellij.openapi.editor.Editor)null,
                                                          GoBundle.message("go.fix.view.all.duplicates.title", myName, mySearch.getTitle()));
  }
}
