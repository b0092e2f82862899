package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.selradex.psi.impl.expectedTypes.*;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Questions about types as the Go spec asks them: the kind of a type (its underlying type), whether
 * two types are identical, what a type offers (comparison, iteration, methods).
 */
public final class GoTypeUtil {
  private static final Set<String> INTEGER_TYPES = Set.of("int", "int8", "int16", "int32", "int64", "uint", "uint8", "uint16", "uint32",
                                                          "uint64", "uintptr", "byte", "rune");
  private static final Set<String> UINT_TYPES = Set.of("uint", "uint8", "uint16", "uint32", "uint64", "uintptr", "byte");
  private static final Set<String> FLOAT_TYPES = Set.of("float32", "float64");
  private static final Set<String> COMPLEX_TYPES = Set.of("complex64", "complex128");
  private static final Set<String> BASIC_TYPES = Set.of("bool", "string", "int", "int8", "int16", "int32", "int64", "uint", "uint8",
                                                        "uint16", "uint32", "uint64", "uintptr", "byte", "rune", "float32", "float64",
                                                        "complex64", "complex128");
  /** The types the builtin package declares only to document its functions ("func append(slice []Type, elems ...Type) []Type"). */
  private static final Set<String> DOC_ONLY_TYPES = Set.of("Type", "Type1", "IntegerType", "FloatType", "ComplexType");

  private GoTypeUtil() {
  }

  // ---------------------------------------------------------------- names of predeclared types

  /**
   * The name of the predeclared type the type stands for, after type names are followed to their
   * underlying types: "string" for "type S string". Null for composite types, untyped constant
   * types and names declared elsewhere.
   */
  @Nullable
  private static String getBuiltinTypeName(@Nullable GoType type, @Nullable PsiElement context) {
    if (type == null || type instanceof GoLightType) return null;
    GoType underlying = GoPsiImplUtil.unwrapGoParType(type.getUnderlyingType(context));
    return underlying != null ? getOwnBuiltinName(underlying) : null;
  }

  /** The predeclared name the type is written with ("int" of "int"), without following names. */
  @Nullable
  private static String getOwnBuiltinName(@NotNull GoType type) {
    if (type instanceof GoSpecType || type instanceof GoLightType) return null;
    GoTypeReferenceExpression reference = type.getTypeReferenceExpression();
    if (reference == null || reference.getQualifier() != null) return null;
    PsiElement target = reference.resolve();
    return target == null || GoPsiImplUtil.builtin(target) ? reference.getIdentifier().getText() : null;
  }

  private static boolean builtinNameIn(@Nullable GoType type, @Nullable PsiElement context, @NotNull Set<String> names) {
    String name = getBuiltinTypeName(type, context);
    return name != null && names.contains(name);
  }

  public static boolean isString(@Nullable GoType type, @Nullable PsiElement context) {
    return type instanceof GoLightType.LightUntypedStringType || "string".equals(getBuiltinTypeName(type, context));
  }

  public static boolean isBoolean(@Nullable GoType type, @Nullable PsiElement context) {
    // a type parameter whose every type is boolean ("if b" of "[T ~bool]")
    if (isTypeParameter(type, context)) return matchTypeConstraints(type, context, t -> isBoolean(t, context));
    return type instanceof GoLightType.LightUntypedBoolType || "bool".equals(getBuiltinTypeName(type, context));
  }

  public static boolean isIntegerType(@Nullable GoType type, @Nullable PsiElement context) {
    // a type parameter is of a kind where every type of its type set is ("T" of "[T ~int | ~uint]" is an integer type)
    if (isTypeParameter(type, context)) return matchTypeConstraints(type, context, t -> isIntegerType(t, context));
    return isUntypedIntegerType(type) || builtinNameIn(type, context, INTEGER_TYPES);
  }

  public static boolean isFloatType(@Nullable GoType type, @Nullable PsiElement context) {
    return isUntypedFloatType(type) || isTypedFloatType(type, context);
  }

  public static boolean isComplexType(@Nullable GoType type, @Nullable PsiElement context) {
    return type instanceof GoLightType.LightUntypedComplexType || isTypedComplexType(type, context);
  }

  public static boolean isFloat32(@Nullable GoType type, @Nullable PsiElement context) {
    return "float32".equals(getBuiltinTypeName(type, context));
  }

  public static boolean isComplex64(@Nullable GoType type, @Nullable PsiElement context) {
    return "complex64".equals(getBuiltinTypeName(type, context));
  }

  public static boolean isTypedFloatType(@Nullable GoType type, @Nullable PsiElement context) {
    return builtinNameIn(type, context, FLOAT_TYPES);
  }

  public static boolean isTypedComplexType(@Nullable GoType type, @Nullable PsiElement context) {
    return builtinNameIn(type, context, COMPLEX_TYPES);
  }

  public static boolean isNumericType(@Nullable GoType type, @Nullable PsiElement context) {
    if (isTypeParameter(type, context)) return matchTypeConstraints(type, context, t -> isNumericType(t, context));
    return isIntegerType(type, context) || isFloatType(type, context) || isComplexType(type, context);
  }

  public static boolean isIntType(@Nullable GoType type, @Nullable PsiElement context) {
    return "int".equals(getBuiltinTypeName(type, context));
  }

  public static boolean isUintType(@Nullable GoType type, @Nullable PsiElement context) {
    return builtinNameIn(type, context, UINT_TYPES);
  }

  public static boolean isUintptr(@Nullable GoType type, @Nullable PsiElement context) {
    return "uintptr".equals(getBuiltinTypeName(type, context));
  }

  /** rune and int32 are the same type. */
  public static boolean isRuneType(@Nullable GoType type, @Nullable PsiElement context) {
    return type instanceof GoLightType.LightUntypedRuneType || builtinNameIn(type, context, Set.of("rune", "int32"));
  }

  /** byte and uint8 are the same type. */
  public static boolean isByteType(@Nullable GoType type, @Nullable PsiElement context) {
    return builtinNameIn(type, context, Set.of("byte", "uint8"));
  }

  /** The predeclared interface "error" itself (not another interface with an Error method). */
  public static boolean isError(@Nullable GoType type, @Nullable PsiElement context) {
    GoType unwrapped = GoPsiImplUtil.unwrapGoParType(type);
    return unwrapped != null && "error".equals(getOwnBuiltinName(unwrapped));
  }

  /** Whether the type (or its underlying type) is a type of the cgo pseudo-package "C". */
  public static boolean isCType(@Nullable GoType type, @Nullable PsiElement context) {
    return type instanceof GoCType || type != null && type.getUnderlyingType(context) instanceof GoCType;
  }

  /** The type the element values of a composite literal must have: the element type of a slice or array, the value type of a map; null for other literals. */
  @Nullable
  public static GoType getExpectedValueType(@NotNull GoCompositeLit literal) {
    GoType type = literal.getGoType(null);
    GoType underlying = type != null ? type.getUnderlyingType(literal) : null;
    if (underlying instanceof GoArrayOrSliceType arrayOrSlice) return arrayOrSlice.getType();
    if (underlying instanceof GoMapType map) return map.getValueType();
    return null;
  }

  /** A predeclared boolean, numeric or string type: the types a constant may have. */
  public static boolean isConstantType(@Nullable GoType type, @Nullable PsiElement context) {
    return type instanceof GoLightType.LightUntypedType || builtinNameIn(type, context, BASIC_TYPES);
  }

  public static boolean isBasicType(@Nullable GoType type, @Nullable PsiElement context) {
    return builtinNameIn(type, context, BASIC_TYPES);
  }

  /** Two names of one predeclared integer type: byte and uint8, rune and int32. */
  public static boolean sameBuiltinIntegerAliases(@Nullable GoType left, @Nullable GoType right, @Nullable PsiElement context) {
    String l = getBuiltinTypeName(left, context);
    String r = getBuiltinTypeName(right, context);
    if (l == null || r == null) return false;
    return canonicalIntegerName(l).equals(canonicalIntegerName(r));
  }

  @NotNull
  private static String canonicalIntegerName(@NotNull String name) {
    return switch (name) {
      case "byte" -> "uint8";
      case "rune" -> "int32";
      default -> name;
    };
  }

  /** "unsafe.Pointer". */
  public static boolean isUnsafePointerType(@Nullable GoType type, @Nullable PsiElement context) {
    GoType unwrapped = GoPsiImplUtil.unwrapGoParType(type);
    // the declaration itself, as the type of a conversion "unsafe.Pointer(p)" is
    if (unwrapped instanceof GoSpecType spec) {
      return "Pointer".equals(spec.getIdentifier().getText()) && spec.getContainingFile() instanceof GoFile file &&
             "unsafe".equals(file.getPackageName());
    }
    GoTypeReferenceExpression reference = unwrapped != null ? unwrapped.getTypeReferenceExpression() : null;
    if (reference == null || !"Pointer".equals(reference.getIdentifier().getText())) return false;
    GoQualifier qualifier = reference.getQualifier();
    // unqualified, as the result type of unsafe's own functions ("func Add(ptr Pointer, ...) Pointer") names it
    if (qualifier == null) return reference.getContainingFile() instanceof GoFile file && "unsafe".equals(file.getPackageName());
    return "unsafe".equals(qualifier.getText());
  }

