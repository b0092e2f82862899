/*
 * Implements Go's change-signature refactoring for functions, interface method specs and their
 * implementations. findUsages collects call and reference sites of the method (plus, on request,
 * the implementations of an interface method spec) and references to renamed parameters and
 * results. findConflicts checks those sites and the method bodies against the new signature.
 * processUsage then rewrites each site before the declaration changes, and processPrimaryMethod
 * rewrites the declaration itself: its name, its return statements and its signature text. Every
 * rewrite builds Go source text in a StringBuilder, parses it through GoElementFactory, swaps the
 * resulting PSI in and reformats it, with each new parameter carrying its old index, or -1 when
 * added.
 */
package com.selradex.refactor.changeSignature;

import com.selradex.GoTypes;
import com.selradex.formatter.GoFormatterUtil;
import com.selradex.go.GoGotoUtil;
import com.selradex.go.GoInheritorsSearch;
import com.selradex.i18n.GoBundle;
import com.selradex.inspections.GoDuplicatesSearch;
import com.selradex.psi.GoArgumentList;
import com.selradex.psi.GoAssignmentStatement;
import com.selradex.psi.GoBlock;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoCompositeElement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoFunctionType;
import com.selradex.psi.GoImportList;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoPsiTreeUtil;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoReferencesSearch;
import com.selradex.psi.GoResult;
import com.selradex.psi.GoReturnStatement;
import com.selradex.psi.GoShortVarDeclaration;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeParameterDeclaration;
import com.selradex.psi.GoTypeParameters;
import com.selradex.psi.GoVarDeclaration;
import com.selradex.psi.GoVarDefinition;
import com.selradex.psi.GoVarSpec;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.psi.impl.fake.GoFakeTypeOwner;
import com.selradex.refactor.GoNameSuggestionProvider;
import com.selradex.refactor.util.GoRefactoringUtil;
import com.selradex.refactor.util.GoReferenceConverter;
import com.selradex.util.GoZeroValue;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.PsiSearchHelper;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.TextOccurenceProcessor;
import com.intellij.psi.search.UsageSearchContext;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.refactoring.changeSignature.ChangeInfo;
import com.intellij.refactoring.changeSignature.ChangeSignatureUsageProcessor;
import com.intellij.refactoring.rename.RenameUtil;
import com.intellij.refactoring.rename.ResolveSnapshotProvider;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.usageView.UsageInfo;
import com.intellij.usageView.UsageViewUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Declares no fields, and every helper is static, so the processor keeps no state between calls.
 */
public final class GoChangeSignatureUsageProcessor implements ChangeSignatureUsageProcessor {

  @Override
  public UsageInfo @NotNull [] findUsages(@NotNull ChangeInfo changeInfo) {
    // Any other kind of change info belongs to another language's processor and yields no usages.
    GoMethodChangeInfo info = ObjectUtils.tryCast(changeInfo, GoMethodChangeInfo.class);
    if (info == null) return UsageInfo.EMPTY_ARRAY;

    List<UsageInfo> usages = new ArrayList<>();
    GoNamedSignatureOwner method = info.getMethod();
    // Starts with the primary method; inheritors are appended so the later name and parameter
    // searches cover every signature that will change.
    List<GoNamedSignatureOwner> methods = new SmartList<>(method);
    // Implementations are only gathered for interface method specs, and only when the user asked
    // for them to be refactored too.
    if (method instanceof GoMethodSpec && info.isRefactorImplementations()) {
      GoInheritorsSearch.METHOD_INHERITORS_SEARCH.processQuery(GoGotoUtil.param(method), inheritor -> {
        ProgressManager.checkCanceled();
        // An implementation in a file that cannot be modified is left out of the list entirely, so
        // neither its signature nor the calls resolving to it are touched.
        if (GoChangeSignatureHandler.canBeModified(inheritor.getContainingFile())) {
          methods.add(inheritor);
          usages.add(new GoInheritorUsageInfo(inheritor));
        }
        // Returning true keeps the inheritor search going over all implementations.
        return true;
      });
    }

    // Call sites need rewriting only when the callee name or the arity or order of parameters or
    // results changes; a type-only change leaves calls as they are.
    if (info.isParameterSetOrOrderChanged() || info.isResultParameterSetOrOrderChanged() || info.isNameChanged()) {
      usages.addAll(findMethodUsages(method, methods));
    }

    // Each signature's own parameter references are searched, since each implementation has its
    // own parameter definitions to rename.
    if (info.isParameterNamesChanged()) {
      StreamEx.of(methods)
        .map(GoSignatureOwner::getSignature)
        .nonNull()
        .map(GoSignature::getParameters)
        .map((parameters) -> getParameterUsages(parameters, info.getNewParameters()))
        .forEach(usages::addAll);
    }

    // Only signatures with a parenthesised result parameter list get past the nonNull filters,
    // because a bare result type has no names to rename.
    if (info.isResultParameterNamesChanged()) {
      StreamEx.of(methods)
        .map(GoSignatureOwner::getSignature)
        .nonNull()
        .map(GoSignature::getResult)
        .nonNull()
        .map(GoResult::getParameters)
        .nonNull()
        .map((resultParameters) -> getParameterUsages(resultParameters, info.getNewResultParameters()))
        .forEach(usages::addAll);
    }

    // Usages whose element is the skipped location or lies inside it are dropped; the false flag
    // makes the location itself count as an ancestor.
    GoCompositeElement locationToSkip = info.getLocationToSkip();
    if (locationToSkip != null) {
      UsageInfo[] infos = StreamEx.of(usages)
        .remove(usage -> {
          PsiElement element = usage.getElement();
          return element != null && PsiTreeUtil.isAncestor(locationToSkip, element, false);
        })
        .toArray(UsageInfo.EMPTY_ARRAY);
      return infos;
    }
    UsageInfo[] infos = usages.toArray(UsageInfo.EMPTY_ARRAY);
    return infos;
  }

