/*
 * Recognizes Go printf-style and scanf-style calls, finds their format string argument, and turns
 * a parsed format string into the operand positions it consumes. Either findFormattingFunction
 * overload vets a call against the project's excluded set and yields an FmtFunctionInfo holding
 * the format argument's index. getFmtStringAndRestArguments then splits the call's arguments
 * around that index. parse, filterPlaceholders, operandsIndices and maxIndex take a constant
 * string to its placeholders and then to zero-based operand positions. FmtStringProblemsHolder
 * reports problems on the format string expression, narrowing to a token's range when the
 * expression is a string literal.
 */
package com.selradex.inspections.fmtstring;

import com.selradex.inspections.GoDecodedStringLiteralRangeConverter;
import com.selradex.inspections.GoInspectionUtil;
import com.selradex.inspections.core.GoCallableDescriptor;
import com.selradex.inspections.core.GoFunctionDescriptor;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoMethodDescriptor;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.inspections.fmtstring.parser.GoFmtStringParser;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringPlaceholder;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringPlaceholder.OperandBased;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringToken;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoStringLiteral;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.stubs.index.GoFunctionIndex;
import com.selradex.stubs.index.GoMethodIndex;
import com.selradex.util.GoUtil;
import com.selradex.util.Value;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.codeInspection.ProblemHighlightType.GENERIC_ERROR_OR_WARNING;
import static com.intellij.util.ObjectUtils.notNull;

public final class GoFmtStringUtil {
  /**
   * Kept as its own constant so isFmtErrorfFunction can compare the call's descriptor against it
   * directly.
   */
  @NotNull private static final GoFunctionDescriptor FMT_ERRORF = GoFunctionDescriptor.of("fmt.Errorf");

  /**
   * Maps known standard printf-like callables to the zero-based position of their format argument,
   * e.g. fmt.Fprintf(w, format, args...) has the writer at 0, so format is at 1. Here membership
   * only decides whether SDK resolution is required; the index actually stored comes from
   * computeIndex.
   */
  private static final Map<GoCallableDescriptor, Integer> STD = Map.ofEntries(
    Map.entry(FMT_ERRORF, 0),
    Map.entry(GoFunctionDescriptor.of("fmt.Fprintf"), 1),
    Map.entry(GoFunctionDescriptor.of("fmt.Printf"), 0),
    Map.entry(GoFunctionDescriptor.of("fmt.Sprintf"), 0),
    Map.entry(GoFunctionDescriptor.of("fmt.Appendf"), 1),
    Map.entry(GoFunctionDescriptor.of("log.Fatalf"), 0),
    Map.entry(GoFunctionDescriptor.of("log.Panicf"), 0),
    Map.entry(GoFunctionDescriptor.of("log.Printf"), 0),
    Map.entry(GoMethodDescriptor.of("(*testing.common).Errorf"), 0),
    Map.entry(GoMethodDescriptor.of("(*testing.common).Fatalf"), 0),
    Map.entry(GoMethodDescriptor.of("(*testing.common).Logf"), 0),
    Map.entry(GoMethodDescriptor.of("(*testing.common).Skipf"), 0)
  );
  /**
   * Scanf-like counterparts with their format positions, e.g. fmt.Sscanf(str, format, ...) gives
   * 1; isScanFunction tests membership in this map.
   */
  private static final Map<GoFunctionDescriptor, Integer> SCANF = Map.of(
    GoFunctionDescriptor.of("fmt.Fscanf"), 1,
    GoFunctionDescriptor.of("fmt.Scanf"), 0,
    GoFunctionDescriptor.of("fmt.Sscanf"), 1
  );

  /**
   * Pairs the format string expression with the arguments that follow it in the call.
   */
  public static class FmtCallArguments {
    @NotNull private final GoExpression myFmtString;
    @NotNull private final List<GoExpression> myRestArguments;

    public FmtCallArguments(@NotNull GoExpression fmtString, @NotNull List<GoExpression> arguments) {
      myFmtString = fmtString;
      myRestArguments = arguments;
    }

    @NotNull
    public GoExpression getFmtString() {
      return myFmtString;
    }

    @NotNull
    public List<GoExpression> getRestArguments() {
      return myRestArguments;
    }
  }

  public static class FmtFunctionInfo {
    @NotNull private final GoCallExpr myCallExpression;
    @NotNull private final GoCallableDescriptor myDescriptor;
    /**
     * Zero-based format argument position; null when the two-argument constructor is used, which
     * makes getFmtStringAndRestArguments return null.
     */
    @Nullable private final Integer myFmtArgIndex;