  /** One of the types the builtin package declares for its documentation only, such as "Type". */
  public static boolean isDocOnlyAnyType(@Nullable GoType type, @Nullable PsiElement context) {
    GoType unwrapped = GoPsiImplUtil.unwrapGoParType(type);
    PsiElement target = unwrapped != null && !(unwrapped instanceof GoLightType) ? unwrapped.resolve(context) : null;
    return target instanceof GoTypeSpec && GoPsiImplUtil.builtin(target) && DOC_ONLY_TYPES.contains(((GoTypeSpec)target).getName());
  }

  // ---------------------------------------------------------------- untyped constants

  public static boolean isUntypedNumericType(@Nullable GoType type) {
    return type instanceof GoLightType.LightUntypedNumericType;
  }

  /** An untyped integer or rune constant. */
  public static boolean isUntypedIntegerType(@Nullable GoType type) {
    return type instanceof GoLightType.LightUntypedNumericType &&
           !(type instanceof GoLightType.LightUntypedFloatType) && !(type instanceof GoLightType.LightUntypedComplexType);
  }

  public static boolean isUntypedFloatType(@Nullable GoType type) {
    return type instanceof GoLightType.LightUntypedFloatType;
  }

  /** The type an untyped constant gets where a type is needed ("int" for 1); other types as they are. */
  @Contract("!null -> !null")
  @Nullable
  public static GoType getDefaultType(@Nullable GoType type) {
    if (type instanceof GoLightType.LightUntypedType) {
      GoType defaultType = ((GoLightType.LightUntypedType)type).getDefaultType();
      return defaultType != null ? defaultType : type;
    }
    return type;
  }

  /** The "type" of a call of a function without results. */
  public static boolean isVoid(@Nullable GoType type) {
    return type instanceof GoLightType.LightVoidType;
  }

  // ---------------------------------------------------------------- named types

  /** A type written as a name ("T", "pkg.T", "List[int]"), as opposed to a type literal. */
  public static boolean isNamedType(@Nullable GoType type) {
    GoType unwrapped = GoPsiImplUtil.unwrapGoParType(type);
    return unwrapped != null && !(unwrapped instanceof GoSpecType) && !(unwrapped instanceof GoLightType) &&
           (unwrapped.getTypeReferenceExpression() != null || GoPsiImplUtil.getReceiverTypeArgumentDefinition(unwrapped) != null);
  }

  /** What a type name refers to: a type spec or a type parameter; null for a type literal. */
  @Nullable
  public static GoNamedElement resolveNamedType(@Nullable GoType type, @Nullable PsiElement context) {
    return isNamedType(type) && GoPsiImplUtil.unwrapGoParType(type).resolve(context) instanceof GoNamedElement named ? named : null;
  }

  /** A type name that refers to nothing, not even a predeclared type. */
  public static boolean isNamedUnresolved(@Nullable GoType type, @Nullable PsiElement context) {
    return isNamedType(type) && resolveNamedType(type, context) == null && getOwnBuiltinName(GoPsiImplUtil.unwrapGoParType(type)) == null;
  }

  /**
   * Whether the check holds on the type's underlying type; for a type parameter, on the underlying type of every
   * type in its type set.
   */
  public static boolean underlyingTypeIs(@Nullable GoType type, @Nullable PsiElement context, @NotNull Predicate<GoType> check) {
    if (isTypeParameter(type, context)) return matchTypeConstraints(type, context, check);
    return check.test(underlying(type, context));
  }

  /** A slice of bytes, a type parameter by its core type: one of byte slices and strings ("~[]byte | ~string") has none. */
  public static boolean isByteSliceStrict(@Nullable GoType type, @Nullable PsiElement context) {
    return isByteSlice(type, context);
  }

  public static boolean isTypeParameter(@Nullable GoType type, @Nullable PsiElement context) {
    return type instanceof GoTypeParameter || resolveNamedType(type, context) instanceof GoTypeParamDefinition;
  }

  /** The declaration of a named type, or of the type a pointer points to when derefPointer is set. */
  @Nullable
  public static GoTypeSpec findTypeSpec(@Nullable GoType type, @Nullable PsiElement context, boolean derefPointer) {
    GoType unwrapped = GoPsiImplUtil.unwrapGoParType(type);
    if (derefPointer && unwrapped instanceof GoPointerType) unwrapped = GoPsiImplUtil.unwrapGoParType(((GoPointerType)unwrapped).getType());
    if (unwrapped instanceof GoSpecType) return ((GoSpecType)unwrapped).getTypeSpec();
    return unwrapped != null && !(unwrapped instanceof GoLightType) && unwrapped.resolve(context) instanceof GoTypeSpec spec ? spec : null;
  }

  @Nullable
  public static GoTypeSpec findTypeSpec(@Nullable GoType type, @Nullable PsiElement context) {
    return findTypeSpec(type, context, false);
  }

  public static boolean isInterface(@Nullable GoTypeSpec spec) {
    GoType type = spec != null ? spec.getSpecType().getType() : null;
    return type != null && GoPsiImplUtil.unwrapGoParType(type.getUnderlyingType(spec)) instanceof GoInterfaceType;
  }

  /** The type an alias name stands for, followed through chains of aliases; other types as they are. */
  @Nullable
  public static GoType unwrapAlias(@Nullable GoType type, @Nullable PsiElement context) {
    GoType current = type;
    Set<GoTypeSpec> visited = new HashSet<>();
    while (current != null) {
      GoTypeSpec spec = current instanceof GoSpecType specType ? specType.getTypeSpec() : isNamedType(current) ? findTypeSpec(current, context) : null;
      if (spec == null || !spec.isTypeAlias() || !visited.add(spec) || spec.getSpecType().getType() == null) break;
      current = spec.getSpecType().getType();
    }
    return current;
  }

  @Nullable
  public static GoType unwrapAliasIfNamed(@Nullable GoType type, @Nullable PsiElement context) {
    return isNamedType(type) ? unwrapAlias(type, context) : type;
  }

  /** The name of the type of a receiver: "T" of "(t *T)" and of "(t T[K])". */
  @Nullable
  public static String getReceiverTypeName(@Nullable GoType receiverType) {
    GoType type = unwrapPointerAndParTypes(receiverType);
    GoTypeReferenceExpression reference = type != null ? type.getTypeReferenceExpression() : null;
    return reference != null ? reference.getIdentifier().getText() : null;
  }

  // ---------------------------------------------------------------- composite types
  // The kinds below are those of the core type: a type parameter "S ~[]E" is a slice, "P ~[]E | ~[]byte" nothing.

  /** The type without parentheses and pointers: "T" of "*(*T)". */
  @Nullable
  public static GoType unwrapPointerAndParTypes(@Nullable GoType type) {
    GoType current = GoPsiImplUtil.unwrapGoParType(type);
    while (current instanceof GoPointerType) current = GoPsiImplUtil.unwrapGoParType(((GoPointerType)current).getType());
    return current;
  }

  /** The type a pointer type points to; null when the type is not a pointer. */
  @Nullable
  public static GoType getBasePointerType(@Nullable GoType type, @Nullable PsiElement context) {
    GoType core = getCoreType(type, context);
    return core instanceof GoPointerType ? ((GoPointerType)core).getType() : null;
  }

  public static boolean isPointer(@Nullable GoType type, @Nullable PsiElement context) {
    return getCoreType(type, context) instanceof GoPointerType;
  }

  public static boolean isArray(@Nullable GoType type, @Nullable PsiElement context) {
    return getCoreType(type, context) instanceof GoArrayOrSliceType array && array.isArray();
  }

  public static boolean isSlice(@Nullable GoType type, @Nullable PsiElement context) {
    return getCoreType(type, context) instanceof GoArrayOrSliceType slice && !slice.isArray();
  }

  public static boolean isByteSlice(@Nullable GoType type, @Nullable PsiElement context) {
    return getCoreType(type, context) instanceof GoArrayOrSliceType slice && !slice.isArray() && isByteType(slice.getType(), context);
  }

  public static boolean isRuneSlice(@Nullable GoType type, @Nullable PsiElement context) {
    return getCoreType(type, context) instanceof GoArrayOrSliceType slice && !slice.isArray() && isRuneType(slice.getType(), context);
  }

  /** The key type of a map type; null for other types. */
  @Nullable
  public static GoType getMapKeyType(@Nullable GoType type, @Nullable PsiElement context) {
    return getCoreType(type, context) instanceof GoMapType map ? map.getKeyType() : null;
  }

  /** The element type of "...T" seen as "[]T" when the parameter is variadic; the type itself otherwise. */
  @Nullable
  public static GoType unwrapVariadicArrayOrSliceType(@Nullable GoType type, boolean variadic) {
    return variadic && type instanceof GoArrayOrSliceType slice && !slice.isArray() ? slice.getType() : type;
  }

  /** The types of a result list "(int, error)"; the type itself for a single type; none for null. */
  @NotNull
  public static List<GoType> getListOfTypesFromTypeList(@Nullable GoType type) {
    // a signature without results has the void type: no types
    if (type == null || type instanceof GoLightType.LightVoidType) return Collections.emptyList();
    if (type instanceof GoTypeList) return ((GoTypeList)type).getTypeList();
    return Collections.singletonList(type);
  }

