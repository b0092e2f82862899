package com.selradex.intentions.expressions.structLiteral;

import com.selradex.psi.GoArrayOrSliceType;
import com.selradex.psi.GoCompositeLit;
import com.selradex.psi.GoElement;
import com.selradex.psi.GoKey;
import com.selradex.psi.GoLiteralValue;
import com.selradex.psi.GoMapType;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoParType;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoValue;
import com.selradex.util.GoUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A struct literal value at the caret: the braces, the struct type they build and the fields their keyed elements
 * already set (field to element).
 */
public final class GoFillStructInfo {
  private final GoLiteralValue myLiteralValue;
  private final GoStructType myStructType;
  private final Map<GoNamedElement, GoElement> myFilledFields;

  private GoFillStructInfo(@NotNull GoLiteralValue literalValue, @NotNull GoStructType structType,
                           @NotNull Map<GoNamedElement, GoElement> filledFields) {
    myLiteralValue = literalValue;
    myStructType = structType;
    myFilledFields = filledFields;
  }

  public @NotNull GoLiteralValue getLiteralValue() { return myLiteralValue; }

  public @NotNull GoStructType getStructType() { return myStructType; }

  public @NotNull Map<GoNamedElement, GoElement> getFilledFields() { return myFilledFields; }

  /**
   * The struct literal at the element (in its braces or on its type); null where there is none, where its elements are
   * positional, where it is empty and that is not allowed, or where every accessible field is set and that is not
   * allowed. During completion the one element without a key is the name being typed and is not counted.
   */
  public static @Nullable GoFillStructInfo get(@NotNull PsiElement element, boolean availableOnEmptyLiteral,
                                               boolean availableWhenAllFieldsFilled, boolean forCompletion) {
    GoLiteralValue literalValue = findLiteralValue(element);
    if (literalValue == null) return null;
    GoStructType structType = findStructType(literalValue);
    if (structType == null) return null;

    Map<GoNamedElement, GoElement> filled = new LinkedHashMap<>();
    int elements = 0;
    for (GoElement e : literalValue.getElementList()) {
      GoKey key = e.getKey();
      if (key == null) {
        if (forCompletion) continue;
        return null;
      }
      elements++;
      PsiElement field = key.getFieldName() != null ? key.getFieldName().resolve() : null;
      if (field instanceof GoNamedElement) filled.put((GoNamedElement)field, e);
    }
    if (elements == 0 && !availableOnEmptyLiteral) return null;
    if (!availableWhenAllFieldsFilled) {
      List<GoNamedElement> unfilled = structType.getFieldDefinitions().stream().filter(f -> !f.isBlank() && !filled.containsKey(f)).toList();
      if (getAccessibleFieldsCount(structType, unfilled, literalValue) == 0) return null;
    }
    return new GoFillStructInfo(literalValue, structType, filled);
  }

  /** How many of the fields the literal can set: all of them in the struct's own package, the exported ones elsewhere. */
  public static int getAccessibleFieldsCount(@NotNull GoStructType structType, @NotNull List<GoNamedElement> fields,
                                             @NotNull GoLiteralValue literalValue) {
    if (GoUtil.isDirectlyAccessible(structType.getContainingFile(), literalValue.getContainingFile())) return fields.size();
    return (int)fields.stream().filter(GoNamedElement::isPublic).count();
  }

  /** Whether the literal can set the field (see {@link #getAccessibleFieldsCount}). */
  static boolean isAccessible(@NotNull GoStructType structType, @NotNull GoNamedElement field, @NotNull PsiElement literal) {
    return field.isPublic() || GoUtil.isDirectlyAccessible(structType.getContainingFile(), literal.getContainingFile());
  }

  private static @Nullable GoLiteralValue findLiteralValue(@NotNull PsiElement element) {
    GoLiteralValue value = PsiTreeUtil.getNonStrictParentOfType(element, GoLiteralValue.class);
    GoCompositeLit lit = PsiTreeUtil.getNonStrictParentOfType(element, GoCompositeLit.class);
    // on the type of a composite literal its own braces count, also where it stands inside other braces
    if (lit != null && (value == null || PsiTreeUtil.isAncestor(value, lit, true))) return lit.getLiteralValue();
    return value;
  }

  /** The struct type the braces build: the type of their composite literal, or what the outer literal gives an elided one. */
  public static @Nullable GoStructType findStructType(@Nullable GoLiteralValue literalValue) {
    GoType type = literalValue != null ? literalType(literalValue) : null;
    if (type instanceof GoPointerType) type = underlying(((GoPointerType)type).getType(), literalValue);
    return type instanceof GoStructType ? (GoStructType)type : null;
  }

  private static @Nullable GoType literalType(@NotNull GoLiteralValue literalValue) {
    PsiElement parent = literalValue.getParent();
    if (parent instanceof GoCompositeLit) return underlying(((GoCompositeLit)parent).getType(), literalValue);
    if (parent instanceof GoValue || parent instanceof GoKey) {
      PsiElement element = parent.getParent();
      GoLiteralValue outer = element instanceof GoElement && element.getParent() instanceof GoLiteralValue o ? o : null;
      GoType outerType = outer != null ? literalType(outer) : null;
      if (outerType instanceof GoArrayOrSliceType) return underlying(((GoArrayOrSliceType)outerType).getType(), literalValue);
      if (outerType instanceof GoMapType) {
        GoType t = parent instanceof GoKey ? ((GoMapType)outerType).getKeyType() : ((GoMapType)outerType).getValueType();
        return underlying(t, literalValue);
      }
    }
    return null;
  }

  private static @Nullable GoType underlying(@Nullable GoType type, @NotNull PsiElement context) {
    GoType result = type != null ? type.getUnderlyingType(context) : null;
    while (result instanceof GoParType) result = ((GoParType)result).getType();
    return result;
  }
}
