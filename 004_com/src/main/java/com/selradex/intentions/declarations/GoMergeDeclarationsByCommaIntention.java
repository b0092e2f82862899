/*
 * Merges a var or const spec with a matching spec just before it, separated only by whitespace,
 * comments or semicolons, into one spec with comma-separated definitions and initializers. Both
 * isAvailable and invoke find the pair with findSpecs and check it with canMerge. Before writing,
 * invoke may call userCancelsMerge, then runs doMerge inside IntentionPreviewUtils.write. doMerge
 * builds the combined declaration and gives it the first declaration's comments. replace then
 * moves the second declaration's comments in, deletes both originals and reformats the result.
 */
package com.selradex.intentions.declarations;

import com.selradex.i18n.GoBundle;
import com.selradex.intentions.GoBaseIntentionAction;
import com.selradex.intentions.declarations.GoRefactorDeclarationsUtil.VarOrConstSpecInfo;
import com.selradex.psi.GoConstDeclaration;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoResolvable;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVarDeclaration;
import com.selradex.psi.GoVarOrConstDefinition;
import com.selradex.psi.GoVarOrConstSpec;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.refactor.util.GoCommentsHolder;
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.codeInsight.intention.preview.IntentionPreviewUtils;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.selradex.intentions.declarations.GoRefactorDeclarationsUtil.containsIotaInitializers;
import static com.selradex.intentions.declarations.GoRefactorDeclarationsUtil.createDeclaration;
import static com.selradex.intentions.declarations.GoRefactorDeclarationsUtil.findVarOrConstWithSimilarInfo;
import static com.selradex.intentions.declarations.GoRefactorDeclarationsUtil.isWhiteSpaceOrCommentOrSemicolon;
import static com.selradex.intentions.declarations.GoRefactorDeclarationsUtil.userCancelsMerge;
import static com.selradex.psi.GoPsiTreeUtil.goTraverser;
import static com.selradex.psi.impl.GoPsiUtil.isTopLevelDeclaration;
import static com.intellij.util.ObjectUtils.tryCast;
import static com.intellij.util.containers.ContainerUtil.concat;
import static com.intellij.util.containers.ContainerUtil.exists;
import static com.intellij.util.containers.ContainerUtil.getFirstItem;
import static com.intellij.util.containers.ContainerUtil.getLastItem;

/**
 * Implements the intention to merge a var/const declaration with the preceding similar one into a single declaration
 * with comma-separated definitions.
 */
public final class GoMergeDeclarationsByCommaIntention extends GoBaseIntentionAction {
  /**
   * Set to true only on the copy made by generatePreview, so that invoke skips the
   * userCancelsMerge check while the preview is built.
   */
  private boolean isPreview = false;

  @Override
  public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getText() {
    @Nls(capitalization = Nls.Capitalization.Sentence)
    String familyName = getFamilyName();
    return familyName;
  }

  @Override
  public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getFamilyName() {
    return GoBundle.message("go.intention.merge.declarations.by.comma.name");
  }

  /**
   * The write is opened by hand in invoke, because userCancelsMerge may run before anything is
   * written.
   */
  @Override
  public boolean startInWriteAction() {
    return false;
  }

  /**
   * The whole file is returned because replace inserts and deletes siblings around both
   * declarations, not just the element under the caret.
   */
  @Override
  public @Nullable PsiElement getElementToMakeWritable(@NotNull PsiFile currentFile) {
    return currentFile;
  }

  @SuppressWarnings("SimplifiableIfStatement")
  @Override
  public boolean isAvailable(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) {
    if (!super.isAvailable(project, editor, element)) return false;
    
    Pair<VarOrConstSpecInfo, VarOrConstSpecInfo> specs = findSpecs(element);
    return specs != null && canMerge(specs.first, specs.second);
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    Pair<VarOrConstSpecInfo, VarOrConstSpecInfo> specs = findSpecs(element);
    // The pair is found and checked again because the PSI may have changed since isAvailable ran.
    if (specs == null || !canMerge(specs.first, specs.second)) return;
    
    if (!isPreview && mergeCouldChangeSemantics(specs.second) && userCancelsMerge(project)) return;

    IntentionPreviewUtils.write(() -> {
      doMerge(project, editor, specs);
    });
  }

