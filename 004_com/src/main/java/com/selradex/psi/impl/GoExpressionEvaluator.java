/*
 * Computes compile-time values of Go expressions and of variable or constant definitions,
 * returning a Value or null when no value can be determined. The public entry points create an
 * evaluator whose context carries the current iota, the set of PSI elements the result depends on,
 * and flags for unresolved references and iota use. evaluate bounds recursion depth and caches
 * each expression's value together with that context, while evaluateInner dispatches on the
 * expression kind and calls back into evaluate for subexpressions. Literal parsing, operators,
 * builtins and resolution to const or var definitions all report into the same context, which
 * later decides cache invalidation. When a variable is reached through a reference, its
 * initializer is used only if a usage search finds no assignment or address-taking where the
 * variable could change.
 */
package com.selradex.psi.impl;

import com.selradex.inspections.GoInspectionUtil;
import com.selradex.psi.GoAddExpr;
import com.selradex.psi.GoAndExpr;
import com.selradex.psi.GoArrayOrSliceType;
import com.selradex.psi.GoAssignmentStatement;
import com.selradex.psi.GoBinaryExpr;
import com.selradex.psi.GoBlock;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoConditionalExpr;
import com.selradex.psi.GoConstDeclaration;
import com.selradex.psi.GoConstDefinition;
import com.selradex.psi.GoConstSpec;
import com.selradex.psi.GoConversionExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoForStatement;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoLabelDefinition;
import com.selradex.psi.GoLeftHandExprList;
import com.selradex.psi.GoLiteral;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMulExpr;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoOrExpr;
import com.selradex.psi.GoParenthesesExpr;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoPsiTreeUtil;
import com.selradex.psi.GoRecursiveVisitor;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoReferencesSearch;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.psi.GoStringLiteral;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeAssertionExpr;
import com.selradex.psi.GoUnaryExpr;
import com.selradex.psi.GoVarDeclaration;
import com.selradex.psi.GoVarDefinition;
import com.selradex.psi.GoVarOrConstDefinition;
import com.selradex.psi.GoVarOrConstSpec;
import com.selradex.psi.impl.manipulator.GoStringManipulator;
import com.selradex.refactor.util.GoRefactoringUtil;
import com.selradex.sdk.GoPackageUtil;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.util.Complex;
import com.selradex.util.GoCacheUtilKt;
import com.selradex.util.Value;
import com.selradex.utils.GoStringUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.RecursionGuard;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.testFramework.TestModeFlags;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.VisibleForTesting;

/**
 * Each evaluation uses its own evaluator, so its context collects exactly the dependencies and
 * flags of one result.
 */
public final class GoExpressionEvaluator {
  private static final Logger LOG = Logger.getInstance(GoExpressionEvaluator.class);
  /**
   * Serves negation, subtraction as l + r * -1, and the signed bitwise complement, e.g. ^5 is 5
   * xor -1 = -6.
   */
  private static final Value<Integer> MINUS_ONE_VALUE = Value.of(-1);

  /**
   * evaluateInner returns null for expressions whose PSI subtree is deeper than this.
   */
  private static final int TREE_DEPTH_THRESHOLD = 1000;
  /**
   * Limit on nested evaluate calls tracked by the recursion guard; past it evaluation returns null
   * instead of risking a stack overflow.
   */
  @VisibleForTesting public static final int STACK_DEPTH_THRESHOLD = 200;
  /**
   * In unit-test mode, when this flag is set, evaluateInner throws, so a test can assert that a
   * result came from the cache or an early exit.
   */
  public static final Key<Boolean> FAIL_ON_EVALUATING_IN_TESTS = Key.create("GoExpressionEvaluator.FAIL_ON_EVALUATING_IN_TESTS");

  /**
   * Starts as the shared INITIAL context and is replaced by initContextIfNeeded before the first
   * write.
   */
  private GoEvaluatingContext myContext;

  private static final String MATH_MAX_INT_64_CONSTANT_NAME = "MaxInt64";
  /**
   * MaxUint64 does not fit in a signed long, so evaluateConstDefinition returns null for it.
   */
  private static final String MATH_MAX_UINT_64_CONSTANT_NAME = "MaxUint64";
  private static final String MATH_PACKAGE_NAME = "math";

  /**
   * No context is created until something is recorded, since initContextIfNeeded swaps INITIAL out
   * lazily.
   */
  private GoExpressionEvaluator() {
    myContext = GoEvaluatingContext.INITIAL;
  }

