/*
 * Holds a list of alternative expected types, and a value is compatible if it fits any one of
 * them. The factories wrap plain types in GoExpectedTypeImpl, and createWithContext first replaces
 * a null type through GoTypeUtil.getInterfaceIfNull. checkCompatibleWith tries the alternatives in
 * order and stops at the first success. Otherwise it gathers each failure tagged with its
 * alternative. When the list is empty or the actual type is a GoCType, the result depends only on
 * the strict flag.
 */
package com.selradex.psi.impl.expectedTypes;

import com.selradex.psi.GoFunctionType;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.impl.GoCType;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.psi.impl.typesCompatibility.GoTypeCheckResult;
import com.selradex.psi.impl.typesCompatibility.GoTypesCompatible;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoExpectedTypes {
  /**
   * A shared empty instance: its checks report no problems unless strict is set.
   */
  public static final GoExpectedTypes EMPTY = new GoExpectedTypes(ContainerUtil.emptyList());

  private final List<GoExpectedType> myExpectedTypes;

  private GoExpectedTypes(@NotNull List<GoExpectedType> types) {
    myExpectedTypes = types;
  }

  @NotNull
  public static GoExpectedTypes create(@NotNull GoType type) {
    return create(type, false);
  }

  @NotNull
  public static GoExpectedTypes create(@NotNull GoType type, boolean variadic) {
    return create(new GoExpectedTypeImpl(type, variadic));
  }

  @NotNull
  public static GoExpectedTypes create(GoExpectedType @NotNull ... expectedTypes) {
    return new GoExpectedTypes(new SmartList<>(expectedTypes));
  }

  @NotNull
  public static GoExpectedTypes create(GoType @NotNull ... types) {
    // Null entries are dropped, so create(null, t) holds a single expected type.
    return new GoExpectedTypes(ContainerUtil.mapNotNull(types, type -> type != null ? new GoExpectedTypeImpl(type) : null)) ;
  }

  @NotNull
  public static GoExpectedTypes createWithContext(@Nullable GoType type, @NotNull PsiElement context, boolean variadic) {
    // A null type is replaced by whatever GoTypeUtil.getInterfaceIfNull derives from context
    // before wrapping.
    return create(new GoExpectedTypeImpl(GoTypeUtil.getInterfaceIfNull(type, context), variadic));
  }

  @NotNull
  public static GoExpectedTypes createWithContext(@Nullable GoType type, @NotNull PsiElement context) {
    return createWithContext(type, context, false);
  }

  public boolean containFunctionType(@Nullable ResolveState state) {
    return findFunctionType(state) != null;
  }

  @Nullable
  public GoFunctionType findFunctionType(@Nullable ResolveState state) {
    // filterMap drops the nulls, so the first alternative whose underlying type is a function type
    // is returned, or null when none is.
    return JBIterable.from(myExpectedTypes).filterMap(t -> {
      GoType type = t.getType();
      return type != null ? ObjectUtils.tryCast(type.getUnderlyingType(state), GoFunctionType.class) : null;
    }).first();
  }

  public boolean containInterfaceType(@NotNull ResolveState state) {
    // Unlike findFunctionType, this resolves underlying types against the context element taken
    // from the state, not the state itself.
    PsiElement context = GoPsiImplUtil.getContextElement(state);
    return ContainerUtil.exists(myExpectedTypes, t -> {
      GoType type = t.getType();
      return type != null && type.getUnderlyingType(context) instanceof GoInterfaceType;
    });
  }

  public boolean containDocOnlyAnyType(@NotNull ResolveState state) {
    PsiElement context = GoPsiImplUtil.getContextElement(state);
    return ContainerUtil.exists(myExpectedTypes, t -> GoTypeUtil.isDocOnlyAnyType(t.getType(), context));
  }

  @Nullable
  public GoType getFirstType() {
    GoExpectedType expectedType = ContainerUtil.getFirstItem(myExpectedTypes);
    return expectedType != null ? expectedType.getType() : null;
  }

  public boolean areCompatibleWith(@NotNull GoTypeOwner typeOwner, boolean strict, boolean variadic, @NotNull ResolveState resolveState) {
    // Compatibility here means the combined result lists no problems; the diagnostic details are
    // discarded.
    return checkCompatibleWith(typeOwner, strict, variadic, resolveState).getProblems().isEmpty();
  }

  public boolean areCompatibleWith(@NotNull GoType type, @Nullable GoTypeOwner typeOwner, boolean strict, boolean variadic,
                                   @NotNull ResolveState state) {
    return checkCompatibleWith(type, typeOwner, strict, variadic, state).getProblems().isEmpty();
  }

  @NotNull
  public GoExpectedTypesCheckResult checkCompatibleWith(@NotNull GoTypeOwner typeOwner, boolean strict, boolean variadic,
                                                        @NotNull ResolveState resolveState) {
    GoType type = typeOwner.getGoType(resolveState);
    // An actual type that cannot be computed fails only in strict mode and otherwise counts as
    // fine.
    if (type == null) return strict ? GoExpectedTypesCheckResult.notCompatible() : GoExpectedTypesCheckResult.NO_PROBLEMS;
    return checkCompatibleWith(type, typeOwner, strict, variadic, resolveState);
  }

  @NotNull
  private GoExpectedTypesCheckResult checkCompatibleWith(@NotNull GoType type, @Nullable GoTypeOwner typeOwner,
                                                         boolean strict, boolean variadic, @NotNull ResolveState state) {
    // Values of C types skip the per-alternative checks and fall through to the strict-only rule
    // below.
    if (!myExpectedTypes.isEmpty() && !(type instanceof GoCType)) {
      List<GoTypeCheckResult> problems = new SmartList<>();
      for (GoExpectedType expectedType : myExpectedTypes) {
        GoTypeCheckResult result = expectedType.checkCompatibleWith(type, typeOwner, strict, variadic, state);
        // One matching alternative is enough, and problems gathered from earlier alternatives are
        // thrown away.
        if (result instanceof GoTypesCompatible) return GoExpectedTypesCheckResult.NO_PROBLEMS;
        // Each failure records the alternative it was checked against, so a report can name which
        // expected type rejected the value.
        result.setExpectedType(expectedType);
        problems.add(result);
      }
      return new GoExpectedTypesCheckResult(problems);
    }
    return strict ? GoExpectedTypesCheckResult.notCompatible() : GoExpectedTypesCheckResult.NO_PROBLEMS;
  }

  public boolean areEmpty() {
    return myExpectedTypes.isEmpty();
  }

  @Override
  public String toString() {
    // Each entry's toString is joined with "; ", so a variadic entry shows as "T (variadic)".
    return StringUtil.join(ContainerUtil.map(myExpectedTypes, GoExpectedType::toString), "; ");
  }

  @NotNull
  public List<GoType> getTypes() {
    return ContainerUtil.mapNotNull(myExpectedTypes, GoExpectedType::getType);
  }

  @NotNull
  public List<GoExpectedType> asList() {
    // Returns the backing list itself, not a copy.
    return myExpectedTypes;
  }
}