    public FmtFunctionInfo(@NotNull GoCallExpr call, @NotNull GoCallableDescriptor descriptor) {
      this(call, descriptor, null);
    }

    public FmtFunctionInfo(@NotNull GoCallExpr call, @NotNull GoCallableDescriptor descriptor, @Nullable Integer fmtArgIndex) {
      myCallExpression = call;
      myDescriptor = descriptor;
      myFmtArgIndex = fmtArgIndex;
    }


    @NotNull
    public GoCallExpr getCallExpression() {
      return myCallExpression;
    }

    public boolean isScanFunction() {
      return SCANF.containsKey(myDescriptor);
    }

    public boolean isFmtErrorfFunction() {
      return FMT_ERRORF.equals(myDescriptor);
    }

    @Nullable
    public FmtCallArguments getFmtStringAndRestArguments() {
      if (myFmtArgIndex == null) {
        return null;
      }

      List<GoExpression> args = myCallExpression.getArgumentList().getExpressionList();
      // A call with too few arguments yields null instead of failing, e.g. index 1 with a single
      // argument.
      if (myFmtArgIndex >= args.size()) {
        return null;
      }

      // Rest arguments start right after the format; for Fprintf(w, "%d", x) with index 1 this
      // gives "%d" and [x].
      return new FmtCallArguments(args.get(myFmtArgIndex), ContainerUtil.subList(args, myFmtArgIndex + 1));
    }
  }

  @Nullable
  public static FmtFunctionInfo findFormattingFunction(@Nullable PsiElement context) {
    // Non-strict lookup, so the context element may itself be the call.
    GoCallExpr call = PsiTreeUtil.getParentOfType(context, GoCallExpr.class, false);
    if (call == null) {
      return null;
    }

    Project project = call.getProject();
    boolean excluded = project.getService(GoExcludedPrintfFuncsPersistentSet.class).contains(call, false);
    if (excluded) {
      return null;
    }

    // The index is computed from the callee reference; null means the call is not treated as a
    // formatting call.
    Integer index = getFmtArgIndex(call);
    if (index == null) {
      return null;
    }

    GoCallableDescriptor descriptor = GoCallableDescriptor.of(call, true);
    if (descriptor == null) {
      return null;
    }

    // Known standard functions only count when they resolve into the SDK
    if ((STD.containsKey(descriptor) || SCANF.containsKey(descriptor)) &&
        !GoSdkUtil.isInSdk(Objects.requireNonNull(GoInspectionUtil.resolveCall(call)).getContainingFile())) {
      return null;
    }

    return new FmtFunctionInfo(call, descriptor, index);
  }

  /**
   * Unlike the element-based overload, this one checks the given descriptor against the excluded
   * set and derives the index from declarations found in the call's module scope; the first
   * declaration with a non-null index wins.
   */
  @Nullable
  public static FmtFunctionInfo findFormattingFunction(@NotNull GoCallExpr call,
                                                       @NotNull GoCallableDescriptor descriptor) {
    Project project = call.getProject();
    boolean excluded = project.getService(GoExcludedPrintfFuncsPersistentSet.class).contains(descriptor);
    if (excluded) {
      return null;
    }
    
    Collection<GoFunctionOrMethodDeclaration> foundDeclarations = findDeclarations(descriptor, project, call);
    for (GoFunctionOrMethodDeclaration declaration : foundDeclarations) {
      Integer index = GoPrintfFuncUtilKt.computeIndex(declaration);
      if (index != null) {
        return new FmtFunctionInfo(call, descriptor, index);
      }
    }

    return null;
  }

  @NotNull
  private static Collection<GoFunctionOrMethodDeclaration> findDeclarations(@NotNull GoCallableDescriptor descriptor,
                                                                            @NotNull Project project, @NotNull GoCallExpr call) {
    String importPath = descriptor.getImportPath();
    Module module = GoUtil.module(call);
    // Without a module there is no search scope, so the caller ends up returning null.
    if (module == null) {
      return Collections.emptyList();
    }

    GlobalSearchScope scope = GoUtil.moduleScope(module);
    Collection<GoFunctionOrMethodDeclaration> declarations = Collections.emptyList();
    if (descriptor instanceof GoFunctionDescriptor) {
      // Functions are looked up by bare name, then kept only when their import path, as seen from
      // the call, equals the descriptor's.
      declarations = ContainerUtil.filter(GoFunctionIndex.find(descriptor.getName(), project, scope, null),
                                          declaration -> Objects.equals(GoUtil.getImportPath(declaration, call), importPath));
    }
    else if (descriptor instanceof GoMethodDescriptor) {
      // A leading "*" is stripped so the index key is importPath.Type, e.g. receiver "*T" in
      // package "p" gives "p.T"; results are then filtered by method name.
      String receiverType = StringUtil.trimStart(((GoMethodDescriptor)descriptor).getReceiver(), "*");
      String methodName = descriptor.getName();
      declarations = ContainerUtil.filter(GoMethodIndex.find(importPath + "." + receiverType, project, scope, null),
                                          declaration -> Objects.equals(declaration.getName(), methodName));
    }
    // Descriptors of any other kind leave the list empty.
    return declarations;
  }

