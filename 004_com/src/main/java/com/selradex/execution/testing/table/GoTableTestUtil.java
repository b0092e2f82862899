/*
 * Derives the runtime subtest names of Go table-driven tests, where a test function ranges over a
 * composite literal and calls t.Run for each entry. getTableTestInfo caches per function the
 * result of getTableTestInfoInner, which locates each t.Run call, checks that it sits directly in
 * a for-range loop over a literal or a local literal var, and evaluates that literal into Val
 * trees. The t.Run name argument becomes an ExpandPlan: loop-variable access paths and fmt.Sprintf
 * calls are substituted per entry, and the rebuilt text is evaluated as a Go constant expression.
 * Any shape the code cannot follow becomes an Opt failure with a reason instead of a guessed name.
 */
package com.selradex.execution.testing.table;

import com.selradex.execution.GoRunUtil;
import com.selradex.execution.testing.GoTestFinder;
import com.selradex.execution.testing.GoTestFunctionType;
import com.selradex.inspections.fmtstring.GoFmtStringUtil;
import com.selradex.inspections.fmtstring.parser.GoFmtStringParser;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringEscapedPercent;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringPlaceholder;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringTextParsed;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringToken;
import com.selradex.psi.GoArrayOrSliceType;
import com.selradex.psi.GoAssignmentStatement;
import com.selradex.psi.GoBlock;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoCompositeLit;
import com.selradex.psi.GoElement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFieldDefinition;
import com.selradex.psi.GoFieldName;
import com.selradex.psi.GoForStatement;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoIndexOrSliceExpr;
import com.selradex.psi.GoKey;
import com.selradex.psi.GoLeftHandExprList;
import com.selradex.psi.GoLiteralValue;
import com.selradex.psi.GoMapType;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoPsiTreeUtil;
import com.selradex.psi.GoQualifier;
import com.selradex.psi.GoRangeClause;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoReferencesSearch;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.psi.GoSimpleStatement;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoValue;
import com.selradex.psi.GoVarDefinition;
import com.selradex.psi.GoVarSpec;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoExpressionEvaluator;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.util.GoCacheUtilKt;
import com.selradex.util.GoStdlibUtil;
import com.selradex.util.Value;
import com.selradex.utils.GoStringUtil;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveState;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.TreeTraversal;
import com.intellij.util.indexing.DumbModeAccessType;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;
import org.jetbrains.annotations.VisibleForTesting;

/**
 * Stateless helper with static entry points and private value and plan classes; nothing is shared
 * between calls except the cached per-function result.
 */
public final class GoTableTestUtil {

  /**
   * Walks from the given element outward through every enclosing GoValue and returns the first one
   * registered as a test data entry, so a caret deep inside a nested field still maps to its row;
   * the function info is computed only once, when the first GoValue is found.
   */
  @Nullable
  public static String getTableTestName(@NotNull GoFunctionOrMethodDeclaration func, @Nullable PsiElement element) {
    String funcName = func.getName();
    if (funcName == null) return null;
    GoTableTestFunctionInfo tableTestInfo = null;
    for (@Nullable GoValue goValue = PsiTreeUtil.getNonStrictParentOfType(element, GoValue.class); goValue != null;
         goValue = PsiTreeUtil.getParentOfType(goValue, GoValue.class)) {
      if (tableTestInfo == null) {
        tableTestInfo = getTableTestInfo(func);
      }
      // Inner GoValue nodes are tried before outer ones, so the innermost value that is itself a
      // table entry wins.
      String subtestName = tableTestInfo.getFullTestNameByTestDataElement(goValue);
      if (subtestName != null) {
        return subtestName;
      }
    }
    return null;
  }

  /**
   * Returns an empty info when the registry flag is off; otherwise the result is cached on the
   * function through CachedValuesManager and rebuilt as the stub-index-dependent result with the
   * function as dependency, computed with dumb mode ignored for reliable data.
   */
  @NotNull
  public static GoTableTestFunctionInfo getTableTestInfo(@NotNull GoFunctionOrMethodDeclaration function) {
    if (!Registry.is("go.evaluate.table.test.names")) {
      return new GoTableTestFunctionInfo();
    }
    return CachedValuesManager.getCachedValue(
      function,
      () -> GoCacheUtilKt.createStubIndexDependentResult(
        function.getProject(),
        DumbModeAccessType.RELIABLE_DATA_ONLY.ignoreDumbMode(() -> getTableTestInfoInner(function)),
        function
      )
    );
  }

  /**
   * Builds one Opt run info per t.Run call found in the function, under a fresh
   * EmptyProgressIndicator; functions that isTestFunc rejects get an empty result.
   */
  @VisibleForTesting
  @NotNull
  public static GoTableTestFunctionInfo getTableTestInfoInner(@NotNull GoFunctionOrMethodDeclaration function) {
    return ProgressManager.getInstance().runProcess(
      () -> {
        GoTableTestFunctionInfo result = new GoTableTestFunctionInfo();
        if (!isTestFunc(function)) {
          return result;
        }
        // Each t.Run call is analysed independently, so a failure for one call does not hide the
        // names from another call in the same function.
        for (GoCallExpr testRunCall : getTestRunCalls(function)) {
          ProgressManager.checkCanceled();
          result.addTestRun(testRunCall, getTableTestRunInfo(function, testRunCall));
        }
        return result;
      },
      new EmptyProgressIndicator()
    );
  }

