/*
 * Turns a dot import into a qualified import and rewrites the file's unqualified uses of that
 * package to use the qualifier. isAvailable and invoke both start from the import spec around the
 * caret. invoke gets a qualifier from getQualifierAndAlias and the uses to rewrite from
 * findUsages, then rewrites each use before editing the import itself. When the qualifier had to
 * be made unique, the import gets it as an alias and a rename refactoring starts on it; otherwise
 * the import is rebuilt with no alias.
 */
package com.selradex.intentions;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoReferenceExpressionBase;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoReferenceBase;
import com.selradex.refactor.util.GoRefactoringUtil;
import com.intellij.find.FindBundle;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ex.util.EditorUtil;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.UniqueNameGenerator;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoRemoveDotImportAliasIntention extends GoBaseIntentionAction {
  @Override
  public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getText() {
    return getFamilyName();
  }

  @Override
  public @Nls @NotNull String getFamilyName() {
    return GoBundle.message("go.intention.remove.dot.import.alias.name");
  }

  @Override
  public boolean isAvailable(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) {
    GoImportSpec spec = PsiTreeUtil.getNonStrictParentOfType(element, GoImportSpec.class);
    return spec != null && spec.isDot();
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    GoImportSpec spec = PsiTreeUtil.getNonStrictParentOfType(element, GoImportSpec.class);
    PsiElement dot = spec != null ? spec.getDot() : null;
    // Both the spec and its dot token are needed, because the dot is deleted later in the alias
    // branch.
    if (spec == null || dot == null) return;

    Pair<String, String> qualifierAndAlias = getQualifierAndAlias(spec);
    if (qualifierAndAlias == null) return;
    String qualifier = qualifierAndAlias.getFirst();
    Collection<PsiElement> usages = findUsages(spec);
    // A null result from the progress run stops here, before the file has been changed.
    if (usages == null) return;

    for (PsiElement usage : usages) {
      GoReferenceExpressionBase expression = GoAddImportAliasIntention.asReferenceExpression(usage);
      if (expression != null) {
        // For example, with qualifier "fmt", an unqualified use Println becomes fmt.Println.
        String qualifiedName = qualifier + "." + expression.getIdentifier().getText();
        // The replacement keeps the kind of node: value references are rebuilt as reference
        // expressions and everything else as type references, so the new node fits where the old
        // one stood.
        expression.replace(expression instanceof GoReferenceExpression
                           ? GoElementFactory.createReferenceExpression(element.getProject(), qualifiedName)
                           : GoElementFactory.createTypeReferenceExpression(element.getProject(), qualifiedName, null));
      }
    }
    String alias = qualifierAndAlias.getSecond();
    // A non-null alias means the package's own name clashed with a name already imported in the
    // file, so the import must carry the generated name.
    if (alias != null) {
      dot.delete();
      PsiElement updated = spec.setName(alias);
      editor.getCaretModel().moveToOffset(updated.getTextOffset());
      //noinspection ConstantConditions
      PsiDocumentManager.getInstance(project).doPostponedOperationsAndUnblockDocument(editor.getDocument());
      GoRefactoringUtil.runRenameRefactoring(project, updated, EditorUtil.getEditorDataContext(editor));
    }
    else {
      // The new spec is built from the original path literal text with no alias, which drops the
      // dot.
      spec.replace(GoElementFactory.createImportSpec(element.getContainingFile(), spec.getStringLiteral().getText(), null));
    }
  }

  /**
   * Returns the qualifier to write before each use, paired with an alias, or null when the import
   * gives no usable qualifier name. The first qualifier name is made unique against the file's
   * import map keys; if it was already free, the alias is null. If the name was taken, a different
   * generated name is returned as both qualifier and alias.
   */
  private static @Nullable Pair<String, String> getQualifierAndAlias(@NotNull GoImportSpec spec) {
    String localName = ContainerUtil.getFirstItem(GoPsiImplUtil.getImportQualifiersToUseInFile(spec.resolve(ResolveState.initial()), spec.getPath()));
    if (localName == null) return null;
    String qualifier = UniqueNameGenerator.generateUniqueName(localName, spec.getContainingFile().getImportMap().keySet());
    return Pair.create(qualifier, qualifier.equals(localName) ? null : qualifier);
  }

  private static @Nullable Collection<PsiElement> findUsages(@NotNull GoImportSpec spec) {
    Set<PsiElement> usages = spec.getUserData(GoReferenceBase.IMPORT_USERS);
    // When no users are recorded on the spec, an empty list is returned, so no uses are rewritten
    // but the import is still converted.
    if (usages == null) return Collections.emptyList();

    // The search runs as a cancellable modal task inside a read action, and both loops check for
    // cancellation.
    return ProgressManager.getInstance().runProcessWithProgressSynchronously(() -> ApplicationManager.getApplication().runReadAction(
      (Computable<List<PsiElement>>)() -> {
        // First collects the declarations that the recorded users resolve to. Then every reference
        // expression in the file that resolves to one of those declarations is returned, which
        // catches uses that were not recorded. The result is a list, so it is not affected by the
        // replacements invoke makes afterwards.
        Set<PsiElement> resolves = new HashSet<>();
        for (PsiElement usage : usages) {
          ProgressManager.checkCanceled();
          GoReferenceExpressionBase expression = GoAddImportAliasIntention.asReferenceExpression(usage);
          if (expression != null) {
            resolves.add(expression.getReference().resolve());
          }
        }
        return SyntaxTraverser.psiTraverser(spec.getContainingFile()).traverse()
          .filter(candidate -> {
            ProgressManager.checkCanceled();
            GoReferenceExpressionBase expression = GoAddImportAliasIntention.asReferenceExpression(candidate);
            return expression != null && resolves.contains(expression.getReference().resolve());
          })
          .toList();
      }
    ), FindBundle.message("find.usages.progress.title"), true, spec.getProject());
  }
}
