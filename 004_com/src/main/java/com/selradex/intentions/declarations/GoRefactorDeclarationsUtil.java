/*
 * Builds, splits and merges Go var, const and type declarations in the PSI tree for editor
 * intentions. findDeclaration and declarationInfo turn a context element into a DeclarationInfo
 * with the element to replace, the keyword, the parenthesized flag, the specs and the top-level
 * flag. split and mergeDeclarations regroup those specs, and createDeclaration re-parses the new
 * text through GoElementFactory. Because iota counts from zero in each const block, regrouping
 * const specs that use iota first asks the user to confirm. A second path handles single var,
 * const and short-var specs through VarOrConstSpecInfo, and every edit goes through a replace
 * method that keeps vertical scrolling, reformats the added elements and moves the caret.
 */
package com.selradex.intentions.declarations;

import com.selradex.GoTypes;
import com.selradex.documentation.GoDocumentationProvider;
import com.selradex.formatter.GoFormatterUtil;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoConstDeclaration;
import com.selradex.psi.GoConstSpec;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoShortVarDeclaration;
import com.selradex.psi.GoSimpleStatement;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoTopLevelDeclaration;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeDeclaration;
import com.selradex.psi.GoVarDeclaration;
import com.selradex.psi.GoVarOrConstDeclaration;
import com.selradex.psi.GoVarOrConstDefinition;
import com.selradex.psi.GoVarOrConstSpec;
import com.selradex.psi.GoVarSpec;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoIotaUtil;
import com.selradex.refactor.util.GoCommentsHolder;
import com.selradex.refactor.util.GoRefactoringUtil;
import com.intellij.codeInsight.intention.preview.IntentionPreviewUtils;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.function.IntPredicate;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds only static helpers; all state is passed between calls in DeclarationInfo and
 * VarOrConstSpecInfo values.
 */
public final class GoRefactorDeclarationsUtil {
  /**
   * Passes wrapSingleSpecInParens as false, so a list with one spec yields an unparenthesized
   * declaration.
   */
  @NotNull
  static GoCommentsHolder<PsiElement> createDeclaration(@NotNull Project project,
                                       @NotNull List<GoCommentsHolder<PsiElement>> specs,
                                       @NotNull DeclarationInfo declarationInfo) {
    return createDeclaration(project, specs, declarationInfo, false);
  }

  /**
   * Throws on an empty list. With one spec and no forced parens, the spec text follows the
   * keyword, and the spec's upper and after comments stay in the returned holder outside the new
   * element. Otherwise all specs go inside parentheses with their comments inlined by join, and
   * the holder carries no comments. E.g. const specs `a = 1` and `b = 2` give `const (\na = 1\nb =
   * 2\n)`.
   */
  @NotNull
  static GoCommentsHolder<PsiElement> createDeclaration(@NotNull Project project,
                                                        @NotNull List<GoCommentsHolder<PsiElement>> specs,
                                                        @NotNull DeclarationInfo declarationInfo,
                                                        boolean wrapSingleSpecInParens) {
    if (specs.isEmpty()) {
      throw new IllegalArgumentException("Cannot create declaration from empty group of specs");
    }
    if (specs.size() == 1 && !wrapSingleSpecInParens) {
      GoCommentsHolder<PsiElement> spec = specs.get(0);
      PsiElement newDeclaration = createDeclaration(project, declarationInfo.type, spec.getElement().getText(), false, declarationInfo.isTopLevel);
      return GoCommentsHolder.withComments(spec.getUpperComments(), newDeclaration, spec.getAfterComments());
    }
    else {
      return GoCommentsHolder.elementOnly(
        createDeclaration(project, declarationInfo.type, join(specs), true, declarationInfo.isTopLevel)
      );
    }
  }