  public static Collection<? extends UsageInfo> findMethodUsages(@NotNull GoNamedSignatureOwner method, @NotNull List<GoNamedSignatureOwner> methods) {
    LinkedHashSet<GoMethodUsageInfo> usages = new LinkedHashSet<>();
    // For each textual hit of the name, the reference at that offset is resolved and kept if it
    // points at any of the collected signatures; break stops after the first match so a hit is
    // added once.
    TextOccurenceProcessor processor = (element, offsetInElement) -> {
      PsiReference reference = element.findReferenceAt(offsetInElement);
      if (reference != null) {
        for (GoNamedSignatureOwner m : methods) {
          if (reference.isReferenceTo(m)) {
            usages.add(new GoMethodUsageInfo(reference));
            break;
          }
        }
      }
      // Returning true continues the word search through the whole scope.
      return true;
    };
    Project project = method.getProject();
    PsiSearchHelper searchHelper = PsiSearchHelper.getInstance(project);
    // The search scope is the union of every method's use scope; the list always holds the primary
    // method, so the reduce has at least one element.
    SearchScope scope = StreamEx.of(methods).map(searchHelper::getUseScope).reduce(SearchScope::union).orElse(null);
    // Searches by the current, not the new, name, only in code and case-sensitively, so renamed
    // calls are still found.
    searchHelper.processElementsWithWord(processor, Objects.requireNonNull(scope), Objects.requireNonNull(method.getName()),
                                         UsageSearchContext.IN_CODE, true);
    // The LinkedHashSet keeps usages in the order the word search met them.
    return usages;
  }

  /**
   * For every new parameter whose name changed, finds the old definition through its old index and
   * pairs each reference to it with the new parameter info, which processUsage later reads to
   * rename. A null definition, such as for an index the old list lacks, contributes nothing.
   */
  private static @NotNull List<UsageInfo> getParameterUsages(@NotNull GoParameters oldParameters, GoParameterInfo @NotNull [] newParameters) {
    List<UsageInfo> usages = new ArrayList<>();
    for (GoParameterInfo parameter : newParameters) {
      if (parameter.isNameChanged()) {
        GoParamDefinition oldParameter = oldParameters.getDefinitionByIndex(parameter.getOldIndex());
        if (oldParameter != null) {
          GoReferencesSearch.search(oldParameter, oldParameter.getUseScope()).asIterable().forEach(reference ->
            usages.add(new GoParameterUsageInfo(reference, parameter)));
        }
      }
    }
    return usages;
  }

  @Override
  public @NotNull MultiMap<PsiElement, String> findConflicts(ChangeInfo changeInfo, Ref<UsageInfo[]> refUsages) {
    GoMethodChangeInfo info = ObjectUtils.tryCast(changeInfo, GoMethodChangeInfo.class);
    if (info == null) return MultiMap.empty();

    MultiMap<PsiElement, String> conflicts = MultiMap.createSet();
    GoNamedSignatureOwner method = info.getMethod();
    findMethodNameConflicts(conflicts, info, method);
    findParameterNameConflicts(conflicts, info, method);
    boolean parameterSetOrOrderChanged = info.isParameterSetOrOrderChanged();
    for (UsageInfo usage : refUsages.get()) {
      if (usage instanceof GoInheritorUsageInfo) {
        GoNamedSignatureOwner inheritor = ObjectUtils.tryCast(usage.getElement(), GoNamedSignatureOwner.class);
        if (inheritor != null) {
          findMethodNameConflicts(conflicts, info, inheritor);
          findParameterNameConflicts(conflicts, info, inheritor);
        }
      }
      if (usage instanceof GoMethodUsageInfo && parameterSetOrOrderChanged) {
        findParametersListConflict(conflicts, info, (GoMethodUsageInfo)usage);
      }
    }
    return conflicts;
  }

  /**
   * On a rename, reports clashes with other declarations of the new name, and for top-level
   * functions also warns when the old function is main or init, whose behaviour depends on that
   * exact name.
   */
  private static void findMethodNameConflicts(@NotNull MultiMap<PsiElement, String> conflicts,
                                              @NotNull GoMethodChangeInfo info,
                                              @NotNull GoNamedSignatureOwner method) {
    if (info.isNameChanged()) {
      String name = info.getNewName();
      GoRefactoringUtil.findDuplicateConflicts(method, name, conflicts);

      if (method instanceof GoFunctionDeclaration) {
        String oldName = method.getName();
        if (GoPsiUtil.isMainFunction(method)) {
          assert oldName != null;
          conflicts.putValue(method, GoBundle
            .message("go.refactoring.change.signature.function.will.not.start.application.validation.message",
                     CommonRefactoringUtil.htmlEmphasize(oldName)));
        }
        else if ("init".equals(oldName)) {
          conflicts.putValue(method, GoBundle
            .message("go.refactoring.change.signature.function.will.not.perform.initialization.validation.message",
                     CommonRefactoringUtil.htmlEmphasize(oldName)));
        }
      }
    }
  }