  /**
   * Runs the whole pipeline for one t.Run call: shape checks, test data evaluation, loop var
   * aliasing, plan building, and per-entry name evaluation. Each step that cannot be followed
   * returns a failure with a reason, and the caller stores it alongside successes.
   */
  private static @NotNull Opt<GoTableTestRunInfo> getTableTestRunInfo(@NotNull GoFunctionOrMethodDeclaration testFunction,
                                                                @NotNull GoCallExpr testRunCall) {
    String testFunctionName = testFunction.getName();
    if (testFunctionName == null) {
      return Opt.failure("Empty test function name");
    }

    // The nearest signature owner must be the test function itself, so a t.Run inside a closure or
    // func literal is rejected.
    GoSignatureOwner testFnFromTestRunCall = PsiTreeUtil.getParentOfType(testRunCall, GoSignatureOwner.class);
    if (!testFunction.equals(testFnFromTestRunCall)) {
      return Opt.failure("t.Run is not inside specified test function");
    }

    // The first t.Run argument is the name expression; the second, the subtest body, is not
    // inspected.
    GoExpression testNameExpression = ContainerUtil.getFirstItem(testRunCall.getArgumentList().getExpressionList());
    if (testNameExpression == null) {
      return Opt.failure("Test run call has no test name expression");
    }

    // Climbs exactly four parents: call, left-hand list, simple statement, block, for statement.
    // Only a t.Run written as a statement directly in the loop body passes; a call nested in an
    // if, an assignment or a deeper block fails here.
    GoLeftHandExprList lhs = ObjectUtils.tryCast(testRunCall.getParent(), GoLeftHandExprList.class);
    GoSimpleStatement testRunStmt = lhs != null ? ObjectUtils.tryCast(lhs.getParent(), GoSimpleStatement.class) : null;
    GoBlock block = testRunStmt != null ? ObjectUtils.tryCast(testRunStmt.getParent(), GoBlock.class) : null;
    GoForStatement forStmt = block != null ? ObjectUtils.tryCast(block.getParent(), GoForStatement.class) : null;
    if (forStmt == null) {
      return Opt.failure("t.Run is not inside for loop");
    }

    GoRangeClause rangeClause = forStmt.getRangeClause();
    if (rangeClause == null) {
      return Opt.failure("t.Run is not inside for range loop");
    }

    ProgressManager.checkCanceled();
    Opt<CompLitVal> testData = getTestDataLiteral(testFunction, forStmt, rangeClause);
    if (testData.isFailed()) {
      return Opt.failure(testData.getFailureReason());
    }

    ProgressManager.checkCanceled();
    List<String> keyVarNames = new ArrayList<>();
    List<String> valueVarNames = new ArrayList<>();
    // Collects the names that alias the range key and value before the call; a non-null reason
    // means the loop body uses them in a way this code does not track.
    String failureReason = fillRangeVarNames(block, rangeClause, testRunCall, keyVarNames, valueVarNames);
    if (failureReason != null) {
      return Opt.failure(failureReason);
    }

    ProgressManager.checkCanceled();
    // Parse errors would make the rebuilt text differ from what Go runs, so such names are
    // refused.
    if (PsiTreeUtil.hasErrorElements(testNameExpression)) {
      return Opt.failure("Test name expression with parse errors");
    }
    // The plan covers identifiers from both lists; if no part of the name refers to them, every
    // entry would get the same text and the call is reported as not evaluable.
    ExpandPlan plan = buildExpandPlan(testNameExpression, ContainerUtil.union(keyVarNames, valueVarNames));
    if (plan.isEmpty()) {
      return Opt.failure("Cannot evaluate test name expression");
    }

    GoTableTestRunInfo testRunInfo = new GoTableTestRunInfo();
    CompLitVal testDataLiteral = testData.getValue();

    // The three collections serve name uniqueness: the count map is passed to
    // GoRunUtil.uniqueTestName, and the two sets find full names produced more than once for
    // unordered literals.
    Object2IntMap<String> testNameCount = new Object2IntOpenHashMap<>();
    Set<String> uniqueTestNames = new HashSet<>();
    Set<String> duplicateTestNames = new HashSet<>();

    List<Opt<GoTableTestDataEntry>> testDataEntries = new ArrayList<>();
    for (IndexedCompLitEntry entry : testDataLiteral.getIndexedEntries()) {
      ProgressManager.checkCanceled();

      // Every alias of the key maps to the entry key and every alias of the value maps to the
      // entry value, so tc.name and a copy c.name expand the same way.
      Map<String, Val> env = new HashMap<>();
      keyVarNames.forEach(name -> env.put(name, entry.getKey()));
      valueVarNames.forEach(name -> env.put(name, entry.getValue()));
      String testName = evalTableTestName(plan, testRunCall, env);

      GoValue value = entry.getElement().getValue();
      // Both a name and the value PSI are needed; the value element is what getTableTestName later
      // matches against a caret position.
      if (testName != null && value != null) {
        String sanitizedName = GoRunUtil.sanitizeTestName(testName);
        String fullName = GoRunUtil.uniqueTestName(sanitizedName, testFunctionName, testNameCount);
        // Map and struct literals have no stable order, as Go map iteration order is unspecified,
        // so the count map is cleared after each entry and every entry gets its name as if first;
        // names that then repeat are recorded as duplicates instead of guessing suffixes.
        if (!testDataLiteral.isStableEntriesOrder()) {
          if (!uniqueTestNames.add(fullName)) {
            duplicateTestNames.add(fullName);
          }
          testNameCount.clear();
        }
        testDataEntries.add(Opt.success(new GoTableTestDataEntry(sanitizedName, fullName, value)));
      }
      else if (testName == null) {
        testDataEntries.add(Opt.failure("Cannot evaluate test name expression"));
      }
      else {
        testDataEntries.add(Opt.failure("Cannot find test data element"));
      }
    }

    // Second pass: entries whose full name was recorded as duplicate become failures, since the
    // suffix each would get at runtime depends on iteration order. Slices never reach this, as
    // their duplicate set stays empty.
    for (Opt<GoTableTestDataEntry> entry : testDataEntries) {
      if (!entry.isFailed() &&
          duplicateTestNames.contains(entry.getValue().getTestFullName())) {
        testRunInfo.addTestData(Opt.failure("Cannot compute unique test name"));
      }
      else {
        testRunInfo.addTestData(entry);
      }
    }

    return Opt.success(testRunInfo);
  }