  /**
   * Any type other than CONST or VAR is written with the type keyword. The text is parsed as a
   * statement. For a top-level declaration the GoTopLevelDeclaration inside it is returned,
   * otherwise the whole statement, which matches how declarationInfo picks originalElement.
   */
  @NotNull
  private static PsiElement createDeclaration(@NotNull Project project,
                                              @NotNull IElementType type,
                                              @NotNull String specsText,
                                              boolean withParens,
                                              boolean isTopLevel) {
    String typeText = type == GoTypes.CONST ? "const" : type == GoTypes.VAR ? "var" : "type";
    String text = withParens ? String.format("%s (\n%s\n)", typeText, specsText) : typeText + " " + specsText;
    GoStatement statement = GoElementFactory.createStatement(project, text);
    PsiElement element = isTopLevel 
                         ? Objects.requireNonNull(PsiTreeUtil.findChildOfType(statement, GoTopLevelDeclaration.class))
                         : statement;
    return element;
  }

  /**
   * Writes each spec as its upper comments on their own lines, then the spec text, then its after
   * comments each followed by a space, then a newline. E.g. two specs `a` and `b` with no comments
   * give `a\nb`.
   */
  @NotNull
  private static String join(@NotNull List<GoCommentsHolder<PsiElement>> elements) {
    StringBuilder sb = new StringBuilder();
    elements.forEach(element -> {
      element.getUpperComments().forEach(c -> sb.append(c.getText()).append('\n'));
      sb.append(element.getElement().getText());
      element.getAfterComments().forEach(c -> sb.append(c.getText()).append(' '));
      sb.append('\n');
    });
    // The final newline is dropped because the format string in createDeclaration adds its own
    // line break before the closing paren. The check keeps an empty list from producing a negative
    // length.
    if (!sb.isEmpty()) {
      sb.setLength(sb.length() - 1);
    }
    return sb.toString();
  }

  /**
   * Stops at the nearest type declaration, var/const declaration, statement or function literal. A
   * context inside a nested statement or function body therefore finds no outer declaration and
   * returns null. A declaration wrapped in a statement is described through that statement, so the
   * whole statement gets replaced.
   */
  @Nullable
  static DeclarationInfo findDeclaration(@NotNull PsiElement context) {
    PsiElement parent =
      PsiTreeUtil.getParentOfType(context, GoTypeDeclaration.class, GoVarOrConstDeclaration.class, GoStatement.class, GoFunctionLit.class);
    if (parent instanceof GoTypeDeclaration || parent instanceof GoVarOrConstDeclaration) {
      PsiElement grand = parent.getParent();
      PsiElement declaration = grand instanceof GoStatement ? grand : parent;
      return declarationInfo(declaration);
    }
    return null;
  }

  /**
   * Semicolons are checked by token type because they are neither whitespace nor comments.
   */
  static boolean isWhiteSpaceOrCommentOrSemicolon(@NotNull PsiElement element) {
    return element instanceof PsiWhiteSpace || element instanceof PsiComment || element.getNode().getElementType() == GoTypes.SEMICOLON;
  }

  /**
   * Maps a statement to the declaration inside it, which can be null, and passes any other element
   * through unchanged.
   */
  @Nullable
  static PsiElement findDeclarationIfStatement(@NotNull PsiElement element) {
    return element instanceof GoStatement ? PsiTreeUtil.findChildOfType(element, GoTopLevelDeclaration.class) : element;
  }

  static void mergeDeclarations(@NotNull Project project, Editor editor, @NotNull Collection<PsiElement> declarations) {
    mergeDeclarations(project, editor, declarations, false);
  }

  /**
   * Only the declarations after the first are checked for iota, each from spec 0, because their
   * specs would move into the first block where iota no longer restarts for them. In preview mode
   * the dialog is skipped. IntentionPreviewUtils.write lets the same edit run on a preview copy.
   */
  static void mergeDeclarations(@NotNull Project project, Editor editor, @NotNull Collection<PsiElement> declarations, boolean preview) {
    List<DeclarationInfo> declarationInfos = ContainerUtil.map(declarations, GoRefactorDeclarationsUtil::declarationInfo);
    List<DeclarationInfo> allButFirst = ContainerUtil.subList(declarationInfos, 1);
    if (!preview && ContainerUtil.or(allButFirst, item -> constDeclarationHasSpecWithIotaInitializers(item, 0)) && userCancelsMerge(project)) {
      return;
    }
    IntentionPreviewUtils.write(() -> {
      doMerge(project, editor, declarationInfos);
    });
  }