  private static void findParameterNameConflicts(@NotNull MultiMap<PsiElement, String> conflicts,
                                                 @NotNull GoMethodChangeInfo info,
                                                 @NotNull GoNamedSignatureOwner method) {
    // Methods without a body, such as interface method specs, cannot contain clashing locals and
    // are skipped.
    GoBlock block = method.getBlockIfExists();
    if (block != null) {
      Map<String, GoParameterInfo> newParameters =
        StreamEx.of(info.getNewParameters())
          .append(info.getNewResultParameters())
          .filter(parameter -> !parameter.getName().isEmpty() && (parameter.getOldIndex() == -1 || parameter.isNameChanged()))
          .toMap(GoParameterInfo::getName, x -> x);
      if (!newParameters.isEmpty()) {
        // Visits each name declared in the body's statement scopes; a local with the same name as
        // an added or renamed parameter would redeclare it, so the local is reported. Returning
        // true continues the walk.
        new GoDuplicatesSearch.StatementsHolderScopeSearch().processAllElements(block, (name, holder) -> {
          GoParameterInfo parameter = newParameters.get(name);
          if (parameter != null) {
            GoNamedElement duplicate = holder.duplicatedElement;
            conflicts.putValue(duplicate, GoRefactoringUtil.getRedeclareMessage(
              parameter.isNameChanged()
              ? GoBundle.message("go.refactoring.change.signature.renamed.parameter.validation.message.part")
              : GoBundle.message("go.refactoring.change.signature.new.parameter.validation.message.part"),
              Objects.requireNonNull(name), duplicate));
          }
          return true;
        });
      }
    }
  }

  /**
   * Deals with references that use the function as a value rather than calling it: once the
   * parameter list changes, the function type no longer matches where that value goes. Each
   * context reports its conflict on the element that would break.
   */
  private static void findParametersListConflict(@NotNull MultiMap<PsiElement, String> conflicts,
                                                 @NotNull GoMethodChangeInfo info,
                                                 @NotNull GoMethodUsageInfo usage) {
    if (!info.isParameterSetOrOrderChanged()) return;
    GoReferenceExpression usageRefExpr = ObjectUtils.tryCast(usage.getElement(), GoReferenceExpression.class);
    // Direct calls are left out because processUsage rewrites their arguments; references whose
    // type is not a function type are not function values.
    if (usageRefExpr == null || GoRefactoringUtil.isCall(usageRefExpr) || !(usageRefExpr.getGoType(null) instanceof GoFunctionType)) {
      return;
    }
    PsiElement parent = usageRefExpr.getParent();
    // Only a var spec without an explicit type is handled here; its variables take the function's
    // type, which is about to change.
    if (parent instanceof GoVarSpec && ((GoVarSpec)parent).getType() == null) {
      GoVarSpec varSpec = (GoVarSpec)parent;
      // zip pairs variables with values by position, so for var a, b = f, g with g as the usage
      // only b is reported.
      List<Pair<GoVarDefinition, GoExpression>> pairs = ContainerUtil.zip(varSpec.getDefinitionList(), varSpec.getExpressionList());
      pairs.forEach(pair -> {
        if (pair.second != usageRefExpr) return;
        GoVarDefinition varDefinition = pair.first;
        String name = varDefinition.getName();
        if (name == null) return;
        String emphasizedName = CommonRefactoringUtil.htmlEmphasize(name);
        conflicts.putValue(varDefinition, GoBundle
          .message("go.refactoring.change.signature.remove.parameter.used.as.var.value.message", emphasizedName));
      });
    }
    else if (parent instanceof GoArgumentList && parent.getParent() instanceof GoExpression) {
      GoExpression callExpr = (GoExpression)parent.getParent();
      GoReferenceExpression callRefExpr = GoPsiUtil.getCallReference(callExpr);
      if (callRefExpr == null) return;
      int argsCount = ContainerUtil.count(((GoArgumentList)parent).getExpressionList(), e -> e == usageRefExpr);
      String emphasizedCallExpr = CommonRefactoringUtil.htmlEmphasize(callRefExpr.getText());
      conflicts.putValue(parent, GoBundle
        .message("go.refactoring.change.signature.remove.parameter.used.as.call.argument.message", emphasizedCallExpr, argsCount));
    }
    else if (parent instanceof GoAssignmentStatement) {
      GoAssignmentStatement assignmentStatement = (GoAssignmentStatement)parent;
      // Left-hand expressions are paired with right-hand values by position, so only the target
      // that receives the function value is reported.
      List<Pair<GoExpression, GoExpression>> pairs = ContainerUtil.zip(assignmentStatement.getLeftHandExprList().getExpressionList(),
                                                                       assignmentStatement.getExpressionList());
      pairs.forEach(pair -> {
        if (pair.second != usageRefExpr) return;
        GoExpression leftHandExpr = pair.first;
        String emphasizedExpr = CommonRefactoringUtil.htmlEmphasize(leftHandExpr.getText());
        conflicts.putValue(leftHandExpr, GoBundle
          .message("go.refactoring.change.signature.remove.parameter.used.in.assignment.message", emphasizedExpr));
      });
    }
    else {
      // Every other value context gets a generic message on the reference itself.
      conflicts.putValue(usageRefExpr, GoBundle.message("go.refactoring.change.signature.remove.parameter.generic.message"));
    }
  }

