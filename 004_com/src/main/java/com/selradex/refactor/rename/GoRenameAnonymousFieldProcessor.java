/*
 * Keeps embedded struct fields in step with the type they embed when that type is renamed. A
 * rename started on an anonymous field is redirected to the type declaration the field resolves
 * to. Renaming a type spec then searches its references and finds each one that sits, directly or
 * behind a pointer, inside an anonymous field definition. Each such field is added to allRenames
 * with the same new name, so it is renamed together with the type.
 */
package com.selradex.refactor.rename;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoAnonymousFieldDefinition;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoReferencesSearch;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoTypeSpec;
import com.intellij.ide.IdeEventQueue;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.ObjectUtils;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoRenameAnonymousFieldProcessor extends GoRenamePsiElementProcessor {
  @Override
  public boolean canProcessElement(@NotNull PsiElement element) {
    return element instanceof GoTypeSpec || element instanceof GoAnonymousFieldDefinition;
  }

  @NotNull
  @Override
  public PsiElement substituteElementToRename(@NotNull PsiElement element, @Nullable Editor editor) {
    if (element instanceof GoAnonymousFieldDefinition) {
      GoTypeReferenceExpression reference = ((GoAnonymousFieldDefinition)element).getTypeReferenceExpression();
      // A missing type reference or a failed resolve leaves the rename on the anonymous field
      // itself.
      PsiElement resolve = reference != null ? reference.resolve() : null;
      if (resolve instanceof GoTypeSpec) return resolve;
    }
    return element;
  }

  @Override
  public void prepareRenaming(@NotNull final PsiElement element, @NotNull final String newName,
                              @NotNull final Map<PsiElement, String> allRenames, @NotNull final SearchScope scope) {
    if (element instanceof GoTypeSpec) {
      // The project is read inside a read action because prepareRenaming may be called off the
      // read lock.
      Project project = ReadAction.compute(element::getProject);
      IdeEventQueue instance = IdeEventQueue.getInstance();
      // The queue's event counter is saved here and written back in the finally block, whatever
      // the modal progress run below does to it.
      int eventCount = instance.getEventCount();
      try {
        // The search runs under a cancellable modal progress, and the search itself waits for
        // smart mode so that indexes are ready.
        ProgressManager.getInstance().runProcessWithProgressSynchronously(() -> {
          return DumbService.getInstance(project).runReadActionInSmartMode(() ->
            GoReferencesSearch.search(element, scope).forEach(
              ref -> {
                PsiElement refElement = ref.getElement();
                PsiElement type = refElement.getParent();
                // Only references used as a type can belong to an anonymous field; the others are
                // skipped, and returning true keeps the search going.
                if (!(type instanceof GoType)) return true;
                PsiElement typeParent = type.getParent();
                GoPointerType pointer = ObjectUtils.tryCast(typeParent, GoPointerType.class);
                // For an embedded Foo, the chain is reference, GoType, field. For an embedded
                // *Foo, the chain is reference, GoType, GoPointerType, field, so the pointer level
                // is stepped over.
                PsiElement anon = pointer != null ? pointer.getParent() : typeParent;
                if (anon instanceof GoAnonymousFieldDefinition) {
                  allRenames.put(anon, newName);
                }
                return true;
              })
          );
        }, GoBundle.message("go.refactoring.rename.looking.for.anonymous.field.usages.progress.title"), true, project);
      }
      finally {
        instance.setEventCount(eventCount);
      }
    }
  }
}