  /**
   * Used when the iota is known, e.g. the index of a const spec; the context must exist up front
   * to carry it.
   */
  private GoExpressionEvaluator(int iota) {
    myContext = new GoEvaluatingContext(iota);
  }

  /**
   * Inside a const spec the iota is the spec's index in its declaration; for const ( A = iota; B;
   * C = iota * 2 ), evaluating C's expression uses iota 2 and yields 4. The whole declaration
   * becomes a dependency. Outside a const spec the initial context is used.
   */
  @Nullable
  public static Value<?> evaluateExpression(@NotNull GoExpression expression) {
    GoConstSpec spec = PsiTreeUtil.getParentOfType(expression, GoConstSpec.class);
    if (spec != null) {
      GoConstDeclaration declaration = ObjectUtils.tryCast(spec.getParent(), GoConstDeclaration.class);
      if (declaration != null) {
        List<GoConstSpec> specList = declaration.getConstSpecList();
        // A spec missing from its declaration's list has no iota, so no value.
        int indexOfSpec = specList.indexOf(spec);
        if (indexOfSpec < 0) {
          return null;
        }
        GoExpressionEvaluator evaluator = new GoExpressionEvaluator(indexOfSpec);
        evaluator.addDependencies(Collections.singleton(declaration));
        return evaluator.evaluate(expression);
      }
      // A const spec whose parent is not a const declaration has no defined iota.
      return null;
    }
    return new GoExpressionEvaluator().evaluate(expression);
  }

  @Nullable
  public static Value<?> evaluateDefinition(@NotNull GoVarOrConstDefinition o) {
    // Cached per definition; var definitions are evaluated without an anchor reference, so the
    // reassignment check is skipped here.
    return CachedValuesManager.getCachedValue(o, () -> {
      GoExpressionEvaluator evaluator = new GoExpressionEvaluator();
      Value<?> value = null;
      if (o instanceof GoVarDefinition) {
        value = evaluator.evaluateVarDefinition((GoVarDefinition)o, null);
      }
      if (o instanceof GoConstDefinition) {
        value = evaluator.evaluateConstDefinition((GoConstDefinition)o);
      }
      return CachedValueProvider.Result.create(value, dependencies(evaluator.myContext, o));
    });
  }

  /**
   * Builds cache dependencies. With every reference resolved, the result depends on the collected
   * elements plus the base element, stored last thanks to the one extra array slot: {declA, declB}
   * gives [declA, declB, o]. With an unresolved reference, any PSI or stub-index change
   * invalidates it, because a new declaration anywhere could make the reference resolve.
   */
  private static Object @NotNull [] dependencies(@NotNull GoEvaluatingContext context, @NotNull PsiElement baseElement) {
    if (!context.hasUnresolvedReferences()) {
      Set<PsiElement> dependencies = context.getDependencies();
      int lastIndex = dependencies.size();
      Object[] evaluatingDependencies = dependencies.toArray(new Object[lastIndex + 1]);
      evaluatingDependencies[lastIndex] = baseElement;
      return evaluatingDependencies;
    }
    else {
      Object[] trackers = new Object[]{PsiModificationTracker.MODIFICATION_COUNT, GoCacheUtilKt.getStubIndexModificationTracker()};
      return trackers;
    }
  }

  @Nullable
  private Value<?> evaluateWithNewIota(@Nullable GoExpression o, int iota) {
    if (o == null) return null;
    GoExpressionEvaluator evaluator = new GoExpressionEvaluator(iota);
    Value<?> value = evaluator.evaluate(o);
    addDependencies(evaluator.myContext.getDependencies());
    if (evaluator.myContext.hasUnresolvedReferences()) setHasUnresolvedReferences();
    return value;
  }

