/*
 * Inlines a Go variable, constant or function-literal parameter by replacing each usage with an
 * expression. For a variable or constant that expression is its initializer. For a parameter it is
 * the matching argument of the call that directly invokes the literal. doInline first checks the
 * definition: where it is defined, read-only status, variadic parameters, and a missing or
 * multi-valued expression. For variables and parameters it then scans the references under a
 * progress dialog and rejects any that write or lie in the SDK. The edits run in one command and
 * write action: each usage is rewritten by inline, the declaration may be deleted, and each
 * touched file is reformatted and has its imports optimized. The edited files are then reparsed,
 * and a hint reports any SDK usages that were left as they were.
 */
package com.selradex.refactor.inline;

import com.selradex.GoTypes;
import com.selradex.codeInsight.imports.GoImportOptimizer;
import com.selradex.i18n.GoBundle;
import com.selradex.inspections.GoInspectionUtil;
import com.selradex.psi.GoArgumentList;
import com.selradex.psi.GoArrayOrSliceType;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoCompositeLit;
import com.selradex.psi.GoConstDefinition;
import com.selradex.psi.GoElement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFieldName;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoLiteralValue;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoRangeClause;
import com.selradex.psi.GoRecvStatement;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoReferencesSearch;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoVarDefinition;
import com.selradex.psi.GoVarOrConstDefinition;
import com.selradex.psi.GoVarOrConstSpec;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.refactor.util.GoReferenceConverter;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.usages.GoReadWriteAccessDetector;
import com.intellij.codeInsight.actions.FileInEditorProcessor;
import com.intellij.codeInsight.highlighting.ReadWriteAccessDetector;
import com.intellij.find.FindBundle;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiEditorUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.selradex.formatter.GoFormatterUtil.reformat;
import static com.selradex.psi.impl.GoPsiImplUtil.findVarOrConstExpression;
import static com.selradex.psi.impl.GoPsiUtil.skipParens;
import static com.selradex.refactor.util.GoRefactoringUtil.highlightSearchResults;
import static com.intellij.psi.impl.source.codeStyle.CodeEditUtil.markToReformat;
import static com.intellij.refactoring.RefactoringBundle.getCannotRefactorMessage;
import static com.intellij.refactoring.RefactoringBundle.message;
import static com.intellij.util.ObjectUtils.tryCast;
import static java.util.Collections.singletonList;

public final class GoInlineVarOrConstHandler extends GoInlineActionHandler {
  @Override
  public boolean isEnabledOnElement(PsiElement e) {
    // Enables the action for any variable, constant or parameter definition; canInlineElement
    // applies the narrower checks.
    return e instanceof GoVarOrConstDefinition || e instanceof GoParamDefinition;
  }

  @Override
  public boolean canInlineElement(PsiElement e) {
    if (e instanceof GoConstDefinition) return true;
    if (e instanceof GoVarDefinition) {
      PsiElement parent = PsiTreeUtil.getStubOrPsiParent(e);
      // Variables bound by a range clause or a receive statement take their value from iteration
      // or a channel rather than from an expression, so they cannot be inlined.
      return !(parent instanceof GoRangeClause) && !(parent instanceof GoRecvStatement);
    }
    if (e instanceof GoParamDefinition) {
      // A parameter qualifies only if its literal is called on the spot, e.g. func(x int){...}(5),
      // because that call argument supplies the value.
      return findParentCall(findParentFunctionLiteral((GoParamDefinition)e)) != null;
    }
    return false;
  }

  @Override
  public void inlineElement(@NotNull Project project, @Nullable Editor editor, PsiElement o) {
    // The default entry point inlines every reference found by a full search and deletes the
    // declaration.
    doInline(project, editor, o, true, def -> GoReferencesSearch.search(def).findAll());
  }