  /**
   * A parenthesized declaration adds each of its specs with that spec's own comments, and its
   * block-level upper comments become the merged declaration's upper comments. An unparenthesized
   * declaration adds its single spec with the declaration's comments attached, so those comments
   * stay beside that spec inside the new block. The first declaration sets the keyword and the
   * top-level flag.
   */
  private static void doMerge(@NotNull Project project, @NotNull Editor editor, @NotNull List<DeclarationInfo> declarationInfos) {
    List<PsiComment> upperComments = new SmartList<>();
    List<GoCommentsHolder<PsiElement>> mergedSpecs = new SmartList<>();
    for (DeclarationInfo declarationInfo : declarationInfos) {
      if (declarationInfo.wrappedInParens) {
        upperComments.addAll(GoDocumentationProvider.getUpperComments(declarationInfo.originalElement));
        declarationInfo.specs.forEach(spec -> mergedSpecs.add(GoCommentsHolder.create(spec)));
      }
      else {
        PsiElement singleSpec = ContainerUtil.getFirstItem(declarationInfo.specs);
        if (singleSpec != null) { // just in case
          mergedSpecs.add(
            //ignore original declaration comments if it's not parenthesized
            //add them to a spec instead
            GoCommentsHolder.create(singleSpec, declarationInfo.originalElement)
          );
        }
      }
    }
    // requireNonNull throws when the list is empty.
    DeclarationInfo firstDeclaration = Objects.requireNonNull(ContainerUtil.getFirstItem(declarationInfos));
    DeclarationInfo lastDeclaration = Objects.requireNonNull(ContainerUtil.getLastItem(declarationInfos));
    GoCommentsHolder<PsiElement> newDeclaration = GoCommentsHolder.withUpperComments(
      upperComments,
      createDeclaration(project, mergedSpecs, firstDeclaration).getElement()
    );
    // The range runs from the first to the last declaration, so everything between them is deleted
    // too. The declarations must therefore be given in document order.
    replace(editor, firstDeclaration.originalElement, lastDeclaration.originalElement, newDeclaration);
  }

  /**
   * Widens the range to start at the first upper comment of firstChild and to end at the last
   * after comment of lastChild, so the old comments are removed with the declarations. Only the
   * inserted elements are reformatted, and the caret moves to the first of them.
   */
  private static void replace(@NotNull Editor editor,
                              @NotNull PsiElement firstChild,
                              @NotNull PsiElement lastChild,
                              @NotNull GoCommentsHolder<PsiElement> newChild) {
    GoRefactoringUtil.withVerticalScrollingSaved(editor, () -> {
      PsiElement first = ContainerUtil.getFirstItem(GoDocumentationProvider.getUpperComments(firstChild), firstChild);
      PsiElement last = ObjectUtils.notNull(
        ContainerUtil.getLastItem(GoDocumentationProvider.getAfterComments(lastChild)),
        lastChild
      );
      // Inserting before deleting uses first as the anchor while it is still attached to the tree.
      List<PsiElement> added = newChild.addBefore(first);
      first.getParent().deleteChildRange(first, last);
      
      if (!added.isEmpty()) {
        GoFormatterUtil.reformat(added.get(0).getContainingFile(), added);
        editor.getCaretModel().moveToOffset(added.get(0).getTextOffset());
      }
    });
  }

  /**
   * Returns true only when the declaration is const, some spec at or after the given index uses
   * iota, and the user declines. In unit-test mode an exception is thrown instead of asking.
   */
  static boolean cancelSplitDueToIotaInitializers(@NotNull DeclarationInfo declarationInfo,
                                                  int indexOfTheFirstSpecToCheck,
                                                  @NotNull Project project) {
    return constDeclarationHasSpecWithIotaInitializers(declarationInfo, indexOfTheFirstSpecToCheck) && userCancelsSplit(project);
  }
  