  @Nullable
  private Value<?> evaluateConstDefinition(@NotNull GoConstDefinition o) {
    String name = o.getName();
    boolean isMathConstant = (MATH_MAX_INT_64_CONSTANT_NAME.equals(name) || MATH_MAX_UINT_64_CONSTANT_NAME.equals(name)) &&
                             isMathPackage(((GoFile)o.getContainingFile()).getContainingDirectory());
    // Recorded before the early returns, so even a null or hardcoded result is invalidated when
    // the declaration changes.
    addDeclarationOfDefinitionToDependencies(o);
    // math.MaxInt64 yields Long.MAX_VALUE directly; math.MaxUint64 yields null.
    if (isMathConstant) return MATH_MAX_INT_64_CONSTANT_NAME.equals(name) ? Value.of(Long.MAX_VALUE) : null;
    // Platform-dependent SDK constants such as GOOS are not evaluated.
    if (isGoPlatformConstant(o)) return null;

    // Supplies the expression to evaluate and the index used as its iota.
    Pair<GoExpression, Integer> pair = GoPsiImplUtil.getExpressionAndIndexOfConstDefinition(o);
    GoExpression expr = pair != null ? pair.first : null;
    return expr != null ? evaluateWithNewIota(expr, pair.second) : null;
  }

  @Nullable
  private Value<?> evaluate(@Nullable GoExpression o) {
    // Once a reference has failed to resolve, this evaluator yields null for every further
    // expression.
    if (o == null || myContext.hasUnresolvedReferences()) return null;
    GoType underlyingType = o.getGoUnderlyingType(null);
    // Only numeric, string or boolean expressions are evaluated; others give null without touching
    // the cache.
    if (underlyingType == null || !((GoTypeUtil.isNumericType(underlyingType, o) || GoTypeUtil.isString(underlyingType, o) || GoTypeUtil.isBoolean(underlyingType, o)))) {
      return null;
    }

    //noinspection unchecked
    RecursionGuard<GoExpression> guard = RecursionManager.createGuard("GoExpressionEvaluator.evaluate");
    // Expressions currently being evaluated through this guard on the current thread.
    List<? extends GoExpression> stack = guard.currentStack();
    if (stack.size() > STACK_DEPTH_THRESHOLD) {
      // Keeps values computed while this over-deep chain is on the stack out of the cache, so a
      // truncated null is not stored as final.
      guard.prohibitResultCaching(o);
      LOG.warn("StackOverflowError has been prevented during evaluation of too long chain of expressions");
      return null;
    }
    // Returns null on a cycle, e.g. const A = B; B = A, where evaluating the reference B comes
    // back to that same reference.
    return guard.doPreventingRecursion(o, true, () -> {
      // The cached value comes from a fresh evaluator, so it does not depend on the caller's iota,
      // dependencies or flags; its context is cached with it.
      Pair<Value<?>, GoEvaluatingContext> cachedValue = CachedValuesManager.getCachedValue(o, () -> {
        GoExpressionEvaluator evaluator = new GoExpressionEvaluator();
        Value<?> value = evaluator.evaluateInner(o);
        GoEvaluatingContext context = evaluator.myContext;
        return CachedValueProvider.Result.create(Pair.create(value, context), dependencies(context, o));
      });
      GoEvaluatingContext cachedContext = cachedValue.second;
      // That fresh evaluator evaluates iota as 0, so its cached value is ignored and the
      // expression is recomputed with this evaluator's iota; in the fourth spec iota + 1 yields 4,
      // not 1.
      if (cachedContext.isIotaEvaluated()) {
        // storing context with iota-dependent value or caching it isn't appropriate
        return evaluateInner(o);
      }
      // Merges the cached dependencies so the caller's cache entry is invalidated with them.
      addDependencies(cachedContext.getDependencies());
      if (cachedContext.hasUnresolvedReferences()) setHasUnresolvedReferences();
      return cachedValue.first;
    });
  }