  @Override
  public boolean processUsage(ChangeInfo changeInfo, UsageInfo usage, boolean beforeMethodChange, UsageInfo[] usages) {
    GoMethodChangeInfo info = ObjectUtils.tryCast(changeInfo, GoMethodChangeInfo.class);
    if (info == null) return false;
    if (!beforeMethodChange) return true;
    PsiElement element = usage.getElement();
    // A usage whose element is gone has nothing to rewrite and counts as handled.
    if (element == null) return true;

    if (usage instanceof GoMethodUsageInfo) {
      if (info.isNameChanged()) {
        // Renames the reference first; the enclosing call found next is then rewritten
        // independently of the name.
        RenameUtil.rename(usage, info.getNewName());
      }
      PsiElement callExpr = GoRefactoringUtil.getCall(element);
      // Non-call usages, such as function values, end here after the rename.
      GoCallExpr call = ObjectUtils.tryCast(callExpr, GoCallExpr.class);
      if (call != null) {
        if (info.isParameterSetOrOrderChanged()) {
          updateArguments(info, call);
        }
        if (info.isResultParameterSetOrOrderChanged()) {
          PsiElement parent = call.getParent();
          GoVarSpec varSpec = ObjectUtils.tryCast(parent, GoVarSpec.class);
          GoAssignmentStatement assignment = ObjectUtils.tryCast(parent, GoAssignmentStatement.class);
          // Only a call that is the sole right-hand side of a var spec or an assignment has its
          // results bound positionally; any other parent gives an empty list and is skipped.
          List<GoExpression> expressions = varSpec != null
                                           ? varSpec.getExpressionList()
                                           : assignment != null
                                             ? assignment.getExpressionList()
                                             : Collections.emptyList();
          // A single right-hand value means the call alone supplies every variable, as in a, b :=
          // f().
          if (expressions.size() == 1) {
            GoParameterInfo[] resultParameters = info.getNewResultParameters();
            // With no results left nothing can be bound, so the whole statement is replaced by the
            // bare call.
            if (resultParameters.length == 0) {
              removeAssignment(info, call);
            }
            else if (varSpec != null) {
              updateVariables(info, varSpec);
            }
            else {
              // assignment is non-null here, since the expression list is non-empty only for a var
              // spec or an assignment.
              updateAssignment(info, assignment);
            }
          }
        }
      }
    }
    else if (usage instanceof GoParameterUsageInfo) {
      GoParameterInfo parameter = ((GoParameterUsageInfo)usage).myParameter;
      String name = parameter.getName();
      // An empty new name is not applied, so references to a parameter that becomes unnamed keep
      // their text.
      if (parameter.isNameChanged() && StringUtil.isNotEmpty(name)) {
        RenameUtil.rename(usage, name);
      }
    }
    else if (usage instanceof GoInheritorUsageInfo) {
      GoNamedSignatureOwner inheritor = ObjectUtils.tryCast(usage.getElement(), GoNamedSignatureOwner.class);
      if (inheritor != null) {
        // Implementations get the same declaration rewrite as the primary method.
        processPrimaryMethod(info, inheritor);
      }
    }
    return true;
  }

  private static void updateArguments(@NotNull GoMethodChangeInfo info, @NotNull GoCallExpr call) {
    // The callee name is only there so the text parses as a call; just its argument list is used,
    // and the callee keeps its original form, such as pkg.F or x.M.
    StringBuilder builder = new StringBuilder(info.getNewName());
    builder.append('(');

    GoArgumentList arguments = call.getArgumentList();
    List<GoExpression> expressions = arguments.getExpressionList();
    GoParameterInfo[] parameters = handleMethodExpression(info, call);
    // A single argument producing several values, as in f(g()), cannot be split, and a call that
    // match reports as already having the new arity is left alone.
    if (isMultiReturn(expressions) || match(parameters, expressions.size(), info.getOldParametersLength())) return;
    // A trailing comma before the closing parenthesis is kept, since a multi-line call ends its
    // last argument with one.
    boolean preserveTrailingComma = GoMethodDescriptor.hasTrailingComma(arguments.getRparen());
    // Added parameters receive their default value text, not a result name, since the provider is
    // built with inResult false.
    appendParameters(builder, parameters, expressions, new DefaultValueTextProvider(call, false), preserveTrailingComma);
    builder.append(')');

    GoCallExpr newCall = GoElementFactory.createCallExpression(info.getProject(), builder.toString());
    GoFormatterUtil.reformat(arguments.replace(newCall.getArgumentList()));
  }

  private static GoParameterInfo[] handleMethodExpression(@NotNull GoMethodChangeInfo info, @NotNull GoCallExpr call) {
    // Without a method expression the parameters are used as they are.
    GoType methodExpressionType = GoChangeSignatureUtil.getMethodExpressionType(call);
    if (methodExpressionType == null) return info.getNewParameters();
    return prependWithParameter(info.getNewParameters(), new GoParameterInfo(0, methodExpressionType, false));
  }

  // the receiver of a method expression takes the first argument slot, so the old indices shift by one
  private static GoParameterInfo @NotNull [] prependWithParameter(GoParameterInfo @NotNull [] parameters, @NotNull GoParameterInfo parameter) {
    parameters = ArrayUtil.prepend(parameter, parameters);
    // The loop starts at 1 so only the original entries shift, leaving the prepended receiver's
    // entry as it is; for example old indices 1, 0 become 2, 1 after the receiver.
    for (int i = 1; i < parameters.length; i++) {
      parameters[i] = GoParameterInfo.incrementOldIndex(parameters[i]);
    }
    return parameters;
  }

  private static void removeAssignment(@NotNull GoMethodChangeInfo info, @NotNull GoCallExpr call) {
    // The call text is parsed anew and the statement enclosing the parsed expression replaces the
    // one enclosing the call, so x := f() becomes f().
    GoExpression newExpression = GoElementFactory.createExpression(info.getProject(), call.getText());
    GoStatement newStatement = Objects.requireNonNull(PsiTreeUtil.getParentOfType(newExpression, GoStatement.class));
    GoStatement oldStatement = Objects.requireNonNull(PsiTreeUtil.getParentOfType(call, GoStatement.class));
    GoFormatterUtil.reformat(oldStatement.replace(newStatement));
  }