  /**
   * getReferencesToInline lets callers limit the usages, and deleteDeclaration false keeps the
   * definition. The function is applied twice, once in the read scan and once in the write phase,
   * so both passes depend on it returning the same references.
   */
  public static void doInline(@NotNull Project project, @Nullable Editor editor, PsiElement declarationToInline,
                              boolean deleteDeclaration, Function<GoNamedElement, Collection<PsiReference>> getReferencesToInline) {
    if (!(declarationToInline instanceof GoVarOrConstDefinition) && !(declarationToInline instanceof GoParamDefinition)) return;

    // Constants cannot be assigned, so they skip the SDK-location check and the write-access scan
    // below.
    boolean canBeReassigned = !(declarationToInline instanceof GoConstDefinition);
    GoNamedElement def = (GoNamedElement)declarationToInline;
    GoFile definitionFile = (GoFile)def.getContainingFile();
    if (canBeReassigned && GoSdkUtil.isInSdk(definitionFile)) {
      String message = GoBundle.message("go.refactoring.inline.defined.in.goroot.error.message", getDefinitionKind(def, true), def.getName());
      showError(project, editor, message);
      return;
    }

    // Stops if the definition's file cannot be made writable.
    if (!CommonRefactoringUtil.checkReadOnlyStatus(project, def)) return;

    if (def instanceof GoParamDefinition) {
      GoParameterDeclaration declaration = tryCast(def.getParent(), GoParameterDeclaration.class);
      // A variadic parameter collects several call arguments, so no single expression stands for
      // it.
      if (declaration != null && declaration.isVariadic()) {
        showError(project, editor, GoBundle.message("go.refactoring.inline.cannot.inline.variadic.parameter"));
        return;
      }
    }

    // Gives the initializer for a variable or constant and the call argument for a parameter, or
    // null when there is none.
    GoExpression expression = findExpressionToInline(def);
    String text = expression != null ? expression.getText() : null;
    if (text == null) {
      String message = def instanceof GoVarOrConstDefinition ? GoBundle.message("go.refactoring.inline.no.initializer.error.message", 
                                                                                getDefinitionKind(def, true), def.getName())
                                                             : GoBundle.message("go.refactoring.inline.no.parameter.value.error.message", def.getName());
      showError(project, editor, message);
      return;
    }

    // E.g. for a, b := f() where f returns two values, the expression yields 2 results, so there
    // is no single expression to put in place of a.
    int count = GoInspectionUtil.getExpressionResultCount(expression);
    if (count > 1) {
      String message = GoBundle.message("go.refactoring.inline.defined.in.multi.value.context.error.message", getDefinitionKind(def, true), def.getName());
      showError(project, editor, message);
      return;
    }


    // Single-element arrays let the lambdas below update the counts. insideSdk is shared by the
    // scan and the write phase.
    int[] insideSdk = {0};
    int[] inProject = {0};

    if (canBeReassigned) {
      boolean[] isOnlyRead = {true};
      // The scan runs under a modal, cancellable progress dialog. A false result means the user
      // cancelled, and the refactoring stops.
      if (!ProgressManager.getInstance().runProcessWithProgressSynchronously((Runnable)() -> {
        ApplicationManager.getApplication()
          .runReadAction((Runnable)() -> {
            GoReadWriteAccessDetector readWriteAccessDetector = GoReadWriteAccessDetector.getInstance();
            for (PsiReference psiReference : getReferencesToInline.apply(def)) {
              PsiElement host = psiReference.getElement();
              // Only reference expressions and field names count as usages; other reference hosts
              // are skipped here and in the write phase.
              if (!(host instanceof GoReferenceExpression || host instanceof GoFieldName)) continue;
              // Returning from the read-action lambda ends the scan at the first usage that is not
              // a pure read.
              if (readWriteAccessDetector.getExpressionAccess(host) != ReadWriteAccessDetector.Access.Read) {
                isOnlyRead[0] = false;
                return;
              }
              GoFile file = (GoFile)host.getContainingFile();
              // The scan also ends at the first SDK usage, so after this phase insideSdk is 0 or
              // 1; the check below only needs it to be nonzero.
              if (GoSdkUtil.isInSdk(file)) {
                insideSdk[0]++;
                return;
              }
            }
          });
      }, FindBundle.message("find.usages.dialog.title"), true, project)) {
        return;
      }

      if (!isOnlyRead[0]) {
        showError(project, editor, GoBundle.message("go.refactoring.inline.reassigned.error.message", getDefinitionKind(def, true)));
        return;
      }
      // Any SDK usage of a reassignable definition aborts the refactoring. Constants skip the
      // scan, so their SDK usages are counted later in the write phase and left unchanged.
      if (insideSdk[0] != 0) {
        String message = usagesInGoRoot(def, insideSdk[0]);
        showError(project, editor, message);
        return;
      }
    }

    // Collects the files of edited usages so they can be reparsed after the command finishes.
    Set<VirtualFile> toReparse = new HashSet<>();
    // A single command, named after the definition kind, makes the whole inline one undo step.
    CommandProcessor
      .getInstance()
      .executeCommand(project, () -> ApplicationManager.getApplication().runWriteAction(() -> {
                        List<PsiElement> replacements = new ArrayList<>();
                        // References are fetched again inside the write action. SDK hosts are
                        // counted and left untouched, and every other host is inlined and counted
                        // in inProject.
                        for (PsiReference psiReference: getReferencesToInline.apply(def)) {
                          PsiElement host = psiReference.getElement();
                          if (!(host instanceof GoReferenceExpression || host instanceof GoFieldName)) continue;
                          GoFile hostFile = (GoFile)host.getContainingFile();
                          if (GoSdkUtil.isInSdk(hostFile)) {
                            insideSdk[0]++;
                            continue;
                          }
                          inProject[0]++;
                          // Rewrites this usage and adds the changed element to replacements for
                          // the reformat pass.
                          inline(project, PsiEditorUtil.getInstance().findEditorByPsiElement(host), host, expression, replacements);
                          ContainerUtil.addIfNotNull(toReparse, hostFile.getVirtualFile());
                        }
                        // The declaration is kept when its file is in the SDK. That case can only
                        // arise for a constant, because a reassignable SDK definition was rejected
                        // earlier.
                        if (deleteDeclaration && !GoSdkUtil.isInSdk(definitionFile)) {
                          if (def instanceof GoVarOrConstDefinition) {
                            GoVarOrConstSpec<?> spec = tryCast(def.getParent(), GoVarOrConstSpec.class);
                            if (spec != null) {
                              // withParentReformatted captures the parent before the deletion
                              // runs, so the surrounding declaration is still marked for
                              // reformatting.
                              withParentReformatted(spec, () -> spec.deleteDefinition((GoVarOrConstDefinition)def));
                            }
                          }
                          else {
                            GoParameterDeclaration paramDeclaration = tryCast(def.getParent(), GoParameterDeclaration.class);
                            if (paramDeclaration != null) {
                              // For a parameter, the matching call argument is removed along with
                              // the parameter, which keeps the literal's signature and its call
                              // the same length.
                              withParentReformatted(paramDeclaration, () -> deleteParameterDefinition(paramDeclaration, (GoParamDefinition)def));
                              withParentReformatted(expression, () -> GoPsiImplUtil.deleteElementFromCommaSeparatedList(expression));
                            }
                          }
                        }
                        // Runs once, after every replacement is made, so each file is reformatted
                        // and has its imports optimized a single time.
                        reformatAndOptimizeImports(replacements);
                      }), RefactoringBundle.message("inline.command", getDefinitionKind(def, false)), null);
    // Forces a reparse of the edited files so their PSI matches the documents after the text
    // replacements.
    PsiDocumentManager.getInstance(project).reparseFiles(toReparse, true);
    // Both counts are final here; the hint appears only if some SDK usages were kept.
    showHint(editor, def, insideSdk[0], inProject[0]);
  }

