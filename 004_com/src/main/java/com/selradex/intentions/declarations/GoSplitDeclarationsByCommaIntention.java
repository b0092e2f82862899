/*
 * Splits one var or const spec with several comma-separated definitions into two declarations at
 * the comma nearest the caret. findSpecAndDefinitionIndex turns the caret position into the index
 * of the first definition to move, and both isAvailable and invoke use it. A spec qualifies only
 * when it has no initializers or exactly one per definition. invoke calls userCancelsSplit only
 * when splitCouldChangeSemantics finds iota among the moved initializers of a parenthesized const.
 * doSplit then, inside a write action, builds a declaration from the tail, inserts it after the
 * original top-level element, removes the moved definitions and reformats the insertion.
 */
package com.selradex.intentions.declarations;

import com.selradex.formatter.GoFormatterUtil;
import com.selradex.i18n.GoBundle;
import com.selradex.intentions.GoBaseIntentionAction;
import com.selradex.intentions.declarations.GoRefactorDeclarationsUtil.VarOrConstSpecInfo;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoVarOrConstDefinition;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.selradex.intentions.declarations.GoRefactorDeclarationsUtil.containsIotaInitializers;
import static com.selradex.intentions.declarations.GoRefactorDeclarationsUtil.createDeclaration;
import static com.selradex.intentions.declarations.GoRefactorDeclarationsUtil.userCancelsSplit;

/**
 * Converts
 * <code>const a, b = 1, 2</code>
 * into
 * <code>const a = 1
 * const b = 2</code>
 */
public final class GoSplitDeclarationsByCommaIntention extends GoBaseIntentionAction {

  @NotNull
  @Override
  @Nls(capitalization = Nls.Capitalization.Sentence)
  public String getText() {
    return getFamilyName();
  }

  @NotNull
  @Override
  @Nls(capitalization = Nls.Capitalization.Sentence)
  public String getFamilyName() {
    return GoBundle.message("go.intention.split.declarations.by.comma.name");
  }

  @Override
  public boolean startInWriteAction() {
    return false;
  }

  @Nullable
  @Override
  public PsiElement getElementToMakeWritable(@NotNull PsiFile currentFile) {
    return currentFile;
  }

  @Override
  public boolean isAvailable(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) {
    if (!super.isAvailable(project, editor, element)) {
      return false;
    }
    Pair<VarOrConstSpecInfo, Integer> pair = findSpecAndDefinitionIndex(element, editor);
    if (pair == null) return false;

    VarOrConstSpecInfo specInfo = pair.first;
    List<GoExpression> initializers = specInfo.spec.getRightExpressionsList();
    // A spec like "var a, b int" has no initializers and qualifies. "a, b = f()" has one
    // initializer for two definitions, so it is not offered.
    return initializers.isEmpty()
           || initializers.size() == specInfo.getDefinitionList().size();
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element)
    throws IncorrectOperationException {
    Pair<VarOrConstSpecInfo, Integer> pair = findSpecAndDefinitionIndex(element, editor);
    if (pair == null) return;

    VarOrConstSpecInfo specInfo = pair.first;
    int definitionIndex = pair.second;
    List<? extends GoVarOrConstDefinition> definitions = specInfo.getDefinitionList();
    List<GoExpression> initializers = specInfo.spec.getRightExpressionsList();
    if (!initializers.isEmpty() && definitions.size() != initializers.size()) {
      // unexpected situation when user is trying to do something weird like
      // var (
      //    foo, bar = 1, 2
      //
      // )
      return;
    }

    // The && short-circuits, so userCancelsSplit is only reached when the split could change
    // meaning. Every other split goes ahead without it.
    if (splitCouldChangeSemantics(specInfo, initializers, definitionIndex)
        && userCancelsSplit(project)) {
      return;
    }

    WriteAction.run(() -> doSplit(project, specInfo, definitionIndex, definitions, initializers));
  }