  /**
   * Rebuilds the variable names of a var spec bound to the call: each kept result keeps the
   * variable at its old index and each added result binds to the blank identifier, so a, b := f()
   * gaining a third result becomes a, b, _ := f().
   */
  private static void updateVariables(@NotNull GoMethodChangeInfo info, @NotNull GoVarSpec oldVarSpec) {
    StringBuilder builder = new StringBuilder();
    List<GoVarDefinition> variables = oldVarSpec.getVarDefinitionList();
    GoParameterInfo[] resultParameters = info.getNewResultParameters();
    // A left side that already has the new number of names is taken as matching and left
    // unchanged.
    if (match(resultParameters, variables.size(), info.getOldResultParametersLength())) return;

    appendParameters(builder, resultParameters, variables, (p) -> "_", false);

    GoVarDeclaration newDeclaration = GoElementFactory.createVarDeclaration(info.getProject(), builder.toString());
    // The parsed declaration supplies the new name tokens through its first spec.
    GoVarSpec newVarSpec = Objects.requireNonNull(ContainerUtil.getFirstItem(newDeclaration.getSpecList()));
    // A short declaration uses := while a var spec uses =; either way the tokens from there on,
    // including the right-hand call, stay in place.
    PsiElement oldAssign = oldVarSpec instanceof GoShortVarDeclaration
                           ? ((GoShortVarDeclaration)oldVarSpec).getVarAssign()
                           : Objects.requireNonNull(oldVarSpec.getAssign());
    // Deletes everything before the assignment token and inserts the new name tokens in that gap,
    // so the call and its comments are not re-created.
    oldVarSpec.deleteChildRange(oldVarSpec.getFirstChild(), oldAssign.getPrevSibling());
    oldVarSpec.addRangeBefore(newVarSpec.getFirstChild(), newVarSpec.getLastChild(), oldAssign);
  }

  /**
   * Does the same as updateVariables for a plain assignment: kept results keep their target
   * expression by old index and added results get the blank identifier.
   */
  private static void updateAssignment(@NotNull GoMethodChangeInfo info, @NotNull GoAssignmentStatement assignment) {
    StringBuilder builder = new StringBuilder();
    List<GoExpression> variables = assignment.getLeftHandExprList().getExpressionList();
    GoParameterInfo[] resultParameters = info.getNewResultParameters();
    if (match(resultParameters, variables.size(), info.getOldResultParametersLength())) return;

    appendParameters(builder, resultParameters, variables, (p) -> "_", false);

    GoAssignmentStatement newAssignment = GoElementFactory.createAssignmentStatement(info.getProject(), builder.toString(), "a()");
    // Only the parsed statement's left-hand list is used; it replaces the old one, so the
    // right-hand call stays untouched.
    assignment.getLeftHandExprList().replace(newAssignment.getLeftHandExprList());
  }

  /**
   * Builds a comma-separated list for a call site or return statement by taking, for each new
   * parameter, the old item at its old index. Added parameters get the provider's text, except an
   * added variadic one, which gets nothing since an empty variadic part needs no argument. A kept
   * variadic parameter copies every following old item, or keeps a spread. For f(a, b, c), new
   * parameters with old indices 0, -1 and variadic 1 give "a, <default>, b, c".
   */
  private static void appendParameters(@NotNull StringBuilder builder,
                                       GoParameterInfo @NotNull [] parameters,
                                       @NotNull List<? extends PsiElement> expressions,
                                       @NotNull Function<GoParameterInfo, String> defaultValueProvider,
                                       boolean preserveTrailingComma) {
    for (GoParameterInfo parameter : parameters) {
      int oldIndex = parameter.getOldIndex();
      if (oldIndex == -1) {
        if (!parameter.isVariadic()) {
          String defaultValue = defaultValueProvider.apply(parameter);
          builder.append(defaultValue)
            .append(", ");
        }
      }
      else if (expressions.size() > oldIndex) {
        PsiElement expression = expressions.get(oldIndex);
        builder.append(expression.getText()).append(", ");
        if (parameter.isVariadic()) {
          PsiElement element = PsiTreeUtil.skipWhitespacesAndCommentsForward(expression);
          // A spread such as xs... must stay a single spread argument: the separator just appended
          // is trimmed and "..." added, turning "xs, " into "xs..., ".
          if (PsiUtilCore.getElementType(element) == GoTypes.TRIPLE_DOT) {
            trimCommaAndSpace(builder, false);
            builder.append("..., ");
          }
          else {
            for (int i = oldIndex + 1; i < expressions.size(); i++) {
              builder.append(expressions.get(i).getText()).append(", ");
            }
          }
        }
      }
    }
    // With no parameters nothing was appended, so the builder, which may end in "name(", is left
    // as it is.
    if (parameters.length > 0) {
      trimCommaAndSpace(builder, preserveTrailingComma);
    }
  }

  @Override
  public boolean processPrimaryMethod(ChangeInfo changeInfo) {
    GoMethodChangeInfo info = ObjectUtils.tryCast(changeInfo, GoMethodChangeInfo.class);
    if (info == null) return false;
    processPrimaryMethod(info, info.getMethod());
    return true;
  }