  private Value<?> evaluateInner(@Nullable GoExpression o) {
    if (ApplicationManager.getApplication().isUnitTestMode() && TestModeFlags.is(FAIL_ON_EVALUATING_IN_TESTS)) {
      throw new RuntimeException("Value evaluation must not start, but it did");
    }

    // Checked before recursing into subexpressions, which could otherwise recurse deeply.
    if (o != null && GoPsiTreeUtil.getMaxDepth(o) > TREE_DEPTH_THRESHOLD) return null;
    if (o instanceof GoStringLiteral) {
      return Value.of(((GoStringLiteral)o).getDecodedText());
    }
    if (o instanceof GoLiteral) {
      return Value.of(evaluateLiteral(((GoLiteral)o)));
    }
    else if (o instanceof GoParenthesesExpr) {
      return evaluate(((GoParenthesesExpr)o).getExpression());
    }
    else if (o instanceof GoBinaryExpr) {
      // Both operands are evaluated, right first, with no short-circuit; either null makes the
      // result null.
      Value<?> rVal = evaluate(((GoBinaryExpr)o).getRight());
      Value<?> lVal = evaluate(((GoBinaryExpr)o).getLeft());
      return lVal != null && rVal != null ? getValueOfBinaryExpr(((GoBinaryExpr)o), lVal, rVal) : null;
    }
    else if (o instanceof GoTypeAssertionExpr) {
      // A type assertion takes its operand's value unchanged.
      return evaluate(((GoTypeAssertionExpr)o).getExpression());
    }
    else if (o instanceof GoConversionExpr) {
      // A conversion to a numeric type yields null; any other conversion passes the operand's
      // value through.
      return !GoTypeUtil.isNumericType(((GoConversionExpr)o).getType().getContextlessUnderlyingType(), o)
             ? evaluate(((GoConversionExpr)o).getExpression())
             : null;
    }
    else if (o instanceof GoUnaryExpr) {
      // A null operand makes getValueOfUnaryExpr return null.
      return getValueOfUnaryExpr((GoUnaryExpr)o, evaluate(((GoUnaryExpr)o).getExpression()));
    }
    else if (o instanceof GoReferenceExpression) {
      // Handles the predeclared true and false.
      Boolean boolConst = GoExpressionUtil.getBoolConst(o);
      if (boolConst != null) return Value.of(boolConst);

      // Iota is marked as used so evaluate does not reuse a cached iota-0 result; outside a const
      // spec it has no value.
      if (GoPsiImplUtil.isIota(o)) {
        setIotaEvaluated();
        return PsiTreeUtil.getParentOfType(o, GoConstSpec.class) != null ? Value.of(myContext.getIota()) : null;
      }
      // References resolving to anything other than a const or var, such as a function, fall
      // through to null without marking the context unresolved.
      PsiElement resolve = ((GoReferenceExpression)o).resolve();
      if (resolve instanceof GoConstDefinition) {
        return evaluateConstDefinition((GoConstDefinition)resolve);
      }
      if (resolve instanceof GoVarDefinition) {
        // The reference is passed as anchor so a possibly reassigned variable yields null.
        return evaluateVarDefinition((GoVarDefinition)resolve, (GoReferenceExpression)o);
      }
      if (resolve == null) {
        setHasUnresolvedReferences();
        return null;
      }
    }
    else if (o instanceof GoCallExpr) {
      GoExpression expression = ((GoCallExpr)o).getExpression();
      List<GoExpression> argList = ((GoCallExpr)o).getArgumentList().getExpressionList();

      // Builtins are recognised by resolving to a builtin declaration, then by name.
      if (expression instanceof GoReferenceExpression && GoPsiImplUtil.builtin(((GoReferenceExpression)expression).resolve())) {
        if (expression.textMatches("complex") && argList.size() == 2) {
          // complex(1, 2) evaluates both arguments as doubles and yields 1+2i.
          return Value.of(Complex.of(Value.getDouble(evaluate(argList.get(0))), Value.getDouble(evaluate(argList.get(1)))));
        }
        // real and imag need the argument to evaluate to a complex value; otherwise null.
        if ((expression.textMatches("real") || expression.textMatches("imag")) && argList.size() == 1) {
          Value<?> val = evaluate(argList.get(0));
          Complex complex = val != null ? val.getComplex() : null;
          return complex != null
                 ? Value.of(expression.textMatches("real") ? complex.re() : complex.im())
                 : null;
        }
        // For a string, len is String.length of its evaluated value and cap yields null.
        if (expression.textMatches("len") || expression.textMatches("cap")) {
          GoExpression arg = ContainerUtil.getFirstItem(argList);
          GoType underlyingType = arg != null ? arg.getGoUnderlyingType(null) : null;
          if (GoTypeUtil.isString(underlyingType, arg)) {
            if (expression.textMatches("cap")) return null;
            String stringValue = (String)ObjectUtils.doIfNotNull(evaluate(arg), Value::getString);
            return stringValue != null ? Value.of(stringValue.length()) : null;
          }
          // For an array or a pointer to an array, the length comes from the type without
          // evaluating the argument: len(a) with a of type [4]int gives 4. Slices and unknown
          // lengths give -1 and so null.
          GoType unwrapped = underlyingType instanceof GoPointerType ? ((GoPointerType)underlyingType).getType() : underlyingType;
          GoArrayOrSliceType arrayOrSliceType = ObjectUtils.tryCast(unwrapped, GoArrayOrSliceType.class);
          int length = arrayOrSliceType != null && arrayOrSliceType.isArray() ? arrayOrSliceType.getLength() : -1;
          return length >= 0 ? Value.of(length) : null;
        }
        // Folds the arguments pairwise; any argument without a value makes the whole call null,
        // and an empty list yields null. max(3, 7, 5) keeps 3, replaces it with 7, then keeps 7
        // since 5 is not greater. Ties keep the earlier value.
        if (expression.textMatches("min") || expression.textMatches("max")) {
          boolean isMin = expression.textMatches("min");

          Value<?> result = null;
          for (GoExpression arg : argList) {
            Value<?> evaluated = evaluate(arg);
            if (evaluated == null) return null;

            if (result == null) {
              result = evaluated;
              continue;
            }

            if (isMin && evaluated.compareTo(result) < 0 || !isMin && evaluated.compareTo(result) > 0) {
              result = evaluated;
            }
          }

          return result;
        }
      }

      // Conversions written as calls, e.g. T(x). A numeric conversion yields null unless its
      // argument is iota itself, so Weekday(iota) gives the current iota; other conversions pass
      // the value through.
      GoType conversionType = GoPsiUtil.getTypeIfConversion((GoCallExpr)o);
      if (conversionType != null && argList.size() == 1) {
        GoExpression firstArgument = argList.get(0);
        return !GoPsiImplUtil.isIota(firstArgument) && GoTypeUtil.isNumericType(conversionType.getContextlessUnderlyingType(), o)
               ? null
               : evaluate(firstArgument);
      }
    }
    return null;
  }