  private static void doSplit(@NotNull Project project,
                             @NotNull VarOrConstSpecInfo specInfo,
                             int definitionIndex,
                             @NotNull List<? extends GoVarOrConstDefinition> definitions,
                             @NotNull List<GoExpression> initializers) {
    // Both lists are cut from definitionIndex to the end. For "a, b, c = 1, 2, 3" at index 1,
    // newDefinitions is b, c and newInitializers is 2, 3, while "a = 1" stays in the original
    // spec.
    List<? extends GoVarOrConstDefinition> newDefinitions = ContainerUtil.subList(definitions, definitionIndex);
    // An empty initializer list is kept empty rather than cut, since a sublist from a positive
    // index of an empty list is out of range.
    List<GoExpression> newInitializers = initializers.isEmpty()
                                         ? Collections.emptyList()
                                         : ContainerUtil.subList(initializers, definitionIndex);
    PsiElement newDeclaration = createDeclaration(project, newDefinitions, newInitializers, specInfo);
    // The new declaration is added as the next sibling of the original top-level element, within
    // the same parent.
    PsiElement added = specInfo.topLevelElement.getParent().addAfter(newDeclaration, specInfo.topLevelElement);
    // The moved definitions are deleted only after createDeclaration has used them. Only the added
    // declaration is reformatted, not the shortened original.
    newDefinitions.forEach(specInfo.spec::deleteDefinition);
    GoFormatterUtil.reformat(added);
  }

  @Nullable
  private static Pair<VarOrConstSpecInfo, Integer> findSpecAndDefinitionIndex(@NotNull PsiElement context,
                                                                              @NotNull Editor editor) {
    GoVarOrConstDefinition definition = findDefinition(context);
    if (definition == null) return null;
    // The caret must sit at or outside the definition's bounds. With "foo, bar", a caret between
    // "f" and "oo" yields null. A caret at the start of "bar" counts as before it.
    int caretOffset = editor.getCaretModel().getOffset();
    TextRange definitionRange = definition.getTextRange();
    boolean caretIsBefore = caretOffset <= definitionRange.getStartOffset();
    boolean caretIsAfter = caretOffset >= definitionRange.getEndOffset();
    if (!caretIsBefore && !caretIsAfter) return null;

    VarOrConstSpecInfo specInfo = GoRefactorDeclarationsUtil.findVarOrConst(definition);
    if (specInfo == null) return null;
    List<? extends GoVarOrConstDefinition> definitions = specInfo.getDefinitionList();
    // A spec with a single definition has no comma to split at.
    if (definitions.size() < 2) return null;

    int definitionIndex = definitions.indexOf(definition);
    // Either case would leave one side empty. For example, "var <caret>a, b" and "var a, b<caret>"
    // both yield null.
    if (definitionIndex == 0 && caretIsBefore
        || definitionIndex == definitions.size() - 1 && caretIsAfter) {
      return null;
    }
    if (caretIsAfter) {
      // a caret right after a definition splits before the next one, e.g.
      // var foo<caret>, _ = 1, 2
      // has the same result as
      // var foo, <caret>_ = 1, 2
      definitionIndex++;
    }
    // The index cannot reach the size, because a caret after the last definition was rejected
    // above.
    assert definitions.size() > definitionIndex;
    return Pair.pair(specInfo, definitionIndex);
  }

  @Nullable
  private static GoVarOrConstDefinition findDefinition(@NotNull PsiElement context) {
    // Takes the nearest ancestor, the context included, that is a definition or a statement. If a
    // statement comes first, the instanceof check fails and no definition is taken from above it.
    PsiElement parent = PsiTreeUtil.getNonStrictParentOfType(context, GoVarOrConstDefinition.class, GoStatement.class);
    if (parent instanceof GoVarOrConstDefinition) return (GoVarOrConstDefinition)parent;

    // Falls back to the element after any whitespace. This covers "foo,<caret> bar", where the
    // caret sits in the space before "bar".
    PsiElement afterContext = PsiTreeUtil.skipWhitespacesForward(context);
    parent = PsiTreeUtil.getNonStrictParentOfType(afterContext, GoVarOrConstDefinition.class, GoStatement.class);
    return ObjectUtils.tryCast(parent, GoVarOrConstDefinition.class);
  }

  private static boolean splitCouldChangeSemantics(@NotNull VarOrConstSpecInfo specInfo,
                                                   @NotNull List<GoExpression> initializers,
                                                   int definitionIndex) {
    // Only parenthesized const specs are checked. The size test also rules out an empty
    // initializer list. For "a, b = iota, iota" split at index 1, only the tail [iota] is
    // searched.
    return specInfo.type == VarOrConstSpecInfo.Type.CONST
           && specInfo.isFromParenthesizedDeclaration()
           && initializers.size() > definitionIndex
           && containsIotaInitializers(ContainerUtil.subList(initializers, definitionIndex));
  }
}