  /**
   * Runs in a fixed order: rename, add a return to a body that previously had no results, rewrite
   * returns, then replace the signature. Returns are rewritten while the old signature is still in
   * place, because isNakedReturn reads the old result list.
   */
  private static void processPrimaryMethod(@NotNull GoMethodChangeInfo info, @NotNull GoNamedSignatureOwner method) {
    if (info.isNameChanged()) {
      method.setName(info.getNewName());
    }
    GoSignature signature = Objects.requireNonNull(method.getSignature());
    if (info.isResultParameterSetOrOrderChanged()) {
      GoResult result = signature.getResult();
      // A function gaining results needs a return at the end of its body, so an empty one is
      // inserted before the closing brace unless the last statement is already a return; the loop
      // below then fills it with default values.
      if (result == null || isEmpty(result)) {
        GoBlock block = method.getBlockIfExists();
        if (block != null) {
          PsiElement rBrace = block.getRbrace();
          if (rBrace != null && !(PsiTreeUtil.skipWhitespacesAndCommentsBackward(rBrace) instanceof GoReturnStatement)) {
            block.addBefore(GoElementFactory.createReturnStatement(info.getProject(), ""), rBrace);
          }
        }
      }
    }

    if (info.isResultParameterTypesChanged() || info.isResultParameterSetOrOrderChanged()) {
      GoParameterInfo[] resultParameters = info.getNewResultParameters();
      DefaultValueTextProvider defaultValueTextProvider = new DefaultValueTextProvider(method, true);
      // Walks returns in the method body without entering function literals, whose returns belong
      // to the closure.
      GoPsiTreeUtil.goTraverser()
        .withRoot(method)
        .forceIgnore(GoFunctionLit.class::isInstance)
        .filter(GoReturnStatement.class)
        .forEach(oldReturn -> {
          // Returns inside the location to skip keep their old text.
          if (PsiTreeUtil.isAncestor(info.getLocationToSkip(), oldReturn, false)) return;
          List<GoExpression> expressions = oldReturn.getExpressionList();
          // Left unchanged: a naked return in a function with named results, return f(...) calling
          // this same function, a single expression giving several values, and returns already
          // matching the new arity.
          if (isNakedReturn(expressions, method) ||
              isRecursiveCall(expressions, method) ||
              isMultiReturn(expressions) ||
              match(resultParameters, expressions.size(), info.getOldResultParametersLength())) {
            return;
          }
          StringBuilder builder = new StringBuilder();
          // Added results are filled in result mode, so a named one returns its own name and an
          // unnamed one its default or zero value.
          appendParameters(builder, resultParameters, expressions, defaultValueTextProvider, false);
          GoFormatterUtil.reformat(oldReturn.replace(GoElementFactory.createReturnStatement(info.getProject(), builder.toString())));
        });
    }

    if (info.isAnyParameterChanged()) {
      // The primary method takes the names from the change info; inheritors keep or invent their
      // own names through NameProvider.
      boolean inheritor = info.getMethod() != method;
      boolean reuseTypes = info.isReuseTypes();
      // Shared by the parameter and result name providers, so names generated for one list are not
      // reused in the other.
      Set<String> namesToExclude = new HashSet<>();
      TypeTextProvider typeTextProvider = new TypeTextProvider(method);

      StringBuilder typeParams = new StringBuilder();
      // Type parameters are copied verbatim, since this change does not edit them.
      GoTypeParameters typeParameters = signature.getTypeParameters();
      if (typeParameters != null) {
        for (GoTypeParameterDeclaration declaration : typeParameters.getTypeParameterDeclarationList()) {
          typeParams.append(declaration.getText()).append(", ");
        }
        trimCommaAndSpace(typeParams, false);
      }

      StringBuilder params = new StringBuilder();
      Function<GoParameterInfo, String> nameProvider = new NameProvider(inheritor, method, signature.getParameters(), namesToExclude);
      appendParameters(params, info.getNewParameters(), nameProvider, typeTextProvider, info.hasParameterTrailingComma(), reuseTypes);

      StringBuilder result = new StringBuilder();
      GoParameters resultParams = ObjectUtils.doIfNotNull(signature.getResult(), GoResult::getParameters);
      Function<GoParameterInfo, String> resultNameProvider = new NameProvider(inheritor, method, resultParams, namesToExclude);
      GoParameterInfo[] resultParameters = info.getNewResultParameters();
      // A single unnamed result is written as just its type text instead of going through the list
      // builder.
      GoParameterInfo onlyResultParameter = ContainerUtil.getOnlyItem(Arrays.asList(resultParameters));
      if (onlyResultParameter != null && StringUtil.isEmpty(resultNameProvider.apply(onlyResultParameter))) {
        result.append(typeTextProvider.apply(onlyResultParameter));
      }
      else {
        appendParameters(result, resultParameters, resultNameProvider, typeTextProvider, info.hasResultParameterTrailingComma(), reuseTypes);
      }

      GoSignature newSignature = GoElementFactory.createFunctionSignatureFromText(
        info.getProject(), typeParams.toString(), params.toString(), result.toString());
      GoFormatterUtil.reformat(signature.replace(newSignature));
    }
  }

  /**
   * True when a site already has exactly as many items as the new list, fewer or more than the old
   * one, and the change is a pure addition or pure removal: the site already fits the new shape
   * and is left alone. For f(a, b) gaining a third parameter, a call with three arguments gives 3
   * == 3, 2 != 3 and add only, so it is skipped.
   */
  private static boolean match(GoParameterInfo @NotNull [] parameters, int argumentsLength, int oldParametersLength) {
    return parameters.length == argumentsLength && oldParametersLength != argumentsLength && isEitherAddOrRemove(parameters);
  }

  /**
   * Walks old indices in new order: an index below the next expected one means a reorder and
   * returns false, a jump means something was removed, and -1 means an addition. Old indices 0, 2
   * give remove only (true); 0, -1, 2 give both (false); 1, 0 fail on the reorder; an unchanged
   * list gives neither (false).
   */
  private static boolean isEitherAddOrRemove(GoParameterInfo @NotNull [] parameters) {
    int i = 0;
    boolean add = false;
    boolean remove = false;
    for (GoParameterInfo parameter : parameters) {
      int oldIndex = parameter.getOldIndex();
      if (oldIndex == -1) {
        add = true;
      }
      else {
        if (oldIndex < i) return false;
        if (oldIndex > i) remove = true;
        i = oldIndex + 1;
      }
    }
    return add ^ remove;
  }

  private static boolean isEmpty(@NotNull GoResult result) {
    // A result with no single type and no parameter declarations, as in an empty (), counts as no
    // result.
    if (result.getType() == null) {
      GoParameters parameters = result.getParameters();
      return parameters == null || parameters.getParameterDeclarationList().isEmpty();
    }
    return false;
  }