  @Nullable
  private static GoFunctionLit findParentFunctionLiteral(@NotNull GoParamDefinition definition) {
    GoSignature signature = PsiTreeUtil.getParentOfType(definition, GoSignature.class);
    // Only a signature whose direct parent is a function literal counts; the signature of a named
    // function or method yields null.
    return signature != null ? (GoFunctionLit)tryCast(signature.getParent(), GoFunctionLit.class) : null;
  }

  @Nullable
  private static GoCallExpr findParentCall(@Nullable GoFunctionLit functionLit) {
    // Parentheses around the literal are skipped, so (func(x int){...})(1) also resolves to its
    // call.
    return functionLit != null ? (GoCallExpr)tryCast(skipParens(functionLit).getParent(), GoCallExpr.class) : null;
  }

  @NotNull
  private static String getDefinitionKind(@NotNull GoNamedElement o, boolean capitalize) {
    assert o instanceof GoVarOrConstDefinition || o instanceof GoParamDefinition;
    String kind;
    if (o instanceof GoVarDefinition) {
      kind = GoBundle.message("go.terms.variable");
    } else if (o instanceof GoConstDefinition) {
      kind = GoBundle.message("go.terms.constant");
    } else {
      kind = GoBundle.message("go.terms.parameter");
    }
    // Capitalized form is used where the kind starts an error message; the lowercase form names
    // the command.
    String s = capitalize ? StringUtil.capitalize(kind) : kind;
    return s;
  }