  /** The type of each expression, null where it cannot be told. */
  @NotNull
  public static List<GoType> getTypesOfExpressions(@NotNull List<? extends GoTypeOwner> expressions, @Nullable ResolveState state) {
    List<GoType> result = new ArrayList<>(expressions.size());
    // a missing owner (an argument whose type was unknown) gives no type at its place
    for (GoTypeOwner expression : expressions) result.add(expression != null ? expression.getGoType(state) : null);
    // one call of several results stands for all of them ("a, b := f()", "return f()", "g(f())")
    if (result.size() == 1 && result.get(0) instanceof GoTypeList list) return new ArrayList<>(list.getTypeList());
    return result;
  }

  /** The type itself, or "interface{}" where no type is known. */
  @NotNull
  public static GoType getInterfaceIfNull(@Nullable GoType type, @NotNull PsiElement context) {
    return type != null ? type : GoElementFactory.createType(context.getProject(), "interface{}", context);
  }

  /**
   * The core type (Go spec, "Core types"): the underlying type of a type that is not a type
   * parameter; for a type parameter, the one underlying type of all the types in the type set of its
   * constraint, null when they differ or the type set has no terms. A constraint that is not an
   * interface ("[]E" of "[S []E]") has that one type in its type set; the terms of a constraint with
   * methods count as those of any other ("*T" of "interface{ *T; Set(string) }"), those of a generic
   * constraint's instance with its type arguments put in ("Setter[T]"), and so do those of the
   * interfaces it embeds.
   */
  @Nullable
  public static GoType getCoreType(@Nullable GoType type, @Nullable PsiElement context) {
    if (type == null) return null;
    if (!isTypeParameter(type, context)) return underlying(type, context);
    GoType constraintUnderlying = underlying(constraintOf(type, context), context);
    if (constraintUnderlying == null || isTypeParameter(constraintUnderlying, context)) return null;
    if (!(constraintUnderlying instanceof GoInterfaceType)) return constraintUnderlying;
    ResolveState state = GoPsiImplUtil.createContextOnElement(context);
    if (!(com.selradex.psi.impl.generics.GoTypeSetKt.computeTypeSet(constraintUnderlying, state) instanceof com.selradex.psi.impl.generics.GoTypeSet.Terms terms)) {
      return null;
    }
    GoType core = null;
    for (com.selradex.psi.impl.generics.GoAbstractConstraintTerm term : terms.getTerms()) {
      GoType termUnderlying = underlying(term.getType(), context);
      if (termUnderlying == null || termUnderlying instanceof GoInterfaceType) return null;
      if (core == null) core = termUnderlying;
      else if (!identical(core, termUnderlying, true, context)) return null;
    }
    return core;
  }

  @Nullable
  public static GoType getCoreType(@Nullable GoType type, @Nullable ResolveState state) {
    return getCoreType(type, GoPsiImplUtil.getContextElement(state));
  }

  @Nullable
  private static GoType underlying(@Nullable GoType type, @Nullable PsiElement context) {
    return type != null ? GoPsiImplUtil.unwrapGoParType(type.getUnderlyingType(context)) : null;
  }

  // ---------------------------------------------------------------- interfaces

  /** "interface{}" and "any": no methods, no type terms, nothing embedded. */
  public static boolean isEmptyInterface(@Nullable GoType type) {
    if (!(type instanceof GoInterfaceType iface)) return false;
    return iface.getMethodSpecList().isEmpty() && iface.getConstraintElemList().isEmpty();
  }

  /** An interface of methods only, usable as a type of variables (not only as a constraint). */
  public static boolean isBasicInterface(@NotNull GoInterfaceType type, @Nullable PsiElement context) {
    return type.getConstraintElemList().isEmpty();
  }

  /** An interface that embeds the predeclared "comparable". */
  public static boolean isBuiltinComparable(@NotNull GoInterfaceType type, @Nullable PsiElement context) {
    for (GoTypeReferenceExpression reference : type.getBaseTypesReferences()) {
      PsiElement target = reference.resolve();
      if ("comparable".equals(reference.getIdentifier().getText()) && reference.getQualifier() == null &&
          (target == null || GoPsiImplUtil.builtin(target))) {
        return true;
      }
    }
    return false;
  }

  /** Whether the type is an interface that embeds the predeclared "comparable". */
  public static boolean isBuiltinComparable(@Nullable GoType type, @Nullable PsiElement context) {
    return type instanceof GoInterfaceType iface && isBuiltinComparable(iface, context);
  }

  /**
   * Whether a term of a type set meets the check: an exact term by its type, a "~T" term by the
   * underlying type T that all its types share.
   */
  public static boolean checkTerm(@NotNull com.selradex.psi.impl.generics.GoAbstractConstraintTerm term, @Nullable ResolveState state,
                                  @NotNull Predicate<GoType> check) {
    GoType type = term.getType();
    return check.test(term.hasTilde() ? type.getUnderlyingType(state) : type);
  }

  /**
   * For a type parameter (or the constraint interface it stands for), whether every type of its
   * type set meets the check, "~T" terms by their underlying type T; false when the type set has no
   * terms to check (any type at all may stand there) or cannot be told.
   */
  public static boolean matchTypeConstraints(@Nullable GoType type, @Nullable PsiElement context, @NotNull Predicate<GoType> check) {
    GoType constraint = constraintOf(type, context);
    ResolveState state = GoPsiImplUtil.createContextOnElement(context);
    // a constraint that is not an interface ("[]E" of "[S []E]", "Celsius" of "[T Celsius]") is the one type of its type set
    if (constraint != type && constraint != null && !(underlying(constraint, context) instanceof GoInterfaceType) &&
        !isNamedUnresolved(constraint, context)) {
      return check.test(constraint);
    }
    // a named constraint ("C" of "[T C]") has the type set of the interface it names
    if (isNamedType(constraint)) constraint = constraint.getUnderlyingType(state);
    if (!(com.selradex.psi.impl.generics.GoTypeSetKt.computeTypeSet(constraint, state) instanceof com.selradex.psi.impl.generics.GoTypeSet.Terms terms)) {
      return false;
    }
    for (com.selradex.psi.impl.generics.GoAbstractConstraintTerm term : terms.getTerms()) {
      if (!checkTerm(term, state, check)) return false;
    }
    return true;
  }

  /** The constraint of a type parameter; any other type is returned as it is. */
  @Nullable
  private static GoType constraintOf(@Nullable GoType type, @Nullable PsiElement context) {
    if (type instanceof GoTypeParameter parameter) return parameter.getConstraintType();
    if (resolveNamedType(type, context) instanceof GoTypeParamDefinition definition) return definition.getTypeParameter().getConstraintType();
    return type;
  }

  /**
   * The core type as the string operations see it: for a type parameter whose type set holds only
   * strings and byte slices (a "bytestring"), the string type of its terms; otherwise the core type.
   */
  @Nullable
  public static GoType getCoreStringType(@Nullable GoType type, @Nullable ResolveState state) {
    PsiElement context = GoPsiImplUtil.getContextElement(state);
    if (type == null || !isTypeParameter(type, context)) return getCoreType(type, state);
    if (!(com.selradex.psi.impl.generics.GoTypeSetKt.computeTypeSet(constraintOf(type, context), state) instanceof com.selradex.psi.impl.generics.GoTypeSet.Terms terms)) {
      return null;
    }
    GoType string = null;
    for (com.selradex.psi.impl.generics.GoAbstractConstraintTerm term : terms.getTerms()) {
      GoType termType = underlying(term.getType(), context);
      if (isString(termType, context)) {
        if (string == null) string = termType;
      }
      else if (!isByteSlice(termType, context)) {
        return getCoreType(type, state);
      }
    }
    return string != null ? string : getCoreType(type, state);
  }

  /** The first interface, this one or one embedded in it (depth first), that meets the condition. */
  @Nullable
  public static GoInterfaceType findFirstMatchedInterfaceDfs(@Nullable GoType type, @NotNull Predicate<GoInterfaceType> condition) {
    return type != null && underlying(type, type) instanceof GoInterfaceType iface ? findFirstMatchedInterfaceDfs(iface, condition, new HashSet<>()) : null;
  }