  /**
   * True for GOOS or GOARCH declared in the runtime package's extern.go, or for any capitalized
   * constant in the package with import path os, in both cases only when the file is in the SDK. A
   * missing virtual file or name gives false.
   */
  private static boolean isGoPlatformConstant(@NotNull GoConstDefinition constDefinition) {
    GoFile file = (GoFile)constDefinition.getContainingFile();
    VirtualFile virtualFile = file.getVirtualFile();
    String name = constDefinition.getName();
    if (virtualFile == null || name == null) return false;

    List<String> runtimeConstNames = List.of("GOOS", "GOARCH");
    boolean runtimeConst = runtimeConstNames.contains(constDefinition.getName()) &&
                           GoPsiImplUtil.hasSameNameAndPackage(file, "runtime", "extern.go");
    String importPath = file.getImportPath(false);
    boolean osConst = StringUtil.isCapitalized(name) && "os".equals(importPath);
    return (runtimeConst || osConst) && GoSdkUtil.isInSdk(file);
  }

  @Nullable
  private static Value<?> getValueOfUnaryExpr(@NotNull GoUnaryExpr u, @Nullable Value<?> value) {
    if (value == null) return null;
    if (u.getPlus() != null) {
      return value;
    }
    if (u.getMinus() != null) {
      return value.multiply(MINUS_ONE_VALUE);
    }
    // Signed types complement by xor with -1; unsigned types xor with the type's maximum, e.g.
    // ^uint8(5) is 5 xor 255 = 250. Unknown limits give null.
    if (u.getBitXor() != null) {
      GoType underlyingType = u.getGoUnderlyingType(null);
      if (!GoTypeUtil.isUintType(underlyingType, u)) {
        return value.xor(MINUS_ONE_VALUE);
      }
      else {
        Pair<Long, Long> uintLimits = GoTypeUtil.getIntegerTypeLimits(underlyingType, u);
        if (uintLimits == null) {
          return null;
        }
        return value.xor(Value.of(uintLimits.second));
      }
    }
    if (u.getNot() != null) {
      return value.not();
    }
    return null;
  }