  /**
   * Fills keyVarNames from range var 0 and valueVarNames from range var 1 with the var itself plus
   * copies made before the t.Run call. Returns a failure reason when a use before the call is not
   * a blank assignment or a var spec copy, when a copy is itself used before the call, or when a
   * same-named var is defined there without being such a copy; null means success.
   */
  private static String fillRangeVarNames(@NotNull GoBlock forStmtBlock,
                                          @NotNull GoRangeClause rangeClause,
                                          @NotNull GoCallExpr testRunCall,
                                          @NotNull List<String> keyVarNames,
                                          @NotNull List<String> valueVarNames) {
    // Only the part of the loop body from its start to the t.Run call is examined; code after the
    // call cannot change the name argument.
    TextRange rangeBeforeTestRunCall = TextRange.create(
      forStmtBlock.getTextRange().getStartOffset(),
      testRunCall.getTextRange().getStartOffset()
    );
    List<GoVarDefinition> rangeVars = rangeClause.getVarDefinitionList();
    // At most two range vars exist in Go, key then value; a blank or unnamed var adds no name but
    // does not fail.
    for (int i = 0; i < rangeVars.size() && i < 2; i++) {
      GoVarDefinition rangeVar = rangeVars.get(i);
      List<String> names = i == 0 ? keyVarNames : valueVarNames;
      String rangeVarName = rangeVar.getName();
      if (rangeVar.isBlank() || rangeVarName == null) {
        // var is blank (_), or has no name
      }
      else {
        names.add(rangeVarName);


        Collection<PsiReference> usages = GoReferencesSearch
          .search(rangeVar, new LocalSearchScope(forStmtBlock))
          // only consider references before t.Run call
          .filtering(it -> rangeBeforeTestRunCall.contains(it.getElement().getTextRange().getStartOffset()))
          .findAll();
        Set<GoVarDefinition> reassigns = new HashSet<>();
        for (PsiReference usage : usages) {

          // A discard such as _ = tc neither aliases nor changes the var, so it is ignored.
          if (isAssignToBlank(usage)) {
            // var is assigned to blank (_), skip it
            continue;
          }

          // A use inside a var spec such as c := tc makes c another name for the same entry part.
          GoVarDefinition reassign = getReassign(usage);
          if (reassign != null) {
            // got var reassignment
            reassigns.add(reassign);

            // A copy assigned to blank still lands in reassigns so the redefinition check below
            // accepts it.
            if (reassign.isBlank()) {
              // var is assigned to blank (_), skip it
              continue;
            }

            // flow analysis is hard, so fail if reassigned var has usages in this scope
            if (hasUsages(new LocalSearchScope(forStmtBlock), reassign, rangeBeforeTestRunCall)) {
              return "Loop var usage before t.Run call";
            }

            String name = reassign.getName();
            if (name != null) {
              names.add(name);
            }
          }
          else {
            // can not determine how loop range variable is used
            return "Loop var usage before t.Run call";
          }
        }

        // if loop var is redefined and original var has no usages
        // we don't know if it's a legit flow, because we have not GoVarDefinition for
        // definition with missed declaration
        JBIterable<GoVarDefinition> definitions = SyntaxTraverser
          .psiTraverser(forStmtBlock)
          .onRange(rangeBeforeTestRunCall)
          .filter(GoVarDefinition.class);
        // Catches shadowing such as tc := other: a definition with the loop var's name that is not
        // one of the recorded copies means later uses of that name no longer refer to the entry.
        for (GoVarDefinition definition : definitions) {
          if (definition.isBlank() || !rangeVarName.equals(definition.getName())) {
            continue;
          }
          if (!reassigns.contains(definition)) {
            // next var, that we have no GoVarDefinition for
            return "Loop var redefinition";
          }
        }
      }
    }

    return null;
  }

  /**
   * True when the usage is on the right of an assignment statement and its position-matched left
   * expression is the blank identifier, for example the tc in _ = tc.
   */
  private static boolean isAssignToBlank(@NotNull PsiReference usage) {
    PsiElement usageElement = usage.getElement();
    if (!(usageElement instanceof GoExpression)) return false;
    GoAssignmentStatement assignStmt = PsiTreeUtil.getParentOfType(usageElement, GoAssignmentStatement.class);
    if (assignStmt == null) return false;
    GoExpression expr = GoPsiUtil.getCorrespondingLeftExpr(
      (GoExpression)usageElement,
      assignStmt.getExpressionList(),
      assignStmt.getLeftHandExprList().getExpressionList()
    );
    return GoExpressionUtil.isBlankGoReferenceExpression(expr);
  }

  /**
   * For a usage inside a var spec, returns the definition at the same position on the left, so in
   * a, b := x, tc the usage tc yields b; null outside var specs or when the usage is not an
   * expression.
   */
  private static @Nullable GoVarDefinition getReassign(@NotNull PsiReference usage) {
    PsiElement usageElement = usage.getElement();
    GoVarSpec spec = PsiTreeUtil.getParentOfType(usageElement, GoVarSpec.class);
    if (spec != null && usageElement instanceof GoExpression) {
      return GoPsiUtil.getCorrespondingLeftExpr(
        (GoExpression)usageElement,
        spec.getExpressionList(),
        spec.getDefinitionList()
      );
    }
    else {
      return null;
    }
  }