  @Nullable
  private static GoExpression findExpressionToInline(@NotNull GoNamedElement definition) {
    assert definition instanceof GoVarOrConstDefinition || definition instanceof GoParamDefinition;
    if (definition instanceof GoVarOrConstDefinition) {
      return findVarOrConstExpression((GoVarOrConstDefinition)definition);
    }
    // Any definition that is not a variable or constant is treated as a parameter, as the
    // assertion above requires.
    return findFunctionLiteralCallArgument((GoParamDefinition)definition);
  }

  @Nullable
  private static GoExpression findFunctionLiteralCallArgument(@NotNull GoParamDefinition definition) {
    GoFunctionLit funcLiteral = findParentFunctionLiteral(definition);
    GoCallExpr call = findParentCall(funcLiteral);

    if (funcLiteral != null && call != null) {
      GoParameters parameters = Objects.requireNonNull(funcLiteral.getSignature()).getParameters();
      GoArgumentList argumentList = call.getArgumentList();
      // A spread call such as f(xs...) has no one-to-one argument mapping, so null is returned,
      // which doInline reports as a missing parameter value.
      if (argumentList.isVariadic()) return null;
      List<GoExpression> arguments = argumentList.getExpressionList();
      // Arguments are matched by position and need equal counts. E.g. in func(a, b int){}(1, 2), b
      // has index 1 and yields 2; a call with a different number of arguments yields null.
      if (parameters.getDefinitionList().size() != arguments.size()) return null;
      int definitionIndex = parameters.getIndexOfDefinition(definition);
      return arguments.get(definitionIndex);
    }

    return null;
  }

  private static void withParentReformatted(@NotNull PsiElement element, @NotNull Runnable refactoring) {
    // The parent is read before the change runs, since the element itself may be detached by it.
    PsiElement parent = element.getParent();
    refactoring.run();
    // Reformat is marked only if the parent survived the change.
    if (parent != null && parent.isValid()) {
      markToReformat(parent.getNode(), true);
    }
  }

  private static void deleteParameterDefinition(@NotNull GoParameterDeclaration declaration, @NotNull GoParamDefinition definition) {
    // When the declaration groups several names, as in (a, b int), only this name is removed;
    // otherwise the whole declaration goes, including its type.
    if (declaration.getParamDefinitionList().size() > 1) {
      GoPsiImplUtil.deleteElementFromCommaSeparatedList(definition);
    }
    else {
      GoPsiImplUtil.deleteElementFromCommaSeparatedList(declaration);
    }
  }

  private static void reformatAndOptimizeImports(@NotNull List<PsiElement> replacements) {
    // Groups the changed elements by file so each file is reformatted once, covering just those
    // elements.
    MultiMap<PsiFile, PsiElement> groupedByFile = ContainerUtil.groupBy(replacements, element -> element.getContainingFile());
    for (Map.Entry<PsiFile, Collection<PsiElement>> entry : groupedByFile.entrySet()) {
      PsiFile file = entry.getKey();
      reformat(file, entry.getValue());
      // Imports are optimized after inlining because the inserted text can change which imports
      // each file uses.
      new GoImportOptimizer().processFile(file).run();
    }
  }

  private static void showError(@NotNull Project project, @Nullable Editor editor, @Nls @NotNull String message) {
    // Wraps the message in the standard "cannot perform refactoring" text under the
    // inline-variable title and help id.
    CommonRefactoringUtil
      .showErrorHint(project, editor, getCannotRefactorMessage(message), message("inline.variable.title"), "refactoring.inlineVariable");
  }

  private static void showHint(@Nullable Editor editor, @NotNull GoNamedElement def, int sdkCount, int projectCount) {
    // Shown only when SDK usages were skipped and the editor is still open and visible.
    if (sdkCount > 0 && editor != null && !editor.isDisposed() && editor.getComponent().isShowing()) {
      String ending = GoBundle.message("go.refactoring.inline.kept.definition.and.inlined.message", projectCount);
      FileInEditorProcessor.showHint(editor, usagesInGoRoot(def, sdkCount) + "\n" + ending, null);
    }
  }