  @Nullable
  private static Value<?> getValueOfBinaryExpr(@NotNull GoBinaryExpr b, @NotNull Value<?> l, @NotNull Value<?> r) {
    if (b instanceof GoMulExpr) {
      GoMulExpr m = (GoMulExpr)b;
      if (m.getShiftLeft() != null) {
        return l.shift(r, false);
      }
      if (m.getShiftRight() != null) {
        return l.shift(r, true);
      }
      if (m.getBitClear() != null) {
        return l.notAnd(r);
      }
      if (m.getBitAnd() != null) {
        return l.and(r);
      }
      if (m.getMul() != null) {
        return l.multiply(r);
      }
      if (m.getRemainder() != null) {
        return l.remainder(r);
      }
      // The expression's type decides the integer flag passed to quotient.
      if (m.getQuotient() != null) {
        GoType type = m.getGoType(null);
        return l.quotient(r, GoTypeUtil.isIntegerType(type, m));
      }
    }
    if (b instanceof GoAndExpr || b instanceof GoOrExpr) {
      // && and || have both operands already evaluated; a non-boolean operand gives null.
      Boolean lBool = l.getBool(), rBool = r.getBool();
      return lBool != null && rBool != null
             ? Value.of(b instanceof GoAndExpr ? lBool && rBool : lBool || rBool)
             : null;
    }
    if (b instanceof GoAddExpr) {
      GoAddExpr a = (GoAddExpr)b;
      if (a.getPlus() != null) {
        return l.add(r);
      }
      if (a.getMinus() != null) {
        // Subtraction is computed as l + r * -1.
        return l.add(r.multiply(MINUS_ONE_VALUE));
      }
      if (a.getBitOr() != null) {
        return l.or(r);
      }
      if (a.getBitXor() != null) {
        return l.xor(r);
      }
    }
    if (b instanceof GoConditionalExpr) {
      return Value.of(evaluateCondition(((GoConditionalExpr)b), l, r));
    }

    return null;
  }

  @Nullable
  private static Boolean evaluateCondition(@NotNull GoConditionalExpr c, @NotNull Value<?> l, @NotNull Value<?> r) {
    // Values of incomparable kinds give null for every comparison operator.
    if (!l.isComparableTo(r)) return null;
    GoExpression left = c.getLeft();
    // Operands identical in source are treated as equal without comparing values, so x == x is
    // true and x < x is false.
    int comp = GoExpressionUtil.identical(left, c.getRight(), GoReferenceBase.getSubstitutionContextOrSelf(left)) ? 0 : l.compareTo(r);
    if (c.getEq() != null) {
      return comp == 0;
    }
    if (c.getNotEq() != null) {
      return comp != 0;
    }
    if (c.getGreater() != null) {
      return comp > 0;
    }
    if (c.getGreaterOrEqual() != null) {
      return comp >= 0;
    }
    if (c.getLess() != null) {
      return comp < 0;
    }
    if (c.getLessOrEqual() != null) {
      return comp <= 0;
    }
    return null;
  }

  /**
   * There is no separate expression for imaginary literal
   */
  @Nullable
  private static Comparable<?> evaluateLiteral(@NotNull GoLiteral l) {
    try {
      String s = l.getText();
      if (s == null) return null;

      // A rune literal is unquoted and decoded, and its first code point is the value, so 'A'
      // gives 65; an invalid or empty decoding gives null.
      if (l.getChar() != null) {
        GoStringUtil.GoDecodedString decoded = GoStringUtil.decode(GoStringManipulator.unquote(s));
        String unescaped = decoded.correct ? decoded.unescapedString : null;
        return StringUtil.isNotEmpty(unescaped) ? (int)unescaped.codePointAt(0) : null;
      }
      // Digit separators are removed before every parse below, so 1_000 parses as 1000.
      s = s.replace("_", "");
      if (l.getFloat() != null) {
        return Double.parseDouble(s);
      }
      else if (l.getDecimali() != null) {
        // Drops the trailing i. A 0b, 0o or 0x prefix selects base 2, 8 or 16, so 0x1Fi gives
        // 0+31i; any other leading zero is still parsed in base 10, so 0123i gives 0+123i.
        String trimmedIm = s.substring(0, s.length() - 1);
        if (trimmedIm.startsWith("0")) {
          int secondChar = trimmedIm.length() > 1 ? trimmedIm.charAt(1) : -1;
          switch (secondChar) {
            case 'b', 'B' -> {
              return new Complex(0, Long.parseLong(trimmedIm.substring(2), 2));
            }
            case 'o', 'O' -> {
              return new Complex(0, Long.parseLong(trimmedIm.substring(2), 8));
            }
            case 'x', 'X' -> {
              return new Complex(0, Long.parseLong(trimmedIm.substring(2), 16));
            }
            default -> {
              return new Complex(0, Long.parseLong(trimmedIm, 10));
            }
          }
        }
        return new Complex(0, Long.parseLong(trimmedIm));
      }
      else if (l.getFloati() != null) {
        // A floating imaginary literal such as 1.5i gives 0+1.5i.
        return new Complex(0, Double.parseDouble(s.substring(0, s.length() - 1)));
      }
      else if (l.getInt() != null) {
        return Long.parseLong(s);
      }
      else if (l.getHex() != null) {
        // Skips the two-character 0x prefix.
        return Long.parseLong(s.substring(2), 16);
      }
      else if (l.getOct() != null) {
        // Drops the leading 0 and then an optional o, so 0o17 and 017 both give 15.
        String trimmedZero = s.substring(1);
        return trimmedZero.startsWith("o") || trimmedZero.startsWith("O")
               ? Long.parseLong(trimmedZero.substring(1), 8)
               : Long.parseLong(trimmedZero, 8);
      }
      else if (l.getBin() != null) {
        return Long.parseLong(s.substring(2), 2);
      }
      else {
        return null;
      }
    }
    catch (NumberFormatException e) {
      return null;
    }
  }