  @Override
  public @NotNull IntentionPreviewInfo generatePreview(@NotNull Project project,
                                                       @NotNull Editor editor,
                                                       @NotNull PsiFile psiFile) {
    // A fresh instance is used so that setting isPreview never affects this instance, which serves
    // the real invocation.
    GoMergeDeclarationsByCommaIntention intention = new GoMergeDeclarationsByCommaIntention();
    intention.isPreview = true;
    intention.findElementAndInvoke(project, editor, psiFile);
    return IntentionPreviewInfo.DIFF;
  }

  private static void doMerge(@NotNull Project project, @NotNull Editor editor,
                              @NotNull Pair<VarOrConstSpecInfo, VarOrConstSpecInfo> specs) {
    // The first spec's items come first, so `var a, b = 1, 2` followed by `var c = 3` becomes `var
    // a, b, c = 1, 2, 3`. canMerge has ensured that both specs have no initializers or one
    // initializer per definition, so positions stay aligned.
    List<GoVarOrConstDefinition> newDefinitions = concat(specs.first.getDefinitionList(), specs.second.getDefinitionList());
    List<GoExpression> newInitializers = concat(specs.first.spec.getRightExpressionsList(), specs.second.spec.getRightExpressionsList());
    PsiElement newDeclaration = createDeclaration(project, newDefinitions, newInitializers, specs.first);

    // Only the first declaration's comments are attached to the new declaration here. The second
    // declaration's comments are re-added separately in replace.
    GoCommentsHolder<PsiElement> firstWithComments = GoCommentsHolder.create(specs.first.topLevelElement);
    GoCommentsHolder<PsiElement> secondWithComments = GoCommentsHolder.create(specs.second.topLevelElement);
    GoCommentsHolder<PsiElement> newWithComments = GoCommentsHolder.withComments(
      firstWithComments.getUpperComments(), newDeclaration, firstWithComments.getAfterComments()
    );

    replace(editor, firstWithComments, secondWithComments, newWithComments);
  }

  /**
   * Walks backwards from the caret spec's top-level element and returns the nearest earlier spec
   * that findVarOrConstWithSimilarInfo accepts, as (earlier, later). The walk stops at the first
   * sibling that is not whitespace, a comment or a semicolon, and null is returned if no match is
   * found.
   */
  private static @Nullable Pair<VarOrConstSpecInfo, VarOrConstSpecInfo> findSpecs(@NotNull PsiElement context) {
    VarOrConstSpecInfo specInfo = findVarOrConst(context);
    if (specInfo == null) return null;

    for (PsiElement prev = specInfo.topLevelElement.getPrevSibling(); prev != null; prev = prev.getPrevSibling()) {
      VarOrConstSpecInfo prevSpecInfo = findVarOrConstWithSimilarInfo(prev, specInfo);
      if (prevSpecInfo != null) return Pair.pair(prevSpecInfo, specInfo);

      if (!isWhiteSpaceOrCommentOrSemicolon(prev)) break;
    }

    return null;
  }

  private static @Nullable VarOrConstSpecInfo findVarOrConst(@NotNull PsiElement context) {
    VarOrConstSpecInfo specInfo = GoRefactorDeclarationsUtil.findVarOrConst(context);
    if (specInfo != null) return specInfo;

    // getParentOfType stops at whichever of the two classes is nearer. A caret inside a function
    // literal within an initializer therefore yields a GoFunctionLit, and tryCast turns it into
    // null instead of matching the outer declaration.
    PsiElement parent = PsiTreeUtil.getParentOfType(context, GoVarDeclaration.class, GoFunctionLit.class);
    GoVarDeclaration varDeclaration = tryCast(parent, GoVarDeclaration.class);
    // Only unparenthesized declarations fall back to their first spec, for example when the caret
    // is on the `var` keyword.
    if (varDeclaration != null && varDeclaration.getLparen() == null) {
      return GoRefactorDeclarationsUtil.findVarOrConst(getFirstItem(varDeclaration.getSpecList()));
    }

    parent = PsiTreeUtil.getParentOfType(context, GoConstDeclaration.class, GoFunctionLit.class);
    GoConstDeclaration constDeclaration = tryCast(parent, GoConstDeclaration.class);
    if (constDeclaration != null && constDeclaration.getLparen() == null) {
      return GoRefactorDeclarationsUtil.findVarOrConst(getFirstItem(constDeclaration.getSpecList()));
    }

    return null;
  }