  /**
   * Accepts a range over an inline composite literal, or over a var of the same test function
   * whose definition initialises it with a composite literal and that has no references between
   * the end of that literal and the loop.
   */
  private static @NotNull Opt<CompLitVal> getTestDataLiteral(@NotNull GoFunctionOrMethodDeclaration testFunction,
                                                             @NotNull GoForStatement forStmt, @NotNull GoRangeClause rangeClause) {
    final GoCompositeLit testDataLiteral;

    GoExpression rangeExpr = rangeClause.getRangeExpression();
    if (rangeExpr instanceof GoCompositeLit) {
      testDataLiteral = (GoCompositeLit)rangeExpr;
    }
    else if (rangeExpr instanceof GoReferenceExpression) {
      // Only a resolved local var definition is followed; parameters, globals and other targets
      // are rejected here.
      GoVarDefinition testDataVar = ObjectUtils.tryCast(((GoReferenceExpression)rangeExpr).getReference().resolve(), GoVarDefinition.class);
      if (testDataVar == null) return Opt.failure("Cannot resolve loop range expression to composite literal var");

      GoFunctionOrMethodDeclaration testDataVarFunction =
        PsiTreeUtil.getParentOfType(testDataVar, GoFunctionOrMethodDeclaration.class);
      if (testDataVarFunction != testFunction) return Opt.failure("Test data var is not in the test function");

      GoExpression varExpr = testDataVar.findExpression();
      if (varExpr == null) return Opt.failure("Test data var is not initialized during definition");
      if (!(varExpr instanceof GoCompositeLit)) return Opt.failure("Test data var expression is not a composite literal");

      // for safety do not allow usages of the testDataVar between its definition and for loop
      TextRange betweenVarAndLoop = TextRange.create(
        varExpr.getTextRange().getEndOffset(),
        forStmt.getTextRange().getStartOffset()
      );
      // A reference between the literal and the loop could append to or modify the data, so the
      // literal would no longer describe what the loop ranges over.
      if (hasUsages(new LocalSearchScope(testFunction), testDataVar, betweenVarAndLoop)) {
        return Opt.failure("Test data var usage before for loop");
      }

      testDataLiteral = (GoCompositeLit)varExpr;
    }
    else {
      return Opt.failure("Cannot resolve loop range expression to composite literal");
    }

    // The literal's type decides slice, map or struct evaluation; a null result means the
    // underlying type was none of these or could not be found.
    CompLitVal val = getValue(testDataLiteral.getLiteralValue(), testDataLiteral.getType());
    return val != null ?
           Opt.success(val) :
           Opt.failure("Failed to evaluate test data composite literal");
  }

  /**
   * True when any reference to the var in the scope starts inside the range; only the start offset
   * is tested.
   */
  private static boolean hasUsages(@NotNull SearchScope scope, @NotNull GoVarDefinition var, @NotNull TextRange range) {
    return GoReferencesSearch
             .search(var, scope)
             .filtering(it -> range.contains(it.getElement().getTextRange().getStartOffset()))
             .findFirst() != null;
  }

  /**
   * Substitutes the entry's values into the plan, parses the text in the context of the t.Run call
   * so remaining identifiers resolve there, and evaluates it; null when the result is not a
   * constant with a string value.
   */
  private static @Nullable String evalTableTestName(@NotNull ExpandPlan plan,
                                                    @NotNull GoCallExpr testRunCall,
                                                    @NotNull Map<String, Val> env
  ) {
    String expandedText = plan.expand(env);

    GoExpression updatedExpr = GoElementFactory.createExpression(testRunCall.getProject(), expandedText, testRunCall);

    Value<?> testNameValue = GoExpressionEvaluator.evaluateExpression(updatedExpr);
    return testNameValue != null ? testNameValue.getString() : null;
  }

  /**
   * Composite literals recurse into their literal value with their own type; other expressions
   * must evaluate to a constant, so a call or a non-constant var makes the element unusable.
   */
  private static @Nullable Val getValue(@Nullable GoExpression expr) {
    if (expr == null) {
      return null;
    }
    if (expr instanceof GoCompositeLit) {
      return getValue(((GoCompositeLit)expr).getLiteralValue(), ((GoCompositeLit)expr).getType());
    }
    Value<?> value = expr.getValue();
    return value != null ? new EvaluatedExpr(expr, value) : null;
  }

  /**
   * Dispatches on the underlying type so named types such as type cases []tc still evaluate; any
   * other kind, or a missing literal or type, returns null.
   */
  private static @Nullable CompLitVal getValue(@Nullable GoLiteralValue compLitValue, @Nullable GoType type) {
    GoType underlyingType = compLitValue != null && type != null ? type.getUnderlyingType(compLitValue) : null;
    if (underlyingType == null) {
      return null;
    }
    if (underlyingType instanceof GoArrayOrSliceType) {
      return getSliceLiteral(compLitValue, (GoArrayOrSliceType)underlyingType);
    }
    if (underlyingType instanceof GoMapType) {
      return getMapLiteral(compLitValue, (GoMapType)underlyingType);
    }
    if (underlyingType instanceof GoStructType) {
      return getStructLiteral(compLitValue, (GoStructType)underlyingType);
    }
    return null;
  }

  /**
   * Slice and array literals are the only ordered case. Elements whose value cannot be evaluated
   * are dropped, but the position i still counts them, so later unkeyed elements keep their index.
   */
  private static @NotNull CompLitVal getSliceLiteral(@NotNull GoLiteralValue compLitValue, @NotNull GoArrayOrSliceType type) {
    CompLitVal result = new CompLitVal(true);
    GoType elementType = type.getType();
    List<GoElement> elements = compLitValue.getElementList();
    for (int i = 0; i < elements.size(); i++) {
      GoElement element = elements.get(i);
      GoValue elementValue = element.getValue();
      if (elementValue == null) {
        continue;
      }
      GoLiteralValue literalValue = elementValue.getLiteralValue();
      // A nested literal without its own type, such as {name: "a"} inside []tc, is evaluated with
      // the slice element type.
      Val elementVal = literalValue != null ? getValue(literalValue, elementType) : getValue(elementValue.getExpression());
      if (elementVal == null) {
        continue;
      }

      GoKey key = element.getKey();
      if (key != null) {
        GoExpression keyExpr = key.getExpression();
        Value<?> keyValue = key.getValue();
        if (keyExpr != null && keyValue != null) {
          result.addKeyVal(element, new EvaluatedExpr(keyExpr, keyValue), elementVal);
        }
      }
      else {
        // An unkeyed element uses its position as key; for []tc{{...}, {...}} the second element
        // gets key 1, and a name built from the range key would expand to 1.
        result.addKeyVal(element, new EvaluatedExpr(i), elementVal);
      }
    }

    return result;
  }