  @Nullable
  private static Integer getFmtArgIndex(@NotNull GoCallExpr call) {
    GoReferenceExpression callReference = GoPsiUtil.getCallReference(call);
    if (callReference == null) {
      return null;
    }

    return GoPrintfFuncUtilKt.computeIndex(callReference);
  }

  @NotNull
  public static List<GoFmtStringToken> parse(@NotNull GoStringLiteral fmtStringLiteral) {
    String fmtString = getStringValue(fmtStringLiteral);
    // A non-string or non-constant expression gives no value, so no tokens.
    return fmtString != null ? GoFmtStringParser.parse(fmtString) : Collections.emptyList();
  }

  @Nullable
  public static String getStringValue(@NotNull GoExpression expr) {
    // The type is checked first, so a constant of another type yields null rather than some string
    // form.
    if (!GoTypeUtil.isString(expr.getGoType(null), expr)) {
      return null;
    }

    Value value = expr.getValue();
    return value != null ? value.getString() : null;
  }

  @NotNull
  public static List<GoFmtStringPlaceholder> filterPlaceholders(@NotNull List<GoFmtStringToken> tokens) {
    // Keeps only placeholder tokens, dropping literal text, and preserves their order.
    return tokens.stream()
      .map(t -> ObjectUtils.tryCast(t, GoFmtStringPlaceholder.class))
      .filter(Objects::nonNull)
      .collect(Collectors.toList());
  }

  /**
   * True when any placeholder names an operand explicitly in its width, precision or verb, e.g.
   * "%[2]d" or "%[1]*d".
   */
  public static boolean hasExplicitIndices(@NotNull List<GoFmtStringPlaceholder> placeholders) {
    for (GoFmtStringPlaceholder p : placeholders) {
      Integer index = ObjectUtils.tryCast(p.getWidth(), OperandBased.class) != null
                      ? ObjectUtils.tryCast(p.getWidth(), OperandBased.class).getIndex()
                      : null;
      if (index != null) {
        return true;
      }

      index = ObjectUtils.tryCast(p.getPrecision(), OperandBased.class) != null
                ? ObjectUtils.tryCast(p.getPrecision(), OperandBased.class).getIndex()
                : null;
      if (index != null) {
        return true;
      }

      if (p.getVerbIndex() != null) {
        return true;
      }
    }

    return false;
  }

  /**
   * True when any explicit index is 0; explicit format indexes count from 1, so 0 points at no
   * operand.
   */
  public static boolean hasZeroIndices(@NotNull GoFmtStringPlaceholder p) {
    Integer widthIndex = ObjectUtils.tryCast(p.getWidth(), OperandBased.class) != null
                         ? ObjectUtils.tryCast(p.getWidth(), OperandBased.class).getIndex()
                         : null;
    if (widthIndex != null && widthIndex == 0) {
      return true;
    }

    Integer precisionIndex = ObjectUtils.tryCast(p.getPrecision(), OperandBased.class) != null
                              ? ObjectUtils.tryCast(p.getPrecision(), OperandBased.class).getIndex()
                              : null;
    if (precisionIndex != null && precisionIndex == 0) {
      return true;
    }

    Integer verbIndex = p.getVerbIndex();
    if (verbIndex != null && verbIndex == 0) {
      return true;
    }

    return false;
  }

  /**
   * Walks placeholders left to right with a cursor; each operand-based width, precision and verb
   * takes one zero-based position, and an explicit [n] moves the cursor to n-1 so later implicit
   * ones follow it. Example "%*d %[1]s": width 0, verb 1; then the explicit verb is 0 and the
   * cursor returns to 1. The result is [(0, null, 1), (null, null, 0)].
   */
  public static List<Indices> operandsIndices(@NotNull List<GoFmtStringPlaceholder> placeholders) {
    List<Indices> operandsIndices = new SmartList<>();
    int currentIndex = 0;
    for (GoFmtStringPlaceholder placeholder : placeholders) {
      Integer widthIndex = null;
      GoFmtStringPlaceholder.Parameter width = placeholder.getWidth();
      if (width instanceof OperandBased) {
        Integer index = ((OperandBased)width).getIndex();
        // Explicit indexes are one-based and converted by subtracting 1, so an explicit 0 becomes
        // -1.
        widthIndex = index == null ? currentIndex : index - 1;
        currentIndex = widthIndex + 1;
      }

      Integer precisionIndex = null;
      GoFmtStringPlaceholder.Parameter precision = placeholder.getPrecision();
      if (precision instanceof OperandBased) {
        Integer index = ((OperandBased)precision).getIndex();
        precisionIndex = index == null ? currentIndex : index - 1;
        currentIndex = precisionIndex + 1;
      }

      Integer index = placeholder.getVerbIndex();
      // The verb always consumes an operand, so every Indices has a verb position.
      int verbIndex = index == null ? currentIndex : index - 1;
      currentIndex = verbIndex + 1;

      operandsIndices.add(new Indices(widthIndex, precisionIndex, verbIndex));
    }

    return operandsIndices;
  }