  /**
   * Specs have the same type, and either neither has initializers, or each has one initializer per definition and the
   * second one's initializers can't observe the first one's definitions (top-level declarations or no references to them).
   */
  private static boolean canMerge(@NotNull VarOrConstSpecInfo specInfo1, @NotNull VarOrConstSpecInfo specInfo2) {
    GoVarOrConstSpec<?> spec1 = specInfo1.spec;
    GoVarOrConstSpec<?> spec2 = specInfo2.spec;

    GoType type1 = spec1.getType();
    GoType type2 = spec2.getType();
    // Two untyped specs count as matching, while a typed spec paired with an untyped one is passed
    // to equalTypes.
    boolean sameTypes = type1 == null && type2 == null || GoTypeUtil.equalTypes(type1, type2, spec1, true);
    if (!sameTypes) {
      return false;
    }

    List<GoExpression> initializers1 = spec1.getRightExpressionsList();
    List<GoExpression> initializers2 = spec2.getRightExpressionsList();
    // Specs without initializers on either side can always be joined, for example `var a int` and
    // `var b int` become `var a, b int`.
    if (initializers1.isEmpty() && initializers2.isEmpty()) return true;

    List<?> definitions1 = spec1.getDefinitionList();
    List<?> definitions2 = spec2.getDefinitionList();
    // The reference check covers local specs. Inside a function, a variable's scope starts after
    // its spec, so in `var a = 1` followed by `var b = a`, merging to `var a, b = 1, a` would make
    // that `a` refer to something else. The check is skipped for top-level specs.
    return initializers1.size() == definitions1.size() &&
           initializers2.size() == definitions2.size() &&
           (specInfo1.isFromTopLevelDeclaration() ||
            specInfo1.isFromParenthesizedDeclaration() && isTopLevelDeclaration(spec1) ||
            !exists(initializers2, initializer -> initializerDependsOnDefinitions(initializer, definitions1)));
  }

  /**
   * Visits every node under the initializer and reports true as soon as any resolvable node
   * resolves to one of the given definitions.
   */
  private static boolean initializerDependsOnDefinitions(@NotNull GoExpression initializer, @NotNull List<?> definitions) {
    return goTraverser().withRoot(initializer).traverse()
             .find(candidate -> candidate instanceof GoResolvable && definitions.contains(((GoResolvable)candidate).resolve())) != null;
  }

  /**
   * Inside a const group, iota's value depends on the spec's position. In `const ( a = iota; b =
   * iota )`, b is 1, but merged into `a, b = iota, iota` it would be 0. Only this case leads to
   * the confirmation.
   */
  private static boolean mergeCouldChangeSemantics(@NotNull VarOrConstSpecInfo specInfo) {
    return specInfo.type == VarOrConstSpecInfo.Type.CONST &&
           specInfo.isFromParenthesizedDeclaration() &&
           containsIotaInitializers(specInfo.spec.getRightExpressionsList());
  }

  /**
   * Every insertion goes before the first declaration's start element. The new declaration comes
   * first, then the second declaration's upper and trailing comments, so those comments follow the
   * merged code. Once all insertions are done, both original ranges are deleted, each inserted
   * element is reformatted, and the caret is moved to the end of the last inserted element.
   */
  private static void replace(@NotNull Editor editor, @NotNull GoCommentsHolder<PsiElement> firstWithComments,
                              @NotNull GoCommentsHolder<PsiElement> secondWithComments,
                              @NotNull GoCommentsHolder<PsiElement> newWithComments) {
    PsiElement startElement = firstWithComments.startElement();
    PsiElement parent = startElement.getParent();
    List<PsiElement> added = newWithComments.addBefore(startElement);
    secondWithComments.getUpperComments().forEach(c -> added.add(parent.addBefore(c, startElement)));
    secondWithComments.getAfterComments().forEach(c -> added.add(parent.addBefore(c, startElement)));

    // Deletion has to come after the insertions, because startElement is the anchor for every
    // addBefore call above.
    GoCommentsHolder.deleteAsChildRange(firstWithComments, secondWithComments);

    CodeStyleManager codeStyleManager = CodeStyleManager.getInstance(parent.getProject());
    added.forEach(e -> codeStyleManager.reformatNewlyAddedElement(parent.getNode(), e.getNode()));

    PsiElement lastAdded = getLastItem(added);
    if (lastAdded != null) {
      editor.getCaretModel().moveToOffset(lastAdded.getTextRange().getEndOffset());
    }
  }
}