  /**
   * Map elements without a key, or whose key is not a constant, are skipped, since the key is what
   * identifies the entry.
   */
  private static @NotNull CompLitVal getMapLiteral(@NotNull GoLiteralValue compLitValue, @NotNull GoMapType type) {
    CompLitVal result = new CompLitVal();
    for (GoElement element : compLitValue.getElementList()) {
      GoValue elementValue = element.getValue();
      if (elementValue == null) {
        continue;
      }

      GoType valueType = type.getValueType();
      GoLiteralValue literalValue = elementValue.getLiteralValue();
      Val elementVal = literalValue != null ? getValue(literalValue, valueType) : getValue(elementValue.getExpression());
      if (elementVal == null) {
        continue;
      }

      GoKey key = element.getKey();
      if (key != null) {
        GoExpression keyExpr = key.getExpression();
        Value<?> keyValue = key.getValue();
        if (keyValue != null && keyExpr != null) {
          result.addKeyVal(element, new EvaluatedExpr(keyExpr, keyValue), elementVal);
        }
      }
    }

    return result;
  }

  /**
   * Struct literals are stored by field name only, for access paths like tc.name. Keyed elements
   * resolve their field name; unkeyed elements take the field at the same position, and extra
   * elements beyond the field count are ignored.
   */
  private static @NotNull CompLitVal getStructLiteral(@NotNull GoLiteralValue compLitValue, @NotNull GoStructType type) {
    CompLitVal result = new CompLitVal();
    List<GoNamedElement> fields = type.getFieldDefinitions();
    List<GoElement> elements = compLitValue.getElementList();
    for (int i = 0; i < elements.size(); i++) {
      GoElement element = elements.get(i);
      GoValue elementValue = element.getValue();
      if (elementValue == null) {
        continue;
      }

      @Nullable
      GoNamedElement field = null;
      GoKey key = element.getKey();
      if (key != null) {
        GoFieldName name = key.getFieldName();
        if (name != null) {
          field = ObjectUtils.tryCast(name.getReference().resolve(), GoFieldDefinition.class);
        }
      }
      else {
        field = i < fields.size() ? fields.get(i) : null;
      }
      if (field != null) {
        // A value written with an explicit type, as in S{...}, is unwrapped to its literal value
        // so it is evaluated with the field's declared type.
        GoLiteralValue literalValue = elementValue.getLiteralValue();
        if (literalValue == null) {
          GoExpression expression = elementValue.getExpression();
          if (expression instanceof GoCompositeLit) {
            literalValue = ((GoCompositeLit)expression).getLiteralValue();
          }
        }
        Val elementVal = literalValue != null ? getValue(literalValue, field.getGoType(ResolveState.initial())) : getValue(elementValue.getExpression());
        if (elementVal != null) {
          result.addFieldVal(field.getName(), elementVal, element);
        }
      }
    }

    return result;
  }

  /**
   * Base of all evaluated values; a Val with no scalar value, such as a composite literal, returns
   * null.
   */
  @SuppressWarnings("NormalClassExtendsAbstractClass")
  private static class Val {
    @Nullable
    Value<?> getValue() { return null; }
  }

  /**
   * Evaluated slice, map or struct literal. Keyed entries drive table iteration and index access;
   * named fields drive selector access.
   */
  private static class CompLitVal extends Val {
    /**
     * True only for slice and array literals; getTableTestRunInfo relies on it to decide whether
     * duplicate-name suffixes are predictable.
     */
    private final boolean myStableEntriesOrder;
    /**
     * LinkedHashMap keeps source order; a repeated key replaces the earlier entry but keeps its
     * first position.
     */
    private final Map<Value<?>, IndexedCompLitEntry> myKeyVals = new LinkedHashMap<>();
    /**
     * Field name to value plus its element; only the value is read by getFieldVal.
     */
    private final Map<String, Pair<Val, GoElement>> myFields = new HashMap<>();

    private CompLitVal() {
      this(false);
    }

    private CompLitVal(boolean stableEntriesOrder) {
      myStableEntriesOrder = stableEntriesOrder;
    }

    private boolean isStableEntriesOrder() {
      return myStableEntriesOrder;
    }

    void addKeyVal(@NotNull GoElement element, @NotNull EvaluatedExpr key, @NotNull Val value) {
      // Keyed by the evaluated key Value, so lookups from AccessKey depend on Value equality
      // between the literal's key and the index expression.
      myKeyVals.put(key.getValue(), new IndexedCompLitEntry(element, key, value));
    }

    @Nullable
    Val getKeyVal(@Nullable Value<?> keyValue) {
      if (keyValue == null) {
        return null;
      }
      IndexedCompLitEntry entry = myKeyVals.get(keyValue);
      return entry != null ? entry.getValue() : null;
    }

    /**
     * Entries come back in insertion order, which for slices is source order.
     */
    private @NotNull Collection<IndexedCompLitEntry> getIndexedEntries() {
      return myKeyVals.values();
    }

    /**
     * Unnamed fields are not recorded, so they cannot be reached by an access path.
     */
    void addFieldVal(@Nullable String fieldName, @NotNull Val val, @NotNull GoElement element) {
      if (fieldName != null) {
        myFields.put(fieldName, Pair.create(val, element));
      }
    }

    @Nullable
    Val getFieldVal(@NotNull String fieldName) {
      Pair<Val, GoElement> pair = myFields.get(fieldName);
      return pair != null
             ? pair.first
             : null;
    }
  }

  /**
   * One table row: the literal element, its key and its evaluated value, handed to the loop body
   * as the range key and value.
   */
  private static class IndexedCompLitEntry {
    private final GoElement myElement;
    private final EvaluatedExpr myKey;
    private final Val myValue;

    private IndexedCompLitEntry(@NotNull GoElement element, @NotNull EvaluatedExpr key, @NotNull Val value) {
      myElement = element;
      myKey = key;
      myValue = value;
    }