  private static boolean constDeclarationHasSpecWithIotaInitializers(@NotNull DeclarationInfo declarationInfo, int indexOfTheFirstSpecToCheck) {
    return declarationInfo.type == GoTypes.CONST && haveIotaInitializers(declarationInfo.specs, indexOfTheFirstSpecToCheck);
  }

  /**
   * Specs before checkFromIndex are ignored. E.g. with index 1 on specs `a = iota` and `b = 2`,
   * only `b` is checked and the result is false.
   */
  private static boolean haveIotaInitializers(@NotNull List<? extends PsiElement> constSpecElements, int checkFromIndex) {
    List<? extends PsiElement> targetElements = ContainerUtil.subList(constSpecElements, checkFromIndex);
    List<GoConstSpec> constSpecs = asConstSpecs(targetElements);
    return ContainerUtil.or(constSpecs, spec -> containsIotaInitializers(spec.getExpressionList()));
  }

  @NotNull
  private static List<GoConstSpec> asConstSpecs(@NotNull List<? extends PsiElement> constSpecElements) {
    // Any element that is not a GoConstSpec makes the sizes differ and throws, so callers must
    // pass specs from a const declaration only.
    List<GoConstSpec> constSpecs = ContainerUtil.mapNotNull(constSpecElements, element -> ObjectUtils.tryCast(element, GoConstSpec.class));
    if (constSpecs.size() != constSpecElements.size()) {
      throw new IllegalArgumentException("Expecting PSI elements that hold GoConstSpec");
    }
    return constSpecs;
  }

  /**
   * An empty initializer list gives false, so a const spec with no initializers is not counted as
   * using iota.
   */
  static boolean containsIotaInitializers(@NotNull List<GoExpression> initializers) {
    return ContainerUtil.or(initializers, expression -> GoIotaUtil.containsIota(expression));
  }

  static boolean userCancelsSplit(@NotNull Project project) {
    return userCancelsAction(project,
                             GoBundle.message("go.refactoring.split.declarations.action.text"),
                             GoBundle.message("go.refactoring.split.declarations.with.iota.warning"));
  }

  static boolean userCancelsMerge(@NotNull Project project) {
    return userCancelsAction(project,
                             GoBundle.message("go.refactoring.merge.declarations.action.text"),
                             GoBundle.message("go.refactoring.merge.declarations.with.iota.warning"));
  }