  private static boolean isNakedReturn(@NotNull List<GoExpression> expressions, @NotNull GoNamedSignatureOwner method) {
    // Only an empty return in a function with named results is naked, since those names carry the
    // values.
    if (!expressions.isEmpty()) return false;
    GoParameters parameters = ObjectUtils.doIfNotNull(method.getResult(), GoResult::getParameters);
    return parameters != null && !parameters.getDefinitionList().isEmpty();
  }

  private static boolean isRecursiveCall(@NotNull List<GoExpression> expressions, @NotNull GoNamedSignatureOwner method) {
    // getOnlyItem gives null for zero or several expressions, so only a single returned call can
    // match the method.
    return GoChangeSignatureUtil.resolveMethodFromCall(ContainerUtil.getOnlyItem(expressions)) == method;
  }

  private static boolean isMultiReturn(@NotNull List<GoExpression> expressions) {
    GoExpression onlyItem = ContainerUtil.getOnlyItem(expressions);
    if (onlyItem == null) return false;
    GoType type = onlyItem.getGoUnderlyingType(null);
    // A single expression whose underlying type lists more than one type, such as a call to a
    // function returning two values, fills several slots at once.
    return GoTypeUtil.getListOfTypesFromTypeList(type).size() > 1;
  }

  /**
   * Writes declaration-style parameters: each entry becomes "name type", "name" or "type". Entries
   * are mapped first so each can look at the next one when reuseTypes merges equal types, turning
   * a int, b int into "a, b int".
   */
  public static void appendParameters(@NotNull StringBuilder builder,
                                      GoParameterInfo @NotNull [] parameters,
                                      @NotNull Function<? super GoParameterInfo, String> nameProvider,
                                      @NotNull Function<? super GoParameterInfo, String> typeProvider,
                                      boolean preserveTrailingComma,
                                      boolean reuseTypes) {
    List<NameTypeVariadic> mappedParameters = ContainerUtil.map(parameters, (parameter) -> {
      String name = nameProvider.apply(parameter);
      String type = typeProvider.apply(parameter);
      boolean variadic = parameter.isVariadic();
      return new NameTypeVariadic(name, type, variadic);
    });
    for (int i = 0; i < mappedParameters.size(); i++) {
      NameTypeVariadic parameter = mappedParameters.get(i);
      String name = parameter.name;
      // getOrElse returns null past the end, so the last entry always keeps its type.
      String type = tryReusingType(reuseTypes, parameter, ContainerUtil.getOrElse(mappedParameters, i + 1, null));
      if (StringUtil.isNotEmpty(name)) {
        builder.append(name);
        if (StringUtil.isNotEmpty(type)) {
          builder.append(' ');
        }
      }
      if (StringUtil.isNotEmpty(type)) {
        builder.append(type);
      }
      builder.append(", ");
    }
    if (parameters.length > 0) {
      trimCommaAndSpace(builder, preserveTrailingComma);
    }
  }

  private static @NotNull String tryReusingType(boolean reuseTypes, @NotNull NameTypeVariadic curr, @Nullable NameTypeVariadic next) {
    return reuseTypes && canReuseType(curr, next) ? "" : curr.type;
  }

  /**
   * A type is omitted only for a named entry whose non-variadic successor has the same non-empty
   * type text, so a grouped name still has a type after it.
   */
  public static boolean canReuseType(@NotNull NameTypeVariadic curr, @Nullable NameTypeVariadic next) {
    return StringUtil.isNotEmpty(curr.name) &&
           next != null &&
           !next.variadic &&
           !curr.type.isEmpty() &&
           curr.type.equals(next.type);
  }

  /**
   * Removes trailing spaces, then one trailing comma unless it must be kept: "a, b, " becomes "a,
   * b" or "a, b,".
   */
  static void trimCommaAndSpace(StringBuilder builder, boolean preserveTrailingComma) {
    StringUtil.trimEnd(builder, " ");
    if (!preserveTrailingComma) {
      StringUtil.trimEnd(builder, ",");
    }
  }

  @Override
  public boolean shouldPreviewUsages(ChangeInfo changeInfo, UsageInfo[] usages) {
    // Only Go change info carries a project; otherwise no preview is forced.
    Project project = changeInfo instanceof GoMethodChangeInfo ? ((GoMethodChangeInfo)changeInfo).getProject() : null;
    return project != null && UsageViewUtil.reportNonRegularUsages(usages, project);
  }

  @Override
  public boolean setupDefaultValues(ChangeInfo changeInfo, Ref<UsageInfo[]> refUsages, Project project) {
    return true;
  }

  @Override
  public void registerConflictResolvers(List<? super ResolveSnapshotProvider.ResolveSnapshot> snapshots,
                                        @NotNull ResolveSnapshotProvider resolveSnapshotProvider,
                                        UsageInfo[] usages,
                                        ChangeInfo changeInfo) {
  }

  /**
   * Its element is the implementing method itself rather than a reference; processUsage gives it a
   * full declaration rewrite.
   */
  static final class GoInheritorUsageInfo extends UsageInfo {
    private GoInheritorUsageInfo(@NotNull GoNamedSignatureOwner inheritor) {
      super(inheritor);
    }
  }

  /**
   * Wraps a reference to the method found by the word search, used for renaming and rewriting the
   * call around it.
   */
  private static final class GoMethodUsageInfo extends UsageInfo {
    private GoMethodUsageInfo(@NotNull PsiReference reference) {
      super(reference);
    }
  }

  private static final class GoParameterUsageInfo extends UsageInfo {
    /**
     * The new parameter info, from which processUsage takes the name to apply.
     */
    private final GoParameterInfo myParameter;