  @Nls
  @NotNull
  private static String usagesInGoRoot(@NotNull GoNamedElement def, int count) {
    String s = GoBundle.message("go.refactoring.inline.found.usages.in.goroot.message", count, def.getName());
    return s;
  }

  private static void inline(@NotNull Project project,
                             @Nullable Editor editor,
                             @NotNull PsiElement host,
                             @NotNull GoExpression expression,
                             @NotNull List<PsiElement> replacements) {
    GoFile file = (GoFile)host.getContainingFile();
    // The expression text is rewritten for the host's file, with the expression itself excluded
    // from the rewriting.
    String newText = GoReferenceConverter.on(expression, file).withElementsToSkip(Collections.singleton(expression)).getText();
    // Adds parentheses when the host context needs them, e.g. inlining a + b into x * 2 gives (a +
    // b) * 2.
    if (GoExpressionUtil.needParentheses(host, expression)) newText = "(" + newText + ")";
    GoExpression newExpression = GoElementFactory.createExpression(project, newText);
    GoArgumentList arguments = tryCast(host.getParent(), GoArgumentList.class);
    // Only a composite literal can be spread into separate arguments, so value is null for any
    // other expression.
    GoLiteralValue value = newExpression instanceof GoCompositeLit ? ((GoCompositeLit)newExpression).getLiteralValue() : null;

    if (canHandleVariadicArgument(host, arguments, value, newExpression)) {
      handleVariadicArgument(host, arguments, value, editor, replacements);
    }
    else {
      PsiElement replace = host.replace(newExpression);
      PsiElement parent = replace.getParent();
      // When the new expression is a call argument, the whole argument list is recorded, so the
      // list is reformatted as a unit.
      replacements.add(parent instanceof GoArgumentList ? parent : replace);
      highlightSearchResults(project, editor, singletonList(replace));
    }
  }

  @Contract("_, _, null, _ -> false; _, null, _, _ -> false")
  private static boolean canHandleVariadicArgument(@NotNull PsiElement host,
                                                   @Nullable GoArgumentList arguments,
                                                   @Nullable GoLiteralValue value,
                                                   @NotNull GoExpression newExpression) {
    // True only if host is the last argument of a spread call and the inlined value is an array or
    // slice composite literal, e.g. xs := []int{1, 2} with f(xs...) becomes f(1, 2).
    return arguments != null &&
           arguments.isVariadic() &&
           ContainerUtil.getLastItem(arguments.getExpressionList()) == host &&
           value != null &&
           newExpression.getGoType(null) instanceof GoArrayOrSliceType;
  }

  // Replaces the trailing "x..." argument with the elements of the inlined composite literal.
  private static void handleVariadicArgument(@NotNull PsiElement host,
                                             @NotNull GoArgumentList arguments,
                                             @NotNull GoLiteralValue value,
                                             @Nullable Editor editor,
                                             @NotNull List<PsiElement> replacements) {
    // Takes the nearest non-whitespace element before host, usually a comma or the opening paren.
    // It is captured before the deletion and serves as the insertion anchor.
    PsiElement prev = Objects.requireNonNull(PsiTreeUtil.skipWhitespacesBackward(host));
    host.delete();
    // The ... is removed because the elements are now passed one by one.
    Objects.requireNonNull(arguments.getTripleDot()).delete();
    List<GoElement> elements = value.getElementList();
    if (elements.isEmpty()) {
      // Empty literal: f(a, xs...) with xs := []int{} becomes f(a) once the comma before the
      // removed argument is deleted. For f(xs...), no comma is found and the result is f().
      PsiElement comma = PsiTreeUtil.findSiblingBackward(prev, GoTypes.COMMA, false, null);
      if (comma != null) comma.delete();
    }
    else {
      // The range from the first to the last element also carries the commas between them. It is
      // inserted after prev, and the first inserted element is returned.
      PsiElement element = arguments.addRangeAfter(ContainerUtil.getFirstItem(elements), ContainerUtil.getLastItem(elements), prev);
      replacements.add(element.getParent());
      List<PsiElement> toHighlight = new ArrayList<>();
      // Highlighting runs from the first inserted element up to the closing paren or an error
      // element.
      while (element != null && PsiUtilCore.getElementType(element) != GoTypes.RPAREN && !(element instanceof PsiErrorElement)) {
        toHighlight.add(element);
        element = element.getNextSibling();
      }
      highlightSearchResults(host.getProject(), editor, toHighlight);
    }
  }
}