  /**
   * In unit-test mode no dialog is shown and the action name is thrown as a refactoring error
   * hint. Otherwise any answer other than the Continue button counts as cancel.
   */
  private static boolean userCancelsAction(@NotNull Project project, @Nls @NotNull String actionName, @Nls @NotNull String question) {
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      throw new CommonRefactoringUtil.RefactoringErrorHintException(actionName);
    }
    return Messages.showYesNoDialog(project, question, actionName, RefactoringBundle.message("continue.button"),
                                    RefactoringBundle.message("cancel.button"), Messages.getWarningIcon()) != Messages.YES;
  }

  /**
   * Collects the specs in order. After each index where isSplitPoint is true, the group so far
   * becomes one declaration, and any specs left at the end form a last one. Groups of one spec
   * become unparenthesized declarations. E.g. five specs with split points 1 and 3 give groups
   * [0,1], [2,3] and [4].
   */
  @NotNull
  static List<GoCommentsHolder<PsiElement>> split(@NotNull DeclarationInfo declarationInfo,
                                                  @NotNull IntPredicate isSplitPoint) {
    List<GoCommentsHolder<PsiElement>> newDeclarations = new SmartList<>();
    List<GoCommentsHolder<PsiElement>> currentGroup = new SmartList<>();
    Project project = declarationInfo.originalElement.getProject();
    for (int i = 0; i < declarationInfo.specs.size(); i++) {
      currentGroup.add(GoCommentsHolder.create(declarationInfo.specs.get(i)));
      if (isSplitPoint.test(i)) {
        newDeclarations.add(createDeclaration(project, currentGroup, declarationInfo));
        // The group's text has already been parsed into a new element, so clearing the list does
        // not change that element.
        currentGroup.clear();
      }
    }
    if (!currentGroup.isEmpty()) {
      newDeclarations.add(createDeclaration(project, currentGroup, declarationInfo));
    }
    return newDeclarations;
  }

  /**
   * Replaces oldElement with the given declarations and reformats everything added. The caret
   * moves to the first element of the group at elementIndexToMoveCaretTo. An out-of-range index
   * gives null from getOrElse, and the caret stays where it is.
   */
  static void replace(@NotNull Editor editor,
                      @NotNull PsiElement oldElement,
                      @NotNull List<GoCommentsHolder<PsiElement>> newElements,
                      int elementIndexToMoveCaretTo) {
    GoRefactoringUtil.withVerticalScrollingSaved(editor, () -> {
      // The file is read before the private replace deletes oldElement.
      PsiFile file = oldElement.getContainingFile();
      List<List<PsiElement>> addedGroups = replace(oldElement, newElements);
      GoFormatterUtil.reformat(file, ContainerUtil.concat(addedGroups));
      PsiElement caretTarget = ContainerUtil.getFirstItem(ContainerUtil.getOrElse(addedGroups, elementIndexToMoveCaretTo, null));
      if (caretTarget != null) {
        editor.getCaretModel().moveToOffset(caretTarget.getTextOffset());
      }
    });
  }

  /**
   * Inserts each holder before oldElement, so the groups keep their order, with a newline between
   * groups but none after the last. Then oldElement is deleted. Returns the inserted elements,
   * grouped per holder.
   */
  @NotNull
  private static List<List<PsiElement>> replace(@NotNull PsiElement oldElement,
                                                     @NotNull List<GoCommentsHolder<PsiElement>> newElements) {
    Project project = oldElement.getProject();
    PsiElement parent = oldElement.getParent(); 
    List<List<PsiElement>> added = new SmartList<>();
    for (int i = 0; i < newElements.size(); i++) {
      added.add(newElements.get(i).addBefore(oldElement));
      if (i != newElements.size() - 1) {
        parent.addBefore(GoElementFactory.createNewLine(project), oldElement);
      }
    }
    oldElement.delete();
    return added;
  }

  /**
   * A statement marks a local declaration, and its declaration node is looked up inside it; any
   * other element is taken as top-level. The paren flag and spec list come from whichever const,
   * var or type declaration matches. Anything else, including a statement with no declaration,
   * throws.
   */
  @NotNull
  private static DeclarationInfo declarationInfo(@NotNull PsiElement declaration) {
    boolean isTopLevel = !(declaration instanceof GoStatement);
    PsiElement unwrapped = isTopLevel ? declaration : PsiTreeUtil.findChildOfType(declaration, GoTopLevelDeclaration.class);
    GoConstDeclaration constDeclaration = ObjectUtils.tryCast(unwrapped, GoConstDeclaration.class);
    if (constDeclaration != null) {
      return new DeclarationInfo(declaration, GoTypes.CONST, constDeclaration.getLparen() != null, constDeclaration.getConstSpecList(), isTopLevel);
    }
    GoVarDeclaration varDeclaration = ObjectUtils.tryCast(unwrapped, GoVarDeclaration.class);
    if (varDeclaration != null) {
      return new DeclarationInfo(declaration, GoTypes.VAR, varDeclaration.getLparen() != null, varDeclaration.getVarSpecList(), isTopLevel);
    }
    GoTypeDeclaration typeDeclaration = ObjectUtils.tryCast(unwrapped, GoTypeDeclaration.class);
    if (typeDeclaration != null) {
      return new DeclarationInfo(declaration, GoTypes.TYPE_, typeDeclaration.getLparen() != null, typeDeclaration.getTypeSpecList(), isTopLevel);
    }
    throw new IllegalArgumentException(String.format("Declaration expected, found: %s (%s)", declaration.getText(), declaration.getClass().getName()));
  }
  
  /**
   * Finds the innermost var, const or short-var spec at or above context, without crossing a
   * statement or function literal. The chosen topLevelElement decides how the spec is later
   * replaced. A short var uses its enclosing statement and gives null if it has none. A spec
   * inside parentheses uses the spec itself. A single unparenthesized spec uses the enclosing
   * statement in local code, or the declaration at top level.
   */
  @Nullable
  static VarOrConstSpecInfo findVarOrConst(@Nullable PsiElement context) {
    PsiElement parent = PsiTreeUtil.getNonStrictParentOfType(context, GoVarOrConstSpec.class, GoStatement.class, GoFunctionLit.class);
    GoVarOrConstSpec<?> spec = ObjectUtils.tryCast(parent, GoVarOrConstSpec.class);
    if (spec == null) return null;
    if (spec instanceof GoShortVarDeclaration) {
      PsiElement grand = spec.getParent();
      return grand instanceof GoStatement ? new VarOrConstSpecInfo(grand, VarOrConstSpecInfo.Type.SHORT_VAR, spec) : null;
    }
    GoVarOrConstDeclaration declaration = ObjectUtils.tryCast(spec.getParent(), GoVarOrConstDeclaration.class);
    if (declaration == null) return null;
    // Any spec that is not a GoVarSpec is treated as CONST.
    VarOrConstSpecInfo.Type type = spec instanceof GoVarSpec ? VarOrConstSpecInfo.Type.VAR : VarOrConstSpecInfo.Type.CONST;
    if (declaration.getLparen() != null) {
      return new VarOrConstSpecInfo(spec, type, spec);
    }
    PsiElement grandGrand = declaration.getParent();
    return new VarOrConstSpecInfo(grandGrand instanceof GoStatement ? grandGrand : declaration, type, spec);
  }

  /**
   * Checks whether topLevelElement holds a spec of the same shape as specInfo, and returns null if
   * it does not. A short var matches any simple statement that holds a short var declaration. A
   * parenthesized spec matches another spec element. A single declaration matches a statement or
   * top-level declaration whose first spec sits in an unparenthesized declaration with at most one
   * spec and has the same runtime class as specInfo.spec, so a var never pairs with a const.
   */
  @Nullable
  static VarOrConstSpecInfo findVarOrConstWithSimilarInfo(@NotNull PsiElement topLevelElement, @NotNull VarOrConstSpecInfo specInfo) {
    if (specInfo.type == VarOrConstSpecInfo.Type.SHORT_VAR) {
      GoSimpleStatement statement = ObjectUtils.tryCast(topLevelElement, GoSimpleStatement.class);
      GoShortVarDeclaration declaration = statement != null ? statement.getShortVarDeclaration() : null; 
      return declaration != null
             ? new VarOrConstSpecInfo(statement, VarOrConstSpecInfo.Type.SHORT_VAR, declaration)
             : null; 
    }
    if (specInfo.isFromParenthesizedDeclaration() && topLevelElement instanceof GoVarOrConstSpec) {
      return new VarOrConstSpecInfo(topLevelElement, specInfo.type, (GoVarOrConstSpec<?>)topLevelElement);
    }
    if (specInfo.isFromLocalDeclaration() && topLevelElement instanceof GoStatement ||
        (specInfo.isFromTopLevelDeclaration() && topLevelElement instanceof GoTopLevelDeclaration)) {
      GoVarOrConstSpec<?> spec = PsiTreeUtil.findChildOfType(topLevelElement, GoVarOrConstSpec.class);
      GoVarOrConstDeclaration<?> declaration =
        spec != null ? ObjectUtils.tryCast(spec.getParent(), GoVarOrConstDeclaration.class) : null;
      if (declaration != null && declaration.getLparen() == null && declaration.getSpecList().size() <= 1) {
        return specInfo.spec.getClass().isInstance(spec) ? new VarOrConstSpecInfo(topLevelElement, specInfo.type, spec) : null;
      }
    }
    return null;
  }

  /**
   * Joins the definitions and initializers with commas, keeps the type of specInfo.spec, and
   * returns the node that fits where specInfo.topLevelElement sits. E.g. definitions a and b,
   * initializers 1 and 2, and type int under VAR give `var a, b int = 1, 2`. With no initializers
   * the result is `var a, b int`.
   */
  @NotNull
  static PsiElement createDeclaration(@NotNull Project project,
                                      @NotNull List<? extends GoVarOrConstDefinition> definitions,
                                      @NotNull List<GoExpression> initializers,
                                      @NotNull VarOrConstSpecInfo specInfo) {
    String leftSide = StringUtil.join(definitions, PsiElement::getText, ", ");
    String rightSide = StringUtil.join(initializers, PsiElement::getText, ", ");
    if (specInfo.type == VarOrConstSpecInfo.Type.SHORT_VAR) {
      return GoElementFactory.createShortVarDeclarationStatement(project, leftSide, rightSide);
    }
    String keyword = specInfo.type == VarOrConstSpecInfo.Type.VAR ? "var" : "const";
    GoType declarationType = specInfo.spec.getType();
    String declarationTypeText = declarationType != null ? declarationType.getText() : "";
    String declarationText = rightSide.isEmpty()
           ? String.format("%s %s %s", keyword, leftSide, declarationTypeText)
           : String.format("%s %s %s = %s", keyword, leftSide, declarationTypeText, rightSide);
    GoStatement statement = GoElementFactory.createStatement(project, declarationText);
    // A parenthesized origin needs only the spec node, because it goes back inside an existing
    // block.
    if (specInfo.isFromParenthesizedDeclaration()) {
      return Objects.requireNonNull(PsiTreeUtil.findChildOfType(statement, GoVarOrConstSpec.class));
    }
    
    if (specInfo.isFromTopLevelDeclaration()) {
      return Objects.requireNonNull(PsiTreeUtil.findChildOfType(statement, GoTopLevelDeclaration.class));
    }
    return statement;
  }

  /**
   * originalElement is the element that gets replaced, which is the statement for local code. type
   * is the keyword token, and specs are the raw spec elements in source order.
   */
  static final class DeclarationInfo {
    @NotNull
    final PsiElement originalElement;
    @NotNull
    final IElementType type;
    final boolean wrappedInParens;
    @NotNull
    final List<? extends PsiElement> specs;
    /**
     * Is false when originalElement is a statement; createDeclaration then returns a whole
     * statement rather than the inner declaration.
     */
    final boolean isTopLevel;

    private DeclarationInfo(@NotNull PsiElement originalElement,
                            @NotNull IElementType type,
                            boolean wrappedInParens,
                            @NotNull List<? extends PsiElement> specs,
                            boolean isTopLevel) {
      this.originalElement = originalElement;
      this.type = type;
      this.wrappedInParens = wrappedInParens;
      this.specs = specs;
      this.isTopLevel = isTopLevel;
    }
  }

  /**
   * Pairs a spec with the element that stands for it in its container. The isFrom methods read the
   * container kind from that element's class.
   */
  static final class VarOrConstSpecInfo {
    enum Type {
      VAR, CONST, SHORT_VAR
    }

    @NotNull
    final PsiElement topLevelElement;
    @NotNull
    final Type type;
    @NotNull
    final GoVarOrConstSpec<?> spec;

    private VarOrConstSpecInfo(@NotNull PsiElement topLevelElement, @NotNull Type type, @NotNull GoVarOrConstSpec<?> spec) {
      this.topLevelElement = topLevelElement;
      this.type = type;
      this.spec = spec;
    }

    /**
     * Any spec that is neither a var spec nor a const spec throws.
     */
    @NotNull
    List<? extends GoVarOrConstDefinition> getDefinitionList() {
      if (spec instanceof GoVarSpec) {
        return ((GoVarSpec)spec).getDefinitionList();
      }
      if (spec instanceof GoConstSpec) {
        return ((GoConstSpec)spec).getDefinitionList();
      }
      throw new IllegalArgumentException("Unexpected subclass of GoVarOrConstSpec");
    }
    
    boolean isFromParenthesizedDeclaration() {
      return topLevelElement instanceof GoVarOrConstSpec;
    }

    boolean isFromTopLevelDeclaration() {
      return topLevelElement instanceof GoTopLevelDeclaration;
    }

    boolean isFromLocalDeclaration() {
      return topLevelElement instanceof GoStatement;
    }
  }
}