    private GoElement getElement() {
      return myElement;
    }

    private EvaluatedExpr getKey() {
      return myKey;
    }

    private Val getValue() {
      return myValue;
    }
  }

  /**
   * A scalar value: either a constant expression with its evaluated Value, or a slice position
   * with no expression.
   */
  @SuppressWarnings("NormalClassExtendsAbstractClass")
  private static class EvaluatedExpr extends Val {
    private final GoExpression myExpr;
    private final Value<?> myValue;
    /**
     * Only meaningful when myExpr is null; the expression constructor sets it to zero.
     */
    private final int myIntVal;

    private EvaluatedExpr(@NotNull GoExpression expr, @NotNull Value<?> value) {
      myExpr = expr;
      myValue = value;
      myIntVal = 0;
    }

    /**
     * Used for unkeyed slice elements; getValue then wraps the index as an Integer Value.
     */
    private EvaluatedExpr(int val) {
      myExpr = null;
      myValue = null;
      myIntVal = val;
    }

    @NotNull
    @Override
    Value<?> getValue() {
      Value value = myValue != null
                    ? myValue
                    : Value.of(Integer.valueOf(myIntVal));
      return value;
    }

    /**
     * Renders the value as Go source for substitution into the name expression. Strings without a
     * backquote become raw strings, so a value name "a b" becomes `a b`; booleans become true or
     * false; other constants reuse their original text in parentheses; positions become decimal
     * digits.
     */
    @NotNull
    String getGoExprText() {
      if (myExpr != null) {
        assert myValue != null;
        String str = myValue.getString();
        if (str != null && !str.contains("`")) {
          return "`" + str + "`";
        }
        Boolean b = myValue.getBool();
        if (b != null) {
          return String.valueOf(b);
        }
        // Parentheses keep precedence, so a key written as 1+2 stays one operand inside a larger
        // expression.
        return "(" + myExpr.getText() + ")";
      }
      else {
        return String.valueOf(myIntVal);
      }
    }
  }

  /**
   * Requires a test file and a function name classified as a plain Test function; benchmarks,
   * examples and other kinds are excluded.
   */
  private static boolean isTestFunc(@Nullable GoFunctionOrMethodDeclaration func) {
    return func != null &&
           GoTestFinder.isTestFile(func.getContainingFile()) &&
           GoTestFunctionType.fromName(func.getName()) == GoTestFunctionType.TEST;
  }

  /**
   * Traverses the function's PSI in pre-order with GoRunUtil.isRunTestCall as the regard condition
   * and keeps the call expressions.
   */
  private static @NotNull List<GoCallExpr> getTestRunCalls(@NotNull GoFunctionOrMethodDeclaration function) {
    return GoPsiTreeUtil
      .goTraverser()
      .regard(GoRunUtil::isRunTestCall)
      .withRoot(function)
      .traverse(TreeTraversal.PRE_ORDER_DFS)
      .filter(GoCallExpr.class)
      .toList();
  }

  //// Expand Plan implementation

  /**
   * A plan how to expand given expression.
   * Most of expressions originally come from t.Run call.
   * We do not expand whole expression, but only memory access paths to the loop variables.
   * Such approach allows us to support string concatenations and some string-compatible function calls.
   */
  private static class ExpandPlan {
    /**
     * Entries are kept in source order; their texts joined together rebuild the whole name
     * expression.
     */
    private final List<ExpandPlanEntry> myEntries = new ArrayList<>();

    void addEntry(@NotNull ExpandPlanEntry entry) {
      myEntries.add(entry);
    }

    /**
     * An entry whose expansion fails contributes its original text, so the evaluation of the
     * joined text decides whether a name results.
     */
    @NotNull
    String expand(@NotNull Map<String, Val> env) {
      StringBuilder result = new StringBuilder();
      for (ExpandPlanEntry entry : myEntries) {
        String expanded = entry.expand(env);
        result.append(expanded != null ? expanded : entry.getOriginalText());
      }
      return result.toString();
    }

    /**
     * True when every entry is verbatim text, meaning no part of the expression refers to a loop
     * var or a Sprintf call.
     */
    boolean isEmpty() {
      return ContainerUtil.find(myEntries, entry -> !(entry instanceof ExpandPlanEntryVerbatim)) == null;
    }
  }

  /**
   * Base entry returning its text unchanged; subclasses substitute per-row values.
   */
  private static class ExpandPlanEntry {
    private final String myOriginalText;

    private ExpandPlanEntry(@NotNull String originalText) {
      myOriginalText = originalText;
    }

    @NotNull
    String getOriginalText() {
      return myOriginalText;
    }

    @Nullable
    String expand(@NotNull Map<String, Val> env) {
      return myOriginalText;
    }
  }

  /**
   * Marks text between substituted parts; only its type matters, to ExpandPlan.isEmpty.
   */
  private static class ExpandPlanEntryVerbatim extends ExpandPlanEntry {
    private ExpandPlanEntryVerbatim(@NotNull String originalText) {
      super(originalText);
    }
  }

  /**
   * Expand plan entry for Sprintf function call.
   */
  private static class ExpandPlanEntrySprintf extends ExpandPlanEntry {
    /**
     * Alternating text and placeholder fragments in format string order.
     */
    private final List<SprintfFragment> myFragments = new ArrayList<>();

    private ExpandPlanEntrySprintf(@NotNull String originalText) {
      super(originalText);
    }

    void addTextFragment(@NotNull String text) {
      myFragments.add(new SprintfFragmentText(text));
    }

    void addPlaceholderFragment(@NotNull Project project, @NotNull ExpandPlan entry, char verb) {
      myFragments.add(new SprintfFragmentPlaceholder(project, entry, verb));
    }