  @Nullable
  private static GoInterfaceType findFirstMatchedInterfaceDfs(@NotNull GoInterfaceType type, @NotNull Predicate<GoInterfaceType> condition,
                                                              @NotNull Set<GoInterfaceType> visited) {
    if (!visited.add(type)) return null;
    if (condition.test(type)) return type;
    for (GoTypeReferenceExpression reference : type.getBaseTypesReferences()) {
      if (reference.resolve() instanceof GoTypeSpec spec && spec.getSpecType().getType() != null &&
          underlying(spec.getSpecType().getType(), type) instanceof GoInterfaceType embedded) {
        GoInterfaceType found = findFirstMatchedInterfaceDfs(embedded, condition, visited);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** The signature of the function type of the called expression; null for a conversion or a callee of another type. */
  @Nullable
  public static GoSignature getSignatureFromFunctionType(@NotNull GoCallLikeExpr call) {
    if (call instanceof GoConversionExpr) return null;
    GoExpression callee = call.getExpression();
    GoType type = callee != null ? callee.getGoType(null) : null;
    return underlying(type, call) instanceof GoFunctionType function ? function.getSignature() : null;
  }

  /** The methods of an interface, those of the interfaces it embeds included. */
  @NotNull
  public static List<GoMethodSpec> getAllInterfaceMethods(@NotNull GoInterfaceType type) {
    List<GoMethodSpec> result = new ArrayList<>();
    findFirstMatchedInterfaceDfs(type, iface -> {
      result.addAll(iface.getMethods());
      return false;
    });
    return result;
  }

  /** The same as {@link #isImplementsInterface(GoType, GoType, boolean, PsiElement)} with the last flag as strict. */
  public static boolean isImplementsInterface(@Nullable GoType interfaceType, @Nullable GoType type, boolean ignored, boolean strict,
                                              @Nullable PsiElement context) {
    return isImplementsInterface(interfaceType, type, strict, context);
  }

  /**
   * Whether the type has every method of the interface with an identical signature. The methods of
   * a named type are those declared for it; through a pointer (or when not strict) those declared
   * for its pointer too.
   */
  public static boolean isImplementsInterface(@Nullable GoType interfaceType, @Nullable GoType type, boolean strict,
                                              @Nullable PsiElement context) {
    if (!(underlying(interfaceType, context) instanceof GoInterfaceType iface) || type == null) return false;
    List<GoMethodSpec> required = getAllInterfaceMethods(iface);
    if (required.isEmpty()) return true;
    List<GoSignatureOwner> available = new ArrayList<>();
    GoType typeUnderlying = underlying(type, context);
    if (typeUnderlying instanceof GoInterfaceType typeIface) {
      available.addAll(getAllInterfaceMethods(typeIface));
    }
    else {
      boolean pointer = GoPsiImplUtil.unwrapGoParType(type) instanceof GoPointerType;
      GoTypeSpec spec = findTypeSpec(type, context, true);
      // a type that does not resolve can't be compared: it passes unless strict
      GoType base = unwrapPointerAndParTypes(type);
      if (spec == null && !(base instanceof GoStructType)) {
        return !strict && base != null && base.getTypeReferenceExpression() != null && base.resolve(context) == null;
      }
      for (GoMethodDeclaration method : spec != null ? spec.getMethods() : List.<GoMethodDeclaration>of()) {
        boolean pointerReceiver = GoPsiImplUtil.unwrapGoParType(method.getReceiverType()) instanceof GoPointerType;
        if (!pointerReceiver || pointer || !strict) available.add(method);
      }
      List<GoElementWithSubst<? extends GoNamedSignatureOwner>> promoted = new ArrayList<>();
      addPromotedMethods(spec, base, promoted, context, new HashSet<>());
      for (GoElementWithSubst<? extends GoNamedSignatureOwner> method : promoted) available.add(method.getElement());
    }
    for (GoMethodSpec method : required) {
      boolean found = false;
      for (GoSignatureOwner candidate : available) {
        if (candidate instanceof GoNamedElement named && method.getName() != null && method.getName().equals(named.getName()) &&
            sameSignatures(method.getSignature(), candidate.getSignature(), context)) {
          found = true;
          break;
        }
      }
      if (!found) return false;
    }
    return true;
  }

  /**
   * The methods of the type: an interface's methods, those declared for a named type (and for its
   * pointer), each with the type they were found through, so a generic receiver's type parameters
   * can be read off it.
   */
  @NotNull
  public static List<GoElementWithSubst<? extends GoNamedSignatureOwner>> findImplementedMethodsWithSubstitutionSource(@Nullable GoType type,
                                                                                                                      @Nullable PsiElement context) {
    List<GoElementWithSubst<? extends GoNamedSignatureOwner>> result = new ArrayList<>();
    if (type == null) return result;
    if (underlying(type, context) instanceof GoInterfaceType iface) {
      for (GoMethodSpec method : getAllInterfaceMethods(iface)) result.add(GoElementWithSubst.create(method, type));
      return result;
    }
    GoTypeSpec spec = findTypeSpec(type, context, true);
    if (spec != null) for (GoMethodDeclaration method : spec.getMethods()) result.add(GoElementWithSubst.create(method, type));
    addPromotedMethods(spec, unwrapPointerAndParTypes(type), result, context, new HashSet<>());
    return result;
  }

  /**
   * The methods promoted from the embedded fields of a struct type, at any depth (Go spec, "Struct types"): of the type
   * the spec declares, or without a spec of the unnamed type given.
   */
  private static void addPromotedMethods(@Nullable GoTypeSpec spec, @Nullable GoType unnamed,
                                         @NotNull List<GoElementWithSubst<? extends GoNamedSignatureOwner>> result,
                                         @Nullable PsiElement context, @NotNull Set<GoTypeSpec> visited) {
    GoType type = spec != null ? underlying(spec.getSpecType().getType(), context) : unnamed;
    if (spec != null && !visited.add(spec) || !(type instanceof GoStructType struct)) return;
    for (GoFieldDeclaration field : struct.getFieldDeclarationList()) {
      GoAnonymousFieldDefinition embedded = field.getAnonymousFieldDefinition();
      GoType fieldType = embedded != null ? embedded.getType() : null;
      if (fieldType == null) continue;
      if (underlying(fieldType, context) instanceof GoInterfaceType iface) {
        for (GoMethodSpec method : getAllInterfaceMethods(iface)) result.add(GoElementWithSubst.create(method, fieldType));
        continue;
      }
      GoTypeSpec fieldSpec = findTypeSpec(fieldType, context, true);
      if (fieldSpec == null) continue;
      for (GoMethodDeclaration method : fieldSpec.getMethods()) result.add(GoElementWithSubst.create(method, fieldType));
      addPromotedMethods(fieldSpec, null, result, context, visited);
    }
  }

  /**
   * Whether the type implements the interface (it has each method of it, matched by name, the
   * signatures compared by the given check), answered with a reason: a type parameter or an
   * interface type with type terms cannot be checked by methods alone.
   */
  @NotNull
  public static com.selradex.psi.impl.typesCompatibility.GoTypeCheckResult checkImplementsInterface(
    @Nullable GoType interfaceType, @Nullable GoType type, boolean strict, @Nullable PsiElement context,
    @NotNull java.util.function.BiPredicate<GoSignature, GoSignature> sameSignatures) {
    // a type parameter stands for its constraint interface
    if (interfaceType instanceof GoTypeParameter parameter) interfaceType = parameter.getConstraintType();
    if (!(underlying(interfaceType, context) instanceof GoInterfaceType iface) || type == null) {
      return new com.selradex.psi.impl.typesCompatibility.GoTypesNotCompatible();
    }
    for (GoMethodSpec method : getAllInterfaceMethods(iface)) {
      boolean found = false;
      for (GoElementWithSubst<? extends GoNamedSignatureOwner> candidate : findImplementedMethodsWithSubstitutionSource(type, context)) {
        GoNamedSignatureOwner owner = candidate.getElement();
        if (!strict || !(owner instanceof GoMethodDeclaration declaration) || GoPsiImplUtil.unwrapGoParType(type) instanceof GoPointerType ||
            !(GoPsiImplUtil.unwrapGoParType(declaration.getReceiverType()) instanceof GoPointerType)) {
          if (method.getName() != null && method.getName().equals(owner.getName()) &&
              sameSignatures.test(method.getSignature(), owner.getSignature())) {
            found = true;
            break;
          }
        }
      }
      if (!found) return new com.selradex.psi.impl.typesCompatibility.GoTypesNotCompatible();
    }
    return new com.selradex.psi.impl.typesCompatibility.GoTypesCompatible();
  }

  // ---------------------------------------------------------------- assignability

  /**
   * Whether a value of the right type (given by the right owner, where it is an expression) may be
   * assigned to a variable of the left type (Go spec, "Assignability"): identical types; identical
   * underlying types where one of them is not named; a bidirectional channel to a channel type of
   * the same element; a type that implements the interface on the left; nil to a type that has nil;
   * an untyped constant to a type that can hold it. When not strict, types that cannot be told fit.
   */
  @NotNull
  public static com.selradex.psi.impl.typesCompatibility.GoTypeCheckResult checkAssignable(@Nullable GoType left, @Nullable GoTypeOwner rightOwner,
                                                                                        @Nullable GoType right, @Nullable PsiElement context,
                                                                                        boolean strict) {
    if (rightOwner != null && GoExpressionUtil.isNil(rightOwner)) {
      if (left == null) return com.selradex.psi.impl.typesCompatibility.GoTypeCheckResult.of(!strict);
      return !isTypeParameter(left, context) && isAllowedComparingToNil(left, context)
             ? new com.selradex.psi.impl.typesCompatibility.GoTypesCompatible()
             : new com.selradex.psi.impl.typesCompatibility.GoCannotBeNil();
    }
    if (left == null || right == null) return com.selradex.psi.impl.typesCompatibility.GoTypeCheckResult.of(!strict);
    return com.selradex.psi.impl.typesCompatibility.GoTypeCheckResult.of(assignable(left, right, context, strict));
  }

  @NotNull
  public static com.selradex.psi.impl.typesCompatibility.GoTypeCheckResult checkAssignable(@Nullable GoType left, @NotNull GoTypeOwner rightOwner,
                                                                                        @Nullable GoType right, boolean strict) {
    return checkAssignable(left, rightOwner, right, rightOwner, strict);
  }

  /** The right expression's own type is checked. */
  @NotNull
  public static com.selradex.psi.impl.typesCompatibility.GoTypeCheckResult checkAssignable(@Nullable GoType left, @NotNull GoTypeOwner rightOwner,
                                                                                        boolean strict) {
    return checkAssignable(left, rightOwner, rightOwner.getGoType(null), rightOwner, strict);
  }

  public static boolean isAssignable(@Nullable GoType left, @Nullable GoTypeOwner rightOwner, @Nullable GoType right,
                                     @Nullable PsiElement context, boolean strict) {
    return checkAssignable(left, rightOwner, right, context, strict).isCompatible();
  }

  public static boolean isAssignable(@Nullable GoType left, @Nullable GoTypeOwner rightOwner, @Nullable GoType right, boolean strict) {
    return isAssignable(left, rightOwner, right, rightOwner, strict);
  }

  private static boolean assignable(@NotNull GoType left, @NotNull GoType right, @Nullable PsiElement context, boolean strict) {
    if (isDocOnlyAnyType(left, context) || isDocOnlyAnyType(right, context)) return true;
    if (!strict && (isNamedUnresolved(left, context) || isNamedUnresolved(right, context))) return true;
    if (right instanceof GoLightType.LightUntypedType) {
      // an untyped constant: to an interface that asks for no methods, or to a type that can hold it
      GoType leftUnderlying = underlying(left, context);
      if (leftUnderlying instanceof GoInterfaceType && !isTypeParameter(left, context)) return getAllInterfaceMethods((GoInterfaceType)leftUnderlying).isEmpty();
      if (isTypeParameter(left, context)) {
        return matchTypeConstraints(left, context, term -> identical(term, right, false, context));
      }
      return identical(left, right, false, context);
    }
    if (identical(left, right, true, context)) return true;
    boolean typeParameters = isTypeParameter(left, context) || isTypeParameter(right, context);
    // a type parameter and a type that is not named: where it holds for every type of the type set ("var x []E = s" of S ~[]E)
    if (isTypeParameter(right, context) && !isNamedType(left) && matchTypeConstraints(right, context, t -> assignable(left, t, context, strict))) {
      return true;
    }
    if (isTypeParameter(left, context) && !isNamedType(right) && matchTypeConstraints(left, context, t -> assignable(t, right, context, strict))) {
      return true;
    }
    GoType lu = underlying(left, context);
    GoType ru = underlying(right, context);
    boolean oneUnnamed = !isNamedType(left) || !isNamedType(right);
    if (!typeParameters && oneUnnamed && identical(lu, ru, true, context)) return true;
    if (!typeParameters && oneUnnamed && lu instanceof GoChannelType lc && ru instanceof GoChannelType rc &&
        rc.getDirection() == GoPsiImplUtil.ChannelDirection.BIDIRECTIONAL && identical(lc.getType(), rc.getType(), true, context)) {
      return true;
    }
    if (lu instanceof GoInterfaceType && !isTypeParameter(left, context)) return isImplementsInterface(left, right, true, context);
    return !strict && (lu == null || ru == null);
  }

  /**
   * Whether the type argument satisfies the constraint (Go spec, "Satisfying a type constraint"): it
   * is in the constraint's type set (comparable where the constraint asks for it) and has its
   * methods.
   */
  @NotNull
  public static com.selradex.psi.impl.typesCompatibility.GoTypeCheckResult checkImplementsConstraint(@Nullable GoType constraint,
                                                                                                  @Nullable GoType argument,
                                                                                                  @Nullable PsiElement context,
                                                                                                  boolean strict) {
    if (constraint == null || argument == null) return com.selradex.psi.impl.typesCompatibility.GoTypeCheckResult.of(!strict);
    // a constraint that is not an interface ("[]E" of "[S []E]") has that one type in its type set
    if (!(underlying(constraint, context) instanceof GoInterfaceType) && !isNamedUnresolved(constraint, context)) {
      return com.selradex.psi.impl.typesCompatibility.GoTypeCheckResult.of(identical(argument, constraint, true, context));
    }
    ResolveState state = GoPsiImplUtil.createContextOnElement(context);
    com.selradex.psi.impl.generics.GoTypeSet typeSet = com.selradex.psi.impl.generics.GoTypeSetKt.computeTypeSet(constraint, state);
    if (typeSet == null) {
      if (strict) return new com.selradex.psi.impl.typesCompatibility.GoTypesNotCompatible();
    }
    else if (typeSet instanceof com.selradex.psi.impl.generics.GoTypeSet.Empty) {
      return new com.selradex.psi.impl.typesCompatibility.GoTypesNotCompatible();
    }
    else if (typeSet instanceof com.selradex.psi.impl.generics.GoTypeSet.Comparable) {
      if (!isComparable(argument, context, false)) return new com.selradex.psi.impl.typesCompatibility.GoTypesNotCompatible();
    }
    else if (typeSet instanceof com.selradex.psi.impl.generics.GoTypeSet.Terms terms) {
      boolean inSet = false;
      for (com.selradex.psi.impl.generics.GoAbstractConstraintTerm term : terms.getTerms()) {
        GoType candidate = term.hasTilde() ? argument.getUnderlyingType(state) : argument;
        GoType termType = term.hasTilde() ? term.getType().getUnderlyingType(state) : term.getType();
        if (identical(candidate, termType, true, context)) {
          inSet = true;
          break;
        }
      }
      if (!inSet) return new com.selradex.psi.impl.typesCompatibility.GoTypesNotCompatible();
    }
    return checkImplementsInterface(constraint, argument, false, context, (l, r) -> sameSignatures(l, r, context));
  }

  /**
   * The method set of the type (Go spec, "Method sets"): an interface's methods; for a named type
   * the methods declared with a value receiver, and with a pointer type also those with a pointer
   * receiver. Null when the type cannot be told.
   */
  @Nullable
  public static List<GoNamedSignatureOwner> getMethodSet(@Nullable GoType type, @Nullable PsiElement context) {
    if (type == null) return null;
    List<GoNamedSignatureOwner> result = new ArrayList<>();
    GoType unwrapped = GoPsiImplUtil.unwrapGoParType(type);
    boolean pointer = unwrapped instanceof GoPointerType;
    if (!pointer && underlying(type, context) instanceof GoInterfaceType iface) {
      result.addAll(getAllInterfaceMethods(iface));
      return result;
    }
    GoTypeSpec spec = findTypeSpec(type, context, true);
    if (spec == null) return result;
    for (GoMethodDeclaration method : spec.getMethods()) {
      boolean pointerReceiver = GoPsiImplUtil.unwrapGoParType(method.getReceiverType()) instanceof GoPointerType;
      if (pointer || !pointerReceiver) result.add(method);
    }
    return result;
  }

  /**
   * The smallest and largest value of an integer type, by its underlying predeclared type; null for
   * other types and for the unsigned 64-bit types, whose largest value does not fit a long.
   */
  @Nullable
  public static com.intellij.openapi.util.Pair<Long, Long> getIntegerTypeLimits(@Nullable GoType type, @Nullable PsiElement context) {
    String name = getBuiltinTypeName(type, context);
    if (name == null) return null;
    return switch (canonicalIntegerName(name)) {
      case "int8" -> com.intellij.openapi.util.Pair.create((long)Byte.MIN_VALUE, (long)Byte.MAX_VALUE);
      case "int16" -> com.intellij.openapi.util.Pair.create((long)Short.MIN_VALUE, (long)Short.MAX_VALUE);
      case "int32" -> com.intellij.openapi.util.Pair.create((long)Integer.MIN_VALUE, (long)Integer.MAX_VALUE);
      case "int", "int64" -> com.intellij.openapi.util.Pair.create(Long.MIN_VALUE, Long.MAX_VALUE);
      case "uint8" -> com.intellij.openapi.util.Pair.create(0L, 255L);
      case "uint16" -> com.intellij.openapi.util.Pair.create(0L, 65535L);
      case "uint32" -> com.intellij.openapi.util.Pair.create(0L, 4294967295L);
      default -> null;
    };
  }

  /** The type parameter the type stands for: itself, or the one its name refers to; null for other types. */
  @Nullable
  public static GoTypeParameter getTypeParameter(@Nullable GoType type, @Nullable PsiElement context) {
    if (type instanceof GoTypeParameter parameter) return parameter;
    return resolveNamedType(type, context) instanceof GoTypeParamDefinition definition ? definition.getTypeParameter() : null;
  }

  // ---------------------------------------------------------------- expected types

  /**
   * The types a value at the expression's place is expected to have: the type of the variable it
   * is assigned to, the parameter it is passed for, the result it is returned as, the element type
   * of the channel it is sent to or of the composite literal it is an element of; bool for a
   * condition, any type that may be ranged over for a range expression, the switched value's type
   * for a case, any integer for a slice bound, the target type for a conversion's operand. Empty
   * where the place asks for no type.
   */
  @NotNull
  public static GoExpectedTypes getExpectedTypes(@NotNull GoExpression expression, @Nullable PsiElement context) {
    GoExpression place = expression;
    PsiElement parent = place.getParent();
    while (parent instanceof GoParenthesesExpr parentheses) {
      place = parentheses;
      parent = parentheses.getParent();
    }
    PsiElement where = context != null ? context : expression;
    ResolveState state = GoPsiImplUtil.createContextOnElement(context);
    GoType type = null;
    boolean variadic = false;
    if (parent instanceof GoAssignmentStatement assignment) {
      List<GoExpression> left = assignment.getLeftHandExprList().getExpressionList();
      int index = assignment.getExpressionList().indexOf(place);
      if (index >= 0 && index < left.size() && left.size() == assignment.getExpressionList().size()) type = left.get(index).getGoType(state);
    }
    else if (parent instanceof GoVarSpec spec && spec.getType() != null && spec.getRightExpressionsList().contains(place)) {
      type = spec.getType();
    }
    else if (parent instanceof GoSendStatement send && send.getSendExpression() == place) {
      GoExpression channel = send.getChannelExpression();
      type = channel != null && underlying(channel.getGoType(state), where) instanceof GoChannelType channelType ? channelType.getType() : null;
    }
    else if (parent instanceof GoReturnStatement ret) {
      GoSignatureOwner owner = PsiTreeUtil.getParentOfType(ret, GoFunctionLit.class, GoFunctionDeclaration.class, GoMethodDeclaration.class);
      GoSignature signature = owner != null ? owner.getSignature() : null;
      List<GoType> results = signature != null ? resultTypes(signature.getResult()) : Collections.emptyList();
      int index = ret.getExpressionList().indexOf(place);
      if (index >= 0 && index < results.size() && results.size() == ret.getExpressionList().size()) type = results.get(index);
    }
    else if (parent instanceof GoIfStatement || parent instanceof GoForStatement || parent instanceof GoForClause) {
      return GoExpectedTypes.create(new GoConditionExpectedType(where));
    }
    else if (parent instanceof GoRangeClause range && range.getRangeExpression() == place) {
      return GoExpectedTypes.create(new GoRangeExpectedType());
    }
    else if (parent instanceof GoExprCaseClause && parent.getParent() instanceof GoExprSwitchStatement switchStatement) {
      return GoExpectedTypes.create(new GoExprCaseClauseExpectedType(switchStatement));
    }
    else if (parent instanceof GoIndexOrSliceExpr slice && !slice.isIndexExpression() && slice.getExpression() != place) {
      return GoExpectedTypes.create(GoAnyIntegerExpectedType.inSliceExpression(where));
    }
    else if (parent instanceof GoConversionExpr conversion) {
      return GoExpectedTypes.create(new GoConversionExpectedType(conversion.getType()));
    }
    else if (parent instanceof GoArgumentList arguments && arguments.getParent() instanceof GoCallLikeExpr call) {
      if (call instanceof GoCallExpr callExpr && GoPsiUtil.isConversionExpression(callExpr)) {
        GoType conversionType = call.getGoType(state);
        return conversionType != null ? GoExpectedTypes.create(new GoConversionExpectedType(conversionType)) : GoExpectedTypes.EMPTY;
      }
      // the signature with the call's type arguments, written or inferred: the parameter "x T" of Id(1) takes an int;
      // make's, whose type comes first
      GoSignature signature = call instanceof GoBuiltinCallExpr builtin
                              ? builtin.getReferenceExpression().resolve() instanceof GoSignatureOwner owner ? owner.getSignature() : null
                              : call.resolveSignature();
      if (signature != null) {
        List<GoType> parameters = parameterTypes(signature.getParameters());
        int index = arguments.getExpressionList().indexOf(place);
        if (index >= 0 && arguments instanceof GoBuiltinArgumentList builtinArguments && builtinArguments.getType() != null) index++;
        boolean variadicSignature = signature.getParameters().isVariadic();
        // "two(pair())": the results of the one call are the arguments, each for its own parameter
        boolean multiValued = arguments.getExpressionList().size() == 1 && place.getGoType(state) instanceof GoTypeList list &&
                              list.getTypeList().size() > 1;
        if (index >= 0 && !parameters.isEmpty() && !multiValued) {
          if (index < parameters.size() - 1 || !variadicSignature && index < parameters.size()) {
            type = parameters.get(index);
            // append's slice "[]Type" takes a value whose core type is a slice, a type parameter "S ~[]E" too
            if (index == 0 && call instanceof GoCallExpr callExpr && GoPsiUtil.isBuiltinFunctionCall(callExpr, "append")) {
              return GoExpectedTypes.create(new GoCoreIdenticalExpectedType(type));
            }
          }
          else if (variadicSignature) {
            // the variadic parameter "...T" takes values of T, or a slice of T spread with "..."
            type = parameters.get(parameters.size() - 1);
            variadic = true;
          }
          GoExpectedTypes kind = type != null ? getKindExpectedTypes(type, where) : null;
          if (kind != null) return kind;
        }
      }
    }
    else if (parent instanceof GoValue value && value.getParent() instanceof GoElement element &&
             element.getParent() instanceof GoLiteralValue literal && literal.getParent() instanceof GoCompositeLit composite) {
      type = getExpectedValueType(composite);
      if (type == null && underlying(composite.getType(), where) instanceof GoStructType struct && element.getKey() != null &&
          element.getKey().getFieldName() != null) {
        String name = element.getKey().getFieldName().getIdentifier().getText();
        for (GoFieldDeclaration declaration : struct.getFieldDeclarationList()) {
          for (GoFieldDefinition field : declaration.getFieldDefinitionList()) {
            if (name.equals(field.getName())) type = declaration.getType();
          }
        }
      }
    }
    return type != null ? GoExpectedTypes.createWithContext(type, where, variadic) : GoExpectedTypes.EMPTY;
  }

  /**
   * What a parameter of the builtin or unsafe functions whose type stands for a kind of types takes (Go spec, "Built-in
   * functions", "Package unsafe"): any integer for IntegerType, any float or complex value (not of a type parameter) for
   * FloatType and ComplexType, a channel that can send for close's "chan<- Type", any value for ArbitraryType and any
   * pointer for *ArbitraryType; null for other parameters.
   */
  @Nullable
  private static GoExpectedTypes getKindExpectedTypes(@NotNull GoType parameterType, @NotNull PsiElement context) {
    if (GoPsiImplUtil.builtin(parameterType)) {
      return switch (parameterType.getText()) {
        case "IntegerType" -> GoExpectedTypes.create(GoAnyIntegerExpectedType.inBuiltinFile(context));
        case "FloatType" -> GoExpectedTypes.create(new GoNotTypeParameterExpectedType(new GoAnyFloatExpectedType()));
        case "ComplexType" -> GoExpectedTypes.create(new GoNotTypeParameterExpectedType(new GoAnyComplexExpectedType()));
        case "chan<- Type" -> GoExpectedTypes.create(new GoAnySendChannelExpectedType());
        default -> null;
      };
    }
    if (!(parameterType.getContainingFile() instanceof GoFile file) || !"unsafe".equals(file.getPackageName())) return null;
    return switch (parameterType.getText()) {
      case "ArbitraryType" -> GoExpectedTypes.EMPTY;
      case "*ArbitraryType" -> GoExpectedTypes.create(new GoAnyPointerExpectedType());
      case "IntegerType" -> GoExpectedTypes.create(GoAnyIntegerExpectedType.inUnsafePackage(context));
      default -> null;
    };
  }

  // ---------------------------------------------------------------- operations a type allows

  /** Pointer, function, slice, map, channel, interface and unsafe.Pointer values may be compared with nil. */
  public static boolean isAllowedComparingToNil(@Nullable GoType type, @Nullable PsiElement context) {
    // a type parameter, where every type of its type set may be ("M ~map[K]V", not "T any")
    if (isTypeParameter(type, context)) return matchTypeConstraints(type, context, t -> isAllowedComparingToNil(t, context));
    GoType u = underlying(type, context);
    return u instanceof GoPointerType || u instanceof GoFunctionType || u instanceof GoMapType || u instanceof GoChannelType ||
           u instanceof GoInterfaceType || u instanceof GoArrayOrSliceType slice && !slice.isArray() || isUnsafePointerType(type, context);
  }

  /** Whether values of the type may be compared with == (Go spec, "Comparison operators"). */
  public static boolean isComparable(@Nullable GoType type, @Nullable PsiElement context, boolean strict) {
    return isComparable(type, context, strict, new HashSet<>());
  }

  public static boolean isComparable(@Nullable GoType type, @Nullable PsiElement context, boolean strict, boolean ignored) {
    return isComparable(type, context, strict);
  }

  private static boolean isComparable(@Nullable GoType type, @Nullable PsiElement context, boolean strict, @NotNull Set<GoType> visited) {
    GoType u = underlying(type, context);
    if (u == null || !visited.add(u)) return !strict;
    if (u instanceof GoFunctionType || u instanceof GoMapType) return false;
    if (u instanceof GoArrayOrSliceType array && !(array.isArray() && isComparable(array.getType(), context, strict, visited))) return false;
    if (u instanceof GoStructType struct) {
      for (GoFieldDeclaration field : struct.getFieldDeclarationList()) {
        GoType fieldType = field.getType() != null ? field.getType() :
                           field.getAnonymousFieldDefinition() != null ? field.getAnonymousFieldDefinition().getType() : null;
        if (!isComparable(fieldType, context, strict, visited)) return false;
      }
    }
    visited.remove(u);
    return true;
  }

  /** Integer, float and string values are ordered (<, <=, >, >=). */
  public static boolean isOrderedComparable(@Nullable GoType type, @Nullable PsiElement context) {
    if (isTypeParameter(type, context)) return matchTypeConstraints(type, context, t -> isOrderedComparable(t, context));
    return isIntegerType(type, context) || isFloatType(type, context) || isString(type, context);
  }

  /** Numeric and string values may be added with +. */
  public static boolean isPlusable(@Nullable GoType type, @Nullable PsiElement context) {
    if (isTypeParameter(type, context)) return matchTypeConstraints(type, context, t -> isPlusable(t, context));
    return isNumericType(type, context) || isString(type, context);
  }

  /** A range clause may range over arrays, pointers to arrays, slices, strings, maps, channels, integers and iterator functions. */
  public static boolean isIterable(@Nullable GoType type, @Nullable PsiElement context) {
    GoType u = underlying(type, context);
    return isIterableAndIndexed(type, context) || u instanceof GoChannelType || isIntegerType(type, context) || isIteratorType(type, context);
  }

  /** Arrays, pointers to arrays, slices, strings and maps may be indexed. */
  public static boolean isIterableAndIndexed(@Nullable GoType type, @Nullable PsiElement context) {
    // a type parameter may be indexed where every type of its type set may ("s[i]" of "[S ~[]E]")
    if (isTypeParameter(type, context)) return matchTypeConstraints(type, context, t -> isIterableAndIndexed(t, context));
    GoType u = underlying(type, context);
    if (u instanceof GoPointerType pointer) return isArray(pointer.getType(), context);
    return u instanceof GoArrayOrSliceType || u instanceof GoMapType || isString(type, context);
  }

  /** "func(yield func(…) bool)": a function a range clause may range over. */
  public static boolean isIteratorType(@Nullable GoType type, @Nullable PsiElement context) {
    return getYieldSignatureFromIteratorType(type, context) != null;
  }

  /** The signature of "yield" of an iterator type "func(yield func(K, V) bool)"; null for other types. */
  @Nullable
  public static GoSignature getYieldSignatureFromIteratorType(@Nullable GoType type, @Nullable PsiElement context) {
    if (!(underlying(type, context) instanceof GoFunctionType function) || function.getSignature() == null) return null;
    GoSignature signature = function.getSignature();
    if (signature.getResult() != null) return null;
    List<GoParameterDeclaration> parameters = signature.getParameters().getParameterDeclarationList();
    if (parameters.size() != 1 || parameters.get(0).getParamDefinitionList().size() > 1) return null;
    if (!(underlying(parameters.get(0).getType(), context) instanceof GoFunctionType yield) || yield.getSignature() == null) return null;
    GoResult result = yield.getSignature().getResult();
    return result != null && isBoolean(result.getType(), context) ? yield.getSignature() : null;
  }

  // ---------------------------------------------------------------- identity

  public static boolean identical(@Nullable GoType left, @Nullable GoType right, @Nullable PsiElement context) {
    return identical(left, right, true, context);
  }

  public static boolean identical(@Nullable GoType left, @Nullable GoType right, boolean strict, boolean ignored, @Nullable PsiElement context) {
    return identical(left, right, strict, context);
  }

  public static boolean equalTypes(@Nullable GoType left, @Nullable GoType right, @Nullable PsiElement context, boolean strict) {
    return identical(left, right, strict, context);
  }

  /**
   * Type identity (Go spec, "Type identity"): a named type is identical only to itself; type
   * literals are identical when built alike from identical types. Aliases stand for their types.
   * When not strict, an untyped constant type matches the types it may take, and unknown types
   * match anything.
   */
  public static boolean identical(@Nullable GoType left, @Nullable GoType right, boolean strict, @Nullable PsiElement context) {
    GoType l = unwrapAlias(GoPsiImplUtil.unwrapGoParType(left), context);
    GoType r = unwrapAlias(GoPsiImplUtil.unwrapGoParType(right), context);
    // a type that cannot be told is identical to nothing, except when not strict
    if (l == null || r == null) return !strict;
    if (l == r) return true;
    // the placeholders of the builtin signatures (Type, Type1, ...) stand for any type: []Type of copy fits []byte
    if (isDocOnlyAnyType(l, context) || isDocOnlyAnyType(r, context)) return true;
    if (l instanceof GoLightType.LightUntypedType || r instanceof GoLightType.LightUntypedType) {
      if (l.getClass() == r.getClass()) return true;
      if (strict) return false;
      GoType typed = l instanceof GoLightType.LightUntypedType ? r : l;
      GoType untyped = typed == l ? r : l;
      return untyped instanceof GoLightType.LightUntypedStringType ? isString(typed, context) :
             untyped instanceof GoLightType.LightUntypedBoolType ? isBoolean(typed, context) : isNumericType(typed, context);
    }
    if (l instanceof GoLightType.LightVoidType || r instanceof GoLightType.LightVoidType) {
      return l instanceof GoLightType.LightVoidType && r instanceof GoLightType.LightVoidType;
    }
    if (isNamedType(l) || isNamedType(r) || l instanceof GoSpecType || r instanceof GoSpecType) return sameNames(l, r, strict, context);
    if (l instanceof GoPointerType lp && r instanceof GoPointerType rp) return identical(lp.getType(), rp.getType(), strict, context);
    if (l instanceof GoArrayOrSliceType la && r instanceof GoArrayOrSliceType ra) {
      if (la.isArray() != ra.isArray()) return false;
      if (la.isArray() && !sameLength(la, ra)) return false;
      return identical(la.getType(), ra.getType(), strict, context);
    }
    if (l instanceof GoMapType lm && r instanceof GoMapType rm) {
      return identical(lm.getKeyType(), rm.getKeyType(), strict, context) && identical(lm.getValueType(), rm.getValueType(), strict, context);
    }
    if (l instanceof GoChannelType lc && r instanceof GoChannelType rc) {
      return lc.getDirection() == rc.getDirection() && identical(lc.getType(), rc.getType(), strict, context);
    }
    if (l instanceof GoFunctionType lf && r instanceof GoFunctionType rf) return sameSignatures(lf.getSignature(), rf.getSignature(), context);
    if (l instanceof GoStructType ls && r instanceof GoStructType rs) return sameStructs(ls, rs, strict, context);
    if (l instanceof GoInterfaceType li && r instanceof GoInterfaceType ri) return sameInterfaces(li, ri, context);
    if (l instanceof GoTypeList lt && r instanceof GoTypeList rt) return sameTypeLists(lt.getTypeList(), rt.getTypeList(), strict, context);
    return false;
  }

  private static boolean sameNames(@NotNull GoType l, @NotNull GoType r, boolean strict, @Nullable PsiElement context) {
    // a type parameter the type layer works out ("PT" of the conversion "PT(&u)") names its declaration as "PT" does
    PsiElement lt = l instanceof GoSpecType ? ((GoSpecType)l).getTypeSpec()
                    : isNamedType(l) || l instanceof GoLightType.LightTypeParameter ? l.resolve(context) : null;
    PsiElement rt = r instanceof GoSpecType ? ((GoSpecType)r).getTypeSpec()
                    : isNamedType(r) || r instanceof GoLightType.LightTypeParameter ? r.resolve(context) : null;
    if (lt != null || rt != null) {
      if (lt != rt) return false;
    }
    else {
      String ln = l instanceof GoSpecType || !isNamedType(l) ? null : getOwnBuiltinName(l);
      String rn = r instanceof GoSpecType || !isNamedType(r) ? null : getOwnBuiltinName(r);
      if (ln == null || rn == null) return !strict || l.getText().equals(r.getText());
      if (!canonicalIntegerName(ln).equals(canonicalIntegerName(rn))) return false;
    }
    GoTypeArguments la = l.getTypeArguments();
    GoTypeArguments ra = r.getTypeArguments();
    if (la == null || ra == null) return la == ra;
    return sameTypeLists(la.getTypes(), ra.getTypes(), strict, context);
  }

  /**
   * Two named types are the same when they name the same declaration (or, unresolved, the same
   * predeclared type) and their type arguments match by the given check.
   */
  public static boolean sameNamedTypes(@NotNull GoType l, @NotNull GoType r, @Nullable GoNamedElement lResolve,
                                       @Nullable GoNamedElement rResolve, boolean strict, @Nullable PsiElement context,
                                       @NotNull java.util.function.BiPredicate<GoType, GoType> typesMatch) {
    PsiElement lt = lResolve != null ? lResolve : l instanceof GoSpecType spec ? spec.getTypeSpec() : null;
    PsiElement rt = rResolve != null ? rResolve : r instanceof GoSpecType spec ? spec.getTypeSpec() : null;
    if (lt != null || rt != null) {
      if (lt != rt) return false;
    }
    else {
      String ln = l instanceof GoSpecType || !isNamedType(l) ? null : getOwnBuiltinName(l);
      String rn = r instanceof GoSpecType || !isNamedType(r) ? null : getOwnBuiltinName(r);
      if (ln == null || rn == null) return !strict || l.getText().equals(r.getText());
      if (!canonicalIntegerName(ln).equals(canonicalIntegerName(rn))) return false;
    }
    GoTypeArguments la = l.getTypeArguments();
    GoTypeArguments ra = r.getTypeArguments();
    if (la == null || ra == null) return la == ra;
    return sameTypeLists(la.getTypes(), ra.getTypes(), typesMatch);
  }

  /** The same number of types, matching pairwise by the given check. */
  public static boolean sameTypeLists(@NotNull List<? extends GoType> l, @NotNull List<? extends GoType> r,
                                      @NotNull java.util.function.BiPredicate<GoType, GoType> typesMatch) {
    if (l.size() != r.size()) return false;
    for (int i = 0; i < l.size(); i++) {
      if (!typesMatch.test(l.get(i), r.get(i))) return false;
    }
    return true;
  }

  /** The same field names in order (and the same tags when checkTags), field types matching by the given check. */
  public static boolean sameStructs(@NotNull GoStructType l, @NotNull GoStructType r, boolean checkTags,
                                    @NotNull java.util.function.BiPredicate<GoType, GoType> typesMatch) {
    List<GoType> lt = new ArrayList<>();
    List<String> ln = new ArrayList<>();
    List<GoType> rt = new ArrayList<>();
    List<String> rn = new ArrayList<>();
    fields(l, lt, ln);
    fields(r, rt, rn);
    if (!checkTags) {
      ln.replaceAll(name -> name.substring(0, name.indexOf(' ')));
      rn.replaceAll(name -> name.substring(0, name.indexOf(' ')));
    }
    return ln.equals(rn) && sameTypeLists(lt, rt, typesMatch);
  }

  /** The same set of methods by name, their signatures' types matching by the given check. */
  public static boolean sameInterfaces(@NotNull GoInterfaceType l, @NotNull GoInterfaceType r, @Nullable PsiElement context,
                                       @NotNull java.util.function.BiPredicate<GoType, GoType> typesMatch) {
    if (!l.getConstraintElemList().isEmpty() || !r.getConstraintElemList().isEmpty()) return l.getText().equals(r.getText());
    List<GoMethodSpec> lm = getAllInterfaceMethods(l);
    List<GoMethodSpec> rm = getAllInterfaceMethods(r);
    if (lm.size() != rm.size()) return false;
    for (GoMethodSpec method : lm) {
      boolean found = false;
      for (GoMethodSpec other : rm) {
        if (method.getName() != null && method.getName().equals(other.getName()) &&
            sameSignatures(method.getSignature(), other.getSignature(), typesMatch)) {
          found = true;
          break;
        }
      }
      if (!found) return false;
    }
    return true;
  }

  private static boolean sameLength(@NotNull GoArrayOrSliceType l, @NotNull GoArrayOrSliceType r) {
    int ll = l.getLength(), rl = r.getLength();
    if (ll >= 0 && rl >= 0) return ll == rl;
    GoExpression le = l.getExpression();
    GoExpression re = r.getExpression();
    return le != null && re != null && le.getText().equals(re.getText());
  }

  private static boolean sameTypeLists(@NotNull List<? extends GoType> l, @NotNull List<? extends GoType> r, boolean strict,
                                       @Nullable PsiElement context) {
    return sameTypeLists(l, r, (a, b) -> identical(a, b, strict, context));
  }

  /** Same field names, identical field types and (struct tags being part of the type) the same tags, in order. */
  private static boolean sameStructs(@NotNull GoStructType l, @NotNull GoStructType r, boolean strict, @Nullable PsiElement context) {
    return sameStructs(l, r, true, (a, b) -> identical(a, b, strict, context));
  }

  private static void fields(@NotNull GoStructType struct, @NotNull List<GoType> types, @NotNull List<String> names) {
    for (GoFieldDeclaration declaration : struct.getFieldDeclarationList()) {
      String tag = String.valueOf(declaration.getTagText());
      if (declaration.getAnonymousFieldDefinition() != null) {
        types.add(declaration.getAnonymousFieldDefinition().getType());
        names.add("." + declaration.getAnonymousFieldDefinition().getName() + " " + tag);
      }
      for (GoFieldDefinition field : declaration.getFieldDefinitionList()) {
        types.add(declaration.getType());
        names.add(field.getName() + " " + tag);
      }
    }
  }

  /** The same set of methods, by name, with identical signatures. */
  private static boolean sameInterfaces(@NotNull GoInterfaceType l, @NotNull GoInterfaceType r, @Nullable PsiElement context) {
    return sameInterfaces(l, r, context, (a, b) -> identical(a, b, true, context));
  }

  /** Whether two methods have identical signatures: the same parameter and result types, variadic alike. */
  public static boolean areSignaturesIdentical(@Nullable GoSignatureOwner left, @Nullable GoSignatureOwner right, boolean strict) {
    if (left == null || right == null) return left == right;
    return sameSignatures(left.getSignature(), right.getSignature(), (l, r) -> identical(l, r, strict, left));
  }

  /** The two signatures have identical parameter and result types, compared as {@link #identical(GoType, GoType, boolean, boolean, PsiElement)}. */
  public static boolean areSignaturesIdentical(@Nullable GoSignature left, @Nullable GoSignature right, boolean strict, boolean ignored,
                                               @Nullable PsiElement context) {
    return sameSignatures(left, right, (l, r) -> identical(l, r, strict, ignored, context));
  }

  /** The same number of parameters and results, of identical types, and the same variadic-ness; names do not count. */
  public static boolean sameSignatures(@Nullable GoSignature l, @Nullable GoSignature r, @Nullable PsiElement context) {
    return sameSignatures(l, r, (a, b) -> identical(a, b, true, context));
  }

  /**
   * The same shape of signature (as many parameters and results, the same variadic-ness), the types
   * at each place compared by the given check, so type inference can unify them as it compares.
   */
  public static boolean sameSignatures(@Nullable GoSignature l, @Nullable GoSignature r,
                                       @NotNull java.util.function.BiPredicate<GoType, GoType> sameTypes) {
    if (l == null || r == null) return l == r;
    if (l.getParameters().isVariadic() != r.getParameters().isVariadic()) return false;
    List<GoType> lp = parameterTypes(l.getParameters());
    List<GoType> rp = parameterTypes(r.getParameters());
    List<GoType> lr = resultTypes(l.getResult());
    List<GoType> rr = resultTypes(r.getResult());
    if (lp.size() != rp.size() || lr.size() != rr.size()) return false;
    for (int i = 0; i < lp.size(); i++) if (!sameTypes.test(lp.get(i), rp.get(i))) return false;
    for (int i = 0; i < lr.size(); i++) if (!sameTypes.test(lr.get(i), rr.get(i))) return false;
    return true;
  }

  @NotNull
  private static List<GoType> parameterTypes(@Nullable GoParameters parameters) {
    List<GoType> result = new ArrayList<>();
    if (parameters == null) return result;
    for (GoParameterDeclaration declaration : parameters.getParameterDeclarationList()) {
      int count = Math.max(1, declaration.getParamDefinitionList().size());
      for (int i = 0; i < count; i++) result.add(declaration.getType());
    }
    return result;
  }

  @NotNull
  public static List<GoType> resultTypes(@Nullable GoResult result) {
    if (result == null) return Collections.emptyList();
    if (result.getParameters() != null) return parameterTypes(result.getParameters());
    return result.getType() != null ? Collections.singletonList(result.getType()) : Collections.emptyList();
  }

  /** Whether the type is int64 (itself, not a type defined on it). */
  public static boolean isInt64(@Nullable GoType type, @Nullable PsiElement context) {
    return isBuiltinNamed(type, context, "int64");
  }

  /** Whether the type is uint64 (itself, not a type defined on it). */
  public static boolean isUint64(@Nullable GoType type, @Nullable PsiElement context) {
    return isBuiltinNamed(type, context, "uint64");
  }

  private static boolean isBuiltinNamed(@Nullable GoType type, @Nullable PsiElement context, @NotNull String name) {
    if (type == null) return false;
    PsiElement resolved = type.resolve(context);
    return resolved instanceof com.selradex.psi.GoNamedElement named && name.equals(named.getName()) && GoPsiImplUtil.builtin(resolved);
  }

  /**
   * Whether the type may stand as a method receiver's base: a name of a type declared in the package of the context
   * (T or *T), neither a pointer nor an interface. Null where it may (or cannot be resolved); else what is wrong, with
   * the base type (pointer and parentheses taken off) and the type at fault.
   */
  @Nullable
  public static GoReceiverUtil.ReceiverTypeCheckError checkBaseReceiverType(@NotNull GoType type, @Nullable PsiElement context) {
    GoType flattened = unwrapParType(type);
    if (flattened instanceof GoPointerType pointer) {
      GoType inner = pointer.getType();
      if (inner == null) return null;
      flattened = unwrapParType(inner);
    }
    if (flattened instanceof GoPointerType) {
      return new GoReceiverUtil.ReceiverTypeCheckError(GoReceiverUtil.ReceiverTypeErrorCategory.POINTER_TYPE, flattened, flattened);
    }
    GoTypeReferenceExpression reference = flattened.getTypeReferenceExpression();
    if (reference == null) {
      return new GoReceiverUtil.ReceiverTypeCheckError(GoReceiverUtil.ReceiverTypeErrorCategory.UNNAMED_TYPE, flattened, flattened);
    }
    if (!(reference.resolve() instanceof GoTypeSpec spec)) return null;
    PsiElement place = context != null ? context : type;
    if (GoPsiImplUtil.builtin(spec) || !com.selradex.util.GoUtil.inSamePackage(spec.getContainingFile(), place.getContainingFile())) {
      return new GoReceiverUtil.ReceiverTypeCheckError(GoReceiverUtil.ReceiverTypeErrorCategory.NONLOCAL_TYPE, flattened, flattened);
    }
    GoType declared = spec.getSpecType().getType();
    if (declared instanceof GoPointerType) {
      return new GoReceiverUtil.ReceiverTypeCheckError(GoReceiverUtil.ReceiverTypeErrorCategory.POINTER_TYPE, flattened, declared);
    }
    if (declared instanceof GoInterfaceType) {
      return new GoReceiverUtil.ReceiverTypeCheckError(GoReceiverUtil.ReceiverTypeErrorCategory.INTERFACE_TYPE, flattened, declared);
    }
    return null;
  }

  private static GoType unwrapParType(@NotNull GoType type) {
    while (type instanceof GoParType par && par.getType() != null) type = par.getType();
    return type;
  }
}