    private GoParameterUsageInfo(@NotNull PsiReference reference, @NotNull GoParameterInfo parameter) {
      super(reference);
      myParameter = parameter;
    }
  }

  /**
   * Produces parameter type text, prefixed with "..." for variadic parameters; converting a type
   * adds any imports it needs to the method's file, so calling apply can change that file's import
   * list.
   */
  private static final class TypeTextProvider implements Function<GoParameterInfo, String> {
    private final GoFile myContext;

    private TypeTextProvider(@NotNull GoNamedSignatureOwner method) {
      myContext = method.getContainingFile();
    }

    @Override
    public @NotNull String apply(@NotNull GoParameterInfo parameter) {
      GoType type = parameter.getType();
      // A parameter without a type yields an empty string, or just "..." when variadic.
      String text = (parameter.isVariadic() ? "..." : "") + (type != null ? convertToText(type, myContext) : "");
      return text;
    }
  }

  /**
   * Chooses parameter names for the rebuilt signature. For an inheritor with a named list, it
   * prefers the new name, then the inheritor's existing name at the old index, then a generated
   * unique one; an inheritor with an unnamed list gets "" so its list stays unnamed.
   */
  private static final class NameProvider implements Function<GoParameterInfo, String> {
    private final boolean myInheritor;
    private final GoNamedSignatureOwner myMethod;
    private final GoParameters myParameters;
    private final boolean myNamed;
    private final Set<String> myNamesToExclude;

    private NameProvider(boolean inheritor,
                         @NotNull GoNamedSignatureOwner method,
                         @Nullable GoParameters parameters,
                         @NotNull Set<String> namesToExclude) {
      myInheritor = inheritor;
      myMethod = method;
      myParameters = parameters;
      // A list counts as named when it has at least one definition; getExistingName and
      // generateUniqueName are only reached in that case, so myParameters is non-null there.
      myNamed = parameters != null && !parameters.getDefinitionList().isEmpty();
      myNamesToExclude = namesToExclude;
    }

    @Override
    public @NotNull String apply(@NotNull GoParameterInfo parameter) {
      if (!myInheritor) return parameter.getName();
      if (myNamed) {
        String name;

        name = parameter.getName();
        if (StringUtil.isNotEmpty(name)) return name;

        name = getExistingName(parameter.getOldIndex());
        if (StringUtil.isNotEmpty(name)) return name;

        name = generateUniqueName(parameter.getType());
        if (StringUtil.isNotEmpty(name)) return name;
      }

      return "";
    }

    private @Nullable String getExistingName(int index) {
      return ObjectUtils.doIfNotNull(myParameters.getDefinitionByIndex(index), NavigationItem::getName);
    }

    /**
     * Excludes names chosen earlier plus names visible at the start of the body, takes the first
     * suggestion for the type, and records it in the shared set so the next generated name
     * differs.
     */
    private @Nullable String generateUniqueName(@Nullable GoType type) {
      if (type == null) return null;
      Set<String> namesToExclude = new HashSet<>(myNamesToExclude);
      GoBlock block = myMethod.getBlockIfExists();
      if (block != null) {
        namesToExclude.addAll(GoNameSuggestionProvider.getNamesInContext(block.getFirstChild()));
      }
      GoFakeTypeOwner typeOwner = new GoFakeTypeOwner(myParameters.getManager(), type, myParameters.getContainingFile());
      String name = ContainerUtil.getFirstItem(
        GoNameSuggestionProvider.getSuggestedNames(typeOwner, myParameters, new GoNameSuggestionProvider.Settings(namesToExclude)));
      if (StringUtil.isNotEmpty(name)) {
        myNamesToExclude.add(name);
        return name;
      }
      return null;
    }
  }

  /**
   * Gives the text for an added argument or result: an explicit default expression with its
   * references converted for the target file, then, in result mode, the parameter's own name, then
   * nil for types isVoid accepts, then the type's zero value, else "".
   */
  private static final class DefaultValueTextProvider implements Function<GoParameterInfo, String> {
    private final GoFile myContext;
    private final boolean myInResult;

    private DefaultValueTextProvider(@NotNull PsiElement context, boolean inResult) {
      // Stays null when the containing file is not a Go file.
      myContext = ObjectUtils.tryCast(context.getContainingFile(), GoFile.class);
      myInResult = inResult;
    }

    @Override
    public @NotNull String apply(@NotNull GoParameterInfo parameter) {
      GoExpression expression = parameter.getDefaultValueExpression();
      if (expression != null) return GoReferenceConverter.on(expression, myContext).getText();
      String name = parameter.getName();
      if (myInResult && StringUtil.isNotEmpty(name)) return name;
      GoType type = parameter.getType();
      if (GoTypeUtil.isVoid(type)) return "nil";
      return type != null ? StringUtil.notNullize(GoZeroValue.of(type).getText()) : "";
    }
  }

  /**
   * Immutable triple used by appendParameters to compare an entry's type with the next one's.
   */
  public static final class NameTypeVariadic {
    private final String name;
    private final String type;
    private final boolean variadic;

    public NameTypeVariadic(@Nullable String name, @NotNull String type, boolean variadic) {
      this.name = name;
      this.type = type;
      this.variadic = variadic;
    }
  }

  /**
   * Returns the type text usable in the given file and, as a side effect, adds every import that
   * text needs; the file must have an import list.
   */
  public static @NotNull String convertToText(@NotNull GoType type, @NotNull GoFile file) {
    GoRefactoringUtil.TypeTextWithImports textWithImports = GoRefactoringUtil.getTypeTextWithImports(file, type);
    GoImportList importList = Objects.requireNonNull(file.getImportList());
    textWithImports.imports.forEach(i -> importList.addImport(i.getImportPath(), i.getAlias()));
    return textWithImports.typeText;
  }
}