  /**
   * Starts at 0, so an empty list gives the same 0 as a single operand at position 0. Absent width
   * or precision count as -1 and never raise the result, nor does a verb index of -1.
   */
  public static int maxIndex(@NotNull List<Indices> indices) {
    int max = 0;
    for (Indices index : indices) {
      max = Math.max(max, notNull(index.getWidthIndex(), -1));
      max = Math.max(max, notNull(index.getPrecisionIndex(), -1));
      max = Math.max(max, index.getVerbIndex());
    }

    return max;
  }

  /**
   * Zero-based operand positions for one placeholder; width and precision are null when they are
   * not taken from an operand.
   */
  public static final class Indices {
    @Nullable private final Integer myWidthIndex;
    @Nullable private final Integer myPrecisionIndex;
    private final int myVerbIndex;

    private Indices(@Nullable Integer widthIndex, @Nullable Integer precisionIndex, int index) {
      myWidthIndex = widthIndex;
      myPrecisionIndex = precisionIndex;
      myVerbIndex = index;
    }

    @Nullable
    public Integer getWidthIndex() {
      return myWidthIndex;
    }

    @Nullable
    public Integer getPrecisionIndex() {
      return myPrecisionIndex;
    }

    public int getVerbIndex() {
      return myVerbIndex;
    }
  }

  public static class FmtStringProblemsHolder {
    private final GoProblemsHolder myHolder;
    private final GoExpression myFmtStringExpr;
    /**
     * Set only when the format expression is a string literal; otherwise every problem covers the
     * whole expression.
     */
    @Nullable private GoDecodedStringLiteralRangeConverter myTokenRangeConverter;

    public FmtStringProblemsHolder(@NotNull GoProblemsHolder holder, @NotNull GoExpression expr) {
      myHolder = holder;
      myFmtStringExpr = expr;

      GoStringLiteral literal = ObjectUtils.tryCast(expr, GoStringLiteral.class);
      if (literal != null) {
        myTokenRangeConverter = new GoDecodedStringLiteralRangeConverter(literal);
      }
    }

    @NotNull
    public GoExpression getFmtStringExpr() {
      return myFmtStringExpr;
    }

    public void registerWarning(@NotNull GoInspectionMessage message) {
      myHolder.registerProblem(myFmtStringExpr, message);
    }

    /**
     * Same as reportToken with the generic error-or-warning highlight.
     */
    public void registerWarning(@NotNull GoInspectionMessage message, @NotNull GoFmtStringToken token) {
      reportToken(message, GENERIC_ERROR_OR_WARNING, token);
    }

    public void reportToken(@NotNull GoInspectionMessage message,
                            @NotNull ProblemHighlightType highlightType,
                            @NotNull GoFmtStringToken token) {
      // The converter maps the token's start and end offsets to a range within the expression's
      // text; non-literals have no converter and get no range.
      TextRange range = myTokenRangeConverter != null
                        ? myTokenRangeConverter.computeRange(token.getStart(), token.getEnd())
                        : null;
      // Falls back to highlighting the whole expression when there is no range or the range runs
      // past the expression.
      if (range != null && isValidRange(range, myFmtStringExpr.getTextRange())) {
        myHolder.registerProblem(myFmtStringExpr, message, highlightType, range);
      }
      else {
        myHolder.registerProblem(myFmtStringExpr, message, highlightType);
      }
    }

    private static boolean isValidRange(@NotNull TextRange tokenRange, @NotNull TextRange fmtStringRange) {
      // The token range is relative to the expression, so its end is compared with the
      // expression's length rather than its absolute end offset. E.g. an expression spanning
      // 100..110 has length 10, so a range ending at 12 is rejected.
      return tokenRange.getEndOffset() <= fmtStringRange.getEndOffset() - fmtStringRange.getStartOffset();
    }
  }

}