  @Nullable
  private Value<?> evaluateVarDefinition(@Nullable GoVarDefinition o, @Nullable GoReferenceExpression anchorExpression) {
    if (o == null) return null;

    // Recorded even when the value is rejected, so the null result is invalidated when the
    // declaration changes.
    addDeclarationOfDefinitionToDependencies(o);
    GoExpression expr = o.findExpression();
    // Without an anchor there is no reference position to check, so the initializer is used as is.
    if (expr != null && (anchorExpression != null && isVarCanBeReassigned(o, anchorExpression))) return null;
    return evaluate(expr);
  }
  
  /**
   * The declaration enclosing the spec is the dependency, so edits anywhere in it invalidate the
   * cached value.
   */
  private void addDeclarationOfDefinitionToDependencies(@NotNull GoNamedElement o) {
    if (o instanceof GoVarOrConstDefinition) {
      PsiElement spec = o.getParent();
      if (spec instanceof GoVarOrConstSpec) {
        addDependencies(Collections.singleton(spec.getParent()));
      }
    }
  }

  /**
   * Conservative: answers true when the usage search is too costly, or when the reference and the
   * definition sit in different function literals.
   */
  private static boolean isVarCanBeReassigned(@NotNull GoVarDefinition o, @NotNull GoReferenceExpression anchorExpression) {
    boolean cheapEnoughToSearch = GoInspectionUtil.isCheapEnoughToSearch(o);
    if (!cheapEnoughToSearch) return true;

    GoFunctionLit funcLiteralOfDeclaration = PsiTreeUtil.getParentOfType(o, GoFunctionLit.class);
    GoFunctionLit funcLiteralOfReference = PsiTreeUtil.getParentOfType(anchorExpression, GoFunctionLit.class);
    if (funcLiteralOfReference != funcLiteralOfDeclaration) {
      return true;
    }

    // Only reference-expression usages are kept; other reference kinds are ignored.
    List<PsiElement> usages = Arrays.stream(GoReferencesSearch.search(o).toArray(PsiReference.EMPTY_ARRAY))
      .map(PsiReference::getElement)
      .filter(usage -> usage instanceof GoReferenceExpression)
      .collect(Collectors.toList());
    PsiElement first = ContainerUtil.getFirstItem(usages);
    // If the anchor is the only usage, the variable can change only when that reference is itself
    // an assignment target.
    if (usages.size() == 1 && first == anchorExpression) {
      return isOnLeftHandOfAssignmentStatement(first);
    }
    // Otherwise any assignment, &x or pointer-receiver method call in the range counts as a
    // possible change.
    TextRange range = getRangeInWhichVarCanBeChanged(o, anchorExpression);
    return GoRefactoringUtil.hasAssignToVarInRange(usages, range) || hasTakeAddressOperationInRange(usages, range);
  }