    /**
     * Rewrites the call as a parenthesized string concatenation, so fmt.Sprintf("case %d", tc.n)
     * becomes a literal for "case " joined by " + " to the literal of tc.n's digits. Any fragment
     * that cannot be rendered makes the whole call fall back to its original text.
     */
    @Override
    @Nullable
    String expand(@NotNull Map<String, Val> env) {
      if (myFragments.isEmpty()) {
        return getOriginalText();
      }
      StringBuilder result = new StringBuilder();
      boolean first = true;
      result.append("(");
      for (SprintfFragment fragment : myFragments) {
        String str = fragment.getStringLiteral(env);
        if (str == null) {
          return getOriginalText();
        }
        if (!first) {
          result.append(" + ");
        }
        result.append(str);
        first = false;
      }
      result.append(")");
      return result.toString();
    }
  }

  /**
   * One piece of a Sprintf result, rendered as a Go string literal or null when it cannot be
   * rendered for this row.
   */
  private static abstract class SprintfFragment {
    abstract @Nullable String getStringLiteral(@NotNull Map<String, Val> env);
  }

  private static class SprintfFragmentText extends SprintfFragment {
    private final String myText;

    private SprintfFragmentText(@NotNull String text) {
      myText = text;
    }

    @Nullable
    @Override
    String getStringLiteral(@NotNull Map<String, Val> env) {
      return GoStringUtil.createSingleLineString(myText);
    }
  }

  /**
   * Renders one %s or %d placeholder by expanding the argument's own plan for the row, parsing it
   * without a context element and evaluating it.
   */
  private static class SprintfFragmentPlaceholder extends SprintfFragment {
    private final Project myProject;
    private final ExpandPlan myArgExpandPlan;
    private final char myVerb;

    private SprintfFragmentPlaceholder(@NotNull Project project, @NotNull ExpandPlan argExpandPlan, char verb) {
      myProject = project;
      myArgExpandPlan = argExpandPlan;
      myVerb = verb;
    }

    @Nullable
    @Override
    String getStringLiteral(@NotNull Map<String, Val> env) {
      String expanded = myArgExpandPlan.expand(env);
      GoExpression expandedExpr = GoElementFactory.createExpression(myProject, expanded);
      Value<?> value = GoExpressionEvaluator.evaluateExpression(expandedExpr);
      Comparable<?> v = value != null ? value.getValue() : null;
      // %s needs a string result and %d needs an integer evaluated as Long; a mismatch such as %d
      // on a string returns null.
      if (myVerb == 's') {
        return v instanceof String ? GoStringUtil.createSingleLineString((String)v) : null;
      }
      else if (myVerb == 'd') {
        return v instanceof Long ? GoStringUtil.createSingleLineString(v.toString()) : null;
      }
      return null;
    }
  }

  /**
   * Selector step: reads a named field of a struct literal; any other value yields null.
   */
  private static class AccessField extends Access {
    private final String myFieldName;

    private AccessField(@NotNull String fieldName) {
      myFieldName = fieldName;
    }

    @Nullable
    @Override
    Val perform(@Nullable Val val, @NotNull Map<String, Val> env) {
      return val instanceof CompLitVal
             ? ((CompLitVal)val).getFieldVal(myFieldName)
             : null;
    }
  }

  /**
   * Index step: looks up a key of a slice or map literal by its evaluated constant.
   */
  private static class AccessKey extends Access {
    private final Val myKeyVal;

    private AccessKey(@NotNull Val keyVal) {
      myKeyVal = keyVal;
    }

    @Nullable
    @Override
    Val perform(@Nullable Val val, @NotNull Map<String, Val> env) {
      return val instanceof CompLitVal
             ? ((CompLitVal)val).getKeyVal(myKeyVal.getValue())
             : null;
    }
  }

  /**
   * One step of an access path, applied to the value reached by the previous steps.
   */
  private abstract static class Access {
    abstract @Nullable Val perform(@Nullable Val val, @NotNull Map<String, Val> env);
  }

  /**
   * Replaces an access path rooted at a loop var alias, such as tc.args[0].name, with the value it
   * reaches in the current row.
   */
  private static class ExpandPlanEntryAccessPath extends ExpandPlanEntry {
    private final String myVarName;
    private final List<Access> myAccessPath;

    private ExpandPlanEntryAccessPath(@NotNull String originalText, @NotNull String varName, @NotNull List<Access> accessPath) {
      super(originalText);
      myVarName = varName;
      myAccessPath = accessPath;
    }

    @Nullable
    @Override
    String expand(@NotNull Map<String, Val> env) {
      // Starts from the row value bound to the root identifier; a root missing from env gives null
      // at the first step.
      Val result = env.get(myVarName);
      for (Access access : myAccessPath) {
        result = access.perform(result, env);
        if (result == null) {
          return null; // looks like access path is invalid
        }
      }
      // Only scalar results can be written back as source; a path ending at a whole struct or
      // slice returns null.
      return
        result instanceof EvaluatedExpr ?
        ((EvaluatedExpr)result).getGoExprText() :
        null;
    }
  }

  /**
   * Finds the outermost subexpressions that can be substituted, breadth first, and cuts the
   * expression text into substituted entries and verbatim gaps. For tc.name + "_x" with env {tc},
   * the plan is an access path for tc.name followed by verbatim text + "_x".
   */
  private static @NotNull ExpandPlan buildExpandPlan(@NotNull GoExpression expression, @NotNull @Unmodifiable Set<String> env) {
    ExpandPlan result = new ExpandPlan();

    List<Pair<TextRange, ExpandPlanEntry>> varAccesses = new ArrayList<>();
    for (GoExpression e : SyntaxTraverser.psiTraverser(expression).bfsTraversal().filter(GoExpression.class)) {
      TextRange range = e.getTextRange();
      // Breadth-first order visits outer expressions first, so anything inside an already chosen
      // range, such as tc inside tc.name, is skipped.
      if (ContainerUtil.find(varAccesses, access -> access.first.contains(range)) != null) {
        continue;
      }
      ExpandPlanEntry varAccess = getAccessPath(e, env);
      if (varAccess != null) {
        varAccesses.add(Pair.create(range, varAccess));
      }
    }
    // Chosen ranges are ordered by start so the gaps between them can be filled left to right.
    Collections.sort(varAccesses, Comparator.comparingInt(it -> it.first.getStartOffset()));

    TextRange expressionRange = expression.getTextRange();
    int prevEnd = 0;
    String expressionText = expression.getText();
    for (Pair<TextRange, ExpandPlanEntry> access : varAccesses) {
      // Offsets are made relative to the expression so they index into expressionText.
      TextRange range = access.first.shiftLeft(expressionRange.getStartOffset());
      if (range.getStartOffset() > prevEnd) {
        result.addEntry(new ExpandPlanEntryVerbatim(expressionText.substring(prevEnd, range.getStartOffset())));
      }
      result.addEntry(access.second);
      prevEnd = range.getEndOffset();
    }

    if (prevEnd < expressionRange.getLength()) {
      result.addEntry(new ExpandPlanEntryVerbatim(expressionText.substring(prevEnd, expressionRange.getLength())));
    }

    return result;
  }

