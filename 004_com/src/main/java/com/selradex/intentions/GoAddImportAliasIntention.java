/*
 * Gives an unaliased Go import an explicit name equal to its package name, then hands the newly
 * named spec to a rename refactoring. The caret element is matched in one of two ways: inside an
 * import spec, where the package name comes from the key of the file's import map, or as an
 * identifier whose reference resolves to a package that one of the file's imports resolves to.
 * isAvailable and invoke call the same two lookups in the same order with the flag false, so
 * invoke acts on whatever availability matched.
 */
package com.selradex.intentions;

import com.selradex.GoTypes;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoReferenceExpressionBase;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.impl.GoPackage;
import com.selradex.refactor.util.GoRefactoringUtil;
import com.selradex.sdk.GoPackageUtil;
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ex.util.EditorUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;

import java.util.Collection;
import java.util.Map;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoAddImportAliasIntention extends GoBaseIntentionAction {
  @Override
  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  public String getText() {
    // The menu text is the same as the family name.
    @NotNull String result = getFamilyName();
    return result;
  }

  @Nls
  @NotNull
  @Override
  public String getFamilyName() {
    final @NotNull String message = GoBundle.message("go.intention.add.import.alias.name");
    return message;
  }

  @Override
  public boolean isAvailable(final @NotNull Project project,
                             final @NotNull Editor editor,
                             final @NotNull PsiElement element) {
    // The intention is available when either lookup returns a pair; an aliased spec found through
    // the import list yields null here.
    return !(findPackageNameAndImportSpecInImportList(element, false) == null &&
             findPackageNameAndImportSpecViaReference(element, false) == null);
  }

  @NotNull
  @Override
  public IntentionPreviewInfo generatePreview(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile psiFile) {
    // No preview is produced, so running the intention is the only way to see its effect.
    return IntentionPreviewInfo.EMPTY;
  }

  @Override
  public void invoke(final @NotNull Project project, final @NotNull Editor editor, final @NotNull PsiElement element)
    throws IncorrectOperationException {
    // The import-list lookup is tried before the reference lookup, the same order isAvailable
    // uses.
    final Pair<String, GoImportSpec> packageAndSpec = findPackageNameAndImportSpecInImportList(element, false);
    if (packageAndSpec != null) {
      final PsiElement newNamedSpec = packageAndSpec.second.setName(packageAndSpec.first);
      // The caret is put on the new name so the rename that follows starts there.
      editor.getCaretModel().moveToOffset(newNamedSpec.getTextOffset());
      // Postponed PSI operations are flushed and the document unblocked before the rename touches
      // it.
      PsiDocumentManager.getInstance(project).doPostponedOperationsAndUnblockDocument(editor.getDocument());
      GoRefactoringUtil.runRenameRefactoring(project, newNamedSpec, EditorUtil.getEditorDataContext(editor));
    }
    else {
      Pair<String, GoImportSpec> packageAndSpecViaReference = findPackageNameAndImportSpecViaReference(element, false);
      if (packageAndSpecViaReference != null) {
        // On this path the caret stays on the reference instead of moving to the import.
        final PsiElement newNamedSpec = packageAndSpecViaReference.second.setName(packageAndSpecViaReference.first);
        PsiDocumentManager.getInstance(project).doPostponedOperationsAndUnblockDocument(editor.getDocument());
        GoRefactoringUtil.runRenameRefactoring(project, newNamedSpec, EditorUtil.getEditorDataContext(editor));
      }
    }
  }

  /**
   * Returns the package name and spec when the element is an import spec or lies inside one. For
   * example, a spec for "fmt" stored under key "fmt" gives ("fmt", spec).
   */
  static @Nullable Pair<String, GoImportSpec> findPackageNameAndImportSpecInImportList(@NotNull PsiElement element,
                                                                                      boolean acceptNamedImports) {
    final GoFile containingFile = ObjectUtils.tryCast(element.getContainingFile(), GoFile.class);
    if (containingFile == null) {
      return null;
    }
    // The lookup is non-strict, so the element may itself be the spec.
    final GoImportSpec importSpec = PsiTreeUtil.getNonStrictParentOfType(element, GoImportSpec.class);
    if (importSpec != null) {
      for (Map.Entry<String, Collection<GoImportSpec>> imports : containingFile.getImportMap().entrySet()) {
        final Collection<GoImportSpec> value = imports.getValue();
        final String key = imports.getKey();
        // The first map entry whose collection holds the spec decides the name.
        if (value.contains(importSpec)) {
          return getPackageAndImportSpec(importSpec, key, acceptNamedImports);
        }
      }
    }
    return null;
  }

  /**
   * Handles only identifier tokens, resolving the reference expression that is their parent.
   */
  static @Nullable Pair<String, GoImportSpec> findPackageNameAndImportSpecViaReference(@NotNull PsiElement element, boolean alsoNamed) {
    GoFile file = ObjectUtils.tryCast(element.getContainingFile(), GoFile.class);
    if (file == null) {
      return null;
    }

    if (element.getNode().getElementType() == GoTypes.IDENTIFIER) {
      final PsiElement parent = element.getParent();
      final GoReferenceExpressionBase refExpr = asReferenceExpression(parent);
      PsiElement resolvedElement = refExpr != null ? refExpr.resolve() : null;

      // If the reference resolves straight to a spec and alsoNamed is set, the identifier text
      // becomes the name.
      if (resolvedElement instanceof GoImportSpec && alsoNamed) {
        return Pair.create(element.getText(), (GoImportSpec)resolvedElement);
      }

      GoPackage goPackage = GoPackageUtil.unwrapGoPackage(resolvedElement);

      // The first import whose resolve set contains the package wins. For example, `fmt` in
      // `fmt.Println` gives ("fmt", the "fmt" spec).
      for (GoImportSpec spec : file.getImports()) {
        if (spec.resolve(ResolveState.initial()).contains(goPackage)) {
          return Pair.create(element.getText(), spec);
        }
      }
    }
    return null;
  }

  /**
   * Tries GoReferenceExpression first, then GoTypeReferenceExpression, and returns null if the
   * element is neither.
   */
  static @Nullable GoReferenceExpressionBase asReferenceExpression(@NotNull PsiElement element) {
    final GoReferenceExpressionBase result = ObjectUtils.tryCast(element, GoReferenceExpression.class);
    return result != null ? result : ObjectUtils.tryCast(element, GoTypeReferenceExpression.class);
  }

  private static @Nullable Pair<String, GoImportSpec> getPackageAndImportSpec(@NotNull GoImportSpec spec,
                                                                              @NotNull String noAliasPackage,
                                                                              boolean alsoNamed) {
    // With no alias, the map key is used. With an alias, the alias is returned only when alsoNamed
    // is set; for example, `f "fmt"` with alsoNamed false gives null.
    final String alias = spec.getAlias();
    return alias == null
           ? Pair.create(noAliasPackage, spec)
           : alsoNamed ? Pair.create(alias, spec) : null;
  }
}