  /**
   * A null range means every usage is checked. Parentheses are skipped, so &(x) and (x).M() are
   * both detected.
   */
  public static boolean hasTakeAddressOperationInRange(@NotNull List<PsiElement> usages, @Nullable TextRange range) {
    for (PsiElement usage : usages) {
      if (range == null || range.contains(usage.getTextRange())) {
        PsiElement skipParents = GoPsiUtil.skipParens(usage);
        PsiElement parent = skipParents.getParent();
        if (parent instanceof GoReferenceExpression && skipParents == ((GoReferenceExpression)parent).getRawQualifier()) {
          if (isMethodCallOnPointer(parent)) return true;
        }
        else if (parent instanceof GoUnaryExpr && ((GoUnaryExpr)parent).getBitAnd() != null) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * The parent is a selector such as x.M; it counts only when it is called and the call resolves
   * to a method whose receiver is a pointer, which takes x's address implicitly.
   */
  private static boolean isMethodCallOnPointer(@NotNull PsiElement parent) {
    PsiElement callExpression = GoPsiUtil.skipParens(parent).getParent();
    if (callExpression instanceof GoCallExpr) {
      GoSignatureOwner owner = GoPsiImplUtil.resolveCall((GoCallExpr)callExpression);
      return owner instanceof GoMethodDeclaration && ((GoMethodDeclaration)owner).getReceiverType() instanceof GoPointerType;
    }
    return false;
  }

  @Nullable
  private static TextRange getRangeInWhichVarCanBeChanged(@NotNull GoVarDefinition definition, @NotNull GoReferenceExpression expression) {
    PsiElement declaration = PsiTreeUtil.getParentOfType(definition, GoVarDeclaration.class, GoFunctionLit.class);
    if (declaration instanceof GoVarDeclaration) {
     PsiElement parent = declaration.getParent();
     if (parent instanceof GoFile) {
       return null;
     }
    }
    
    int start = definition.getTextRange().getStartOffset();
    int end = GoReferenceBase.getSubstitutionContextOrSelf(expression).getTextRange().getEndOffset();
    GoBlock block = PsiTreeUtil.getParentOfType(definition, GoBlock.class);
    if (block == null) return TextRange.create(start, end);

    List<PsiElement> elements = collectLabelDefinitionsAndForStatements(block);
    // Sorted by start so the loop can stop at the first element past end; end may grow while
    // iterating, pulling later elements in.
    ContainerUtil.sort(elements, Comparator.comparingInt(o -> o.getTextRange().getStartOffset()));
    for (PsiElement element : elements) {
      int offset = element.getTextRange().getStartOffset();
      if (end <= offset) break;
      if (element instanceof GoLabelDefinition) {
        // Labels before the definition cannot jump to a point where the variable exists.
        if (offset < start) continue;

        // A goto or other reference to the label may jump back, so the range extends to its
        // farthest reference.
        for (PsiReference reference : GoReferencesSearch.search(element).asIterable()) {
          end = Math.max(reference.getElement().getTextRange().getEndOffset(), end);
        }
      }
      else if (element instanceof GoForStatement) {
        // A loop starting before end can run again and reach the reference after any assignment in
        // its body.
        end = Math.max(element.getTextRange().getEndOffset(), end);
      }
    }
    return TextRange.create(start, end);
  }

  @NotNull
  private static List<PsiElement> collectLabelDefinitionsAndForStatements(@NotNull GoBlock block) {
    List<PsiElement> result = new SmartList<>();
    block.accept(new GoRecursiveVisitor() {
      @Override
      public void visitLabelDefinition(@NotNull GoLabelDefinition o) {
        result.add(o);
      }

      @Override
      public void visitForStatement(@NotNull GoForStatement o) {
        result.add(o);
      }
    });
    return result;
  }

  /**
   * Matches a plain assignment target such as x in x = 5.
   */
  private static boolean isOnLeftHandOfAssignmentStatement(@Nullable PsiElement usage) {
    return usage instanceof GoReferenceExpression &&
           usage.getParent() instanceof GoLeftHandExprList &&
           usage.getParent().getParent() instanceof GoAssignmentStatement;
  }

  @Contract("null -> false")
  private static boolean isMathPackage(@Nullable PsiDirectory directory) {
    return directory != null && MATH_PACKAGE_NAME.equals(directory.getName()) && MATH_PACKAGE_NAME.equals(GoPackageUtil.findFirstImportPath(directory, false));
  }

  private void addDependencies(@NotNull Set<PsiElement> dependencies) {
    initContextIfNeeded();
    myContext.getDependencies().addAll(dependencies);
  }

  private void setIotaEvaluated() {
    initContextIfNeeded();
    myContext.setIotaEvaluated();
  }

  private void setHasUnresolvedReferences() {
    initContextIfNeeded();
    myContext.setHasUnresolvedReferences();
  }

  /**
   * Replaces the shared INITIAL context with a private iota-0 one before the first write, so the
   * shared instance is never modified; contexts built with an explicit iota are already private.
   */
  private void initContextIfNeeded() {
    if (myContext == GoEvaluatingContext.INITIAL) {
      myContext = new GoEvaluatingContext(0);
    }
  }
}