  /**
   * Returns a Sprintf plan for fmt.Sprintf calls, or an access path for selector and index chains
   * whose leftmost identifier is in env; null otherwise, so the traversal goes on into children.
   */
  private static @Nullable ExpandPlanEntry getAccessPath(@NotNull GoExpression e, @NotNull @Unmodifiable Set<String> env) {
    if (e instanceof GoCallExpr) {
      return
        GoStdlibUtil.isStdLibCall((GoCallExpr)e, "fmt", "Sprintf")
        ? buildSprintfExpandPlan((GoCallExpr)e, env)
        : null;
    }
    else if (e instanceof GoReferenceExpression || e instanceof GoIndexOrSliceExpr) {
      List<Access> accessPathReversed = new ArrayList<>();
      PsiElement elem = e;
      // Walks from the outermost step toward the root, collecting steps in reverse; for
      // tc.args[0].name it collects name, 0, args, reaches tc and reverses to args, 0, name.
      while (true) {
        if (elem instanceof GoReferenceExpression) {
          PsiElement identifier = ((GoReferenceExpression)elem).getIdentifier();
          GoQualifier qualifier = ((GoReferenceExpression)elem).getQualifier();
          if (qualifier == null) {
            String leftMostIdentifier = identifier.getText();
            // A chain rooted at anything but a loop var alias, such as a package-qualified name,
            // is not substituted.
            if (env.contains(leftMostIdentifier)) {
              Collections.reverse(accessPathReversed);
              return new ExpandPlanEntryAccessPath(e.getText(), leftMostIdentifier, accessPathReversed);
            }
            else {
              return null;
            }
          }
          accessPathReversed.add(new AccessField(identifier.getText()));
          elem = qualifier;
        }
        else if (elem instanceof GoIndexOrSliceExpr) {
          Trinity<GoExpression, GoExpression, GoExpression> indices = ((GoIndexOrSliceExpr)elem).getIndices();
          Value<?> value = null;
          // Only a single constant index qualifies; slice expressions such as s[1:2] and
          // non-constant indices end the path.
          if (indices.first != null && indices.second == null && indices.third == null) {
            value = GoExpressionEvaluator.evaluateExpression(indices.first);
          }
          if (value != null) {
            accessPathReversed.add(new AccessKey(new EvaluatedExpr(indices.first, value)));
            elem = ((GoIndexOrSliceExpr)elem).getExpression();
          }
          else {
            return null;
          }
        }
        else {
          return null;
        }
      }
    }
    return null;
  }

  /**
   * Returns null, leaving the call to be handled as plain text and children, when the format is
   * not a constant string, an argument is missing, or any placeholder uses width, precision, an
   * explicit argument index or a verb other than d and s.
   */
  private static @Nullable ExpandPlanEntrySprintf buildSprintfExpandPlan(@NotNull GoCallExpr sprintfCall,
                                                                         @NotNull @Unmodifiable Set<String> env) {
    List<GoExpression> arguments = sprintfCall.getArgumentList().getExpressionList();
    GoExpression formatArg = ContainerUtil.getFirstItem(arguments);
    String format = formatArg != null ? GoFmtStringUtil.getStringValue(formatArg) : null;
    if (format == null) {
      return null;
    }

    ExpandPlanEntrySprintf result = new ExpandPlanEntrySprintf(sprintfCall.getText());

    List<GoFmtStringToken> tokens = GoFmtStringParser.parse(format, true);

    // Argument 0 is the format, so placeholders consume arguments from index 1 in order.
    int argIndex = 1;
    for (GoFmtStringToken token : tokens) {
      if (token instanceof GoFmtStringEscapedPercent || token instanceof GoFmtStringTextParsed) {
        result.addTextFragment(token.getText());
      }
      else if (token instanceof GoFmtStringPlaceholder) {
        GoExpression arg = getNth(arguments, argIndex++);
        if (arg == null) {
          return null;
        }
        // Each argument gets its own plan, so tc.name inside the call is expanded per row too.
        ExpandPlan argPlan = buildExpandPlan(arg, env);
        GoFmtStringPlaceholder placeholder = (GoFmtStringPlaceholder)token;
        char verb = placeholder.getVerb();
        boolean isSupported =
          placeholder.getWidth() == null &&
          placeholder.getPrecision() == null &&
          placeholder.getVerbIndex() == null &&
          (verb == 'd' || verb == 's');
        if (isSupported) {
          result.addPlaceholderFragment(sprintfCall.getProject(), argPlan, verb);
        }
        else {
          return null;
        }
      }
      else {
        return null;
      }
    }

    return result;
  }

  /**
   * A safer alternative to {@code list.get(n)},
   * that checks the {@code list} size instead of failing on a too large index.
   *
   * @param <T>  any type.
   * @param list a list to get value from.
   * @param n    index of the element.
   * @return {@code null} if {@code n} is not less than {@code list} size.
   */
  private static <T> @Nullable T getNth(@NotNull List<T> list, int n) {
    return n < list.size() ? list.get(n) : null;
  }
}
