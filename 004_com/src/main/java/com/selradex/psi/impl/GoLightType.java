package com.selradex.psi.impl;

import com.selradex.GoLanguage;
import com.selradex.psi.GoArrayOrSliceType;
import com.selradex.psi.GoConstraintElem;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeArguments;
import com.selradex.psi.GoTypeList;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.stubs.GoTypeStub;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.light.LightElement;
import com.intellij.psi.stubs.IStubElementType;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A type that is not written in the source but worked out by the type layer: the type of an untyped
 * constant, the "no value" result of a call, the pointer of "&x", the slice a variadic parameter
 * stands for. It wraps the element it was worked out from, which is where it navigates to.
 */
public abstract class GoLightType<T extends PsiElement> extends LightElement implements GoType {
  @NotNull protected final T myElement;

  protected GoLightType(@NotNull T element) {
    super(element.getManager(), GoLanguage.INSTANCE);
    myElement = element;
    setNavigationElement(element);
  }

  /** The predeclared type "int", seen from the context. */
  @Nullable
  public static GoType getIntType(@NotNull PsiElement context) {
    return GoPsiImplUtil.getBuiltinType("int", context);
  }

  /** The predeclared type "bool", seen from the context. */
  @Nullable
  public static GoType getBoolType(@NotNull PsiElement context) {
    return GoPsiImplUtil.getBuiltinType("bool", context);
  }

  @Override public @Nullable GoTypeArguments getTypeArguments() { return null; }
  @Override public @Nullable GoTypeReferenceExpression getTypeReferenceExpression() { return null; }
  /** Itself; that of a type parameter (the renamed ones of type inference too) is its constraint's. */
  @Override public @NotNull GoType getUnderlyingType(@Nullable PsiElement context) {
    GoType constraint = this instanceof com.selradex.psi.GoTypeParameter parameter ? parameter.getConstraintType() : null;
    return constraint != null ? constraint.getUnderlyingType(context) : this;
  }
  @Override public @NotNull GoType getUnderlyingType(@Nullable ResolveState state) {
    GoType constraint = this instanceof com.selradex.psi.GoTypeParameter parameter ? parameter.getConstraintType() : null;
    return constraint != null ? constraint.getUnderlyingType(state) : this;
  }
  @Override public @NotNull GoType getContextlessUnderlyingType() { return this; }
  @Override public @Nullable GoSpecType getSpecType() { return null; }
  @Override public @Nullable PsiElement resolve(@Nullable PsiElement context) { return null; }
  @Override public @Nullable PsiElement resolve(@Nullable ResolveState state) { return null; }
  @Override public @Nullable PsiElement contextlessResolve() { return null; }
  @Override public @NotNull String getPresentationText() { String text = getText(); return text != null ? text : ""; }
  @Override public IStubElementType getElementType() { return null; }
  @Override public GoTypeStub getStub() { return null; }
  @Override public PsiElement getContext() { return myElement; }
  @Override public String toString() { return getClass().getSimpleName() + ": " + getText(); }

  /** The "type" of a call of a function without results. */
  public static class LightVoidType extends GoLightType<PsiElement> {
    public LightVoidType(@NotNull PsiElement element) { super(element); }
    @Override public String getText() { return ""; }
  }

  /** The type of an untyped constant: a literal or a constant expression of literals. */
  public abstract static class LightUntypedType extends GoLightType<PsiElement> {
    protected LightUntypedType(@NotNull PsiElement element) { super(element); }

    /** The name of the predeclared type the constant gets where a type is needed: "int" for 1. */
    @Nullable
    public abstract String getDefaultTypeName();

    /** The predeclared type named by getDefaultTypeName, seen from the constant. */
    @Nullable
    public GoType getDefaultType() {
      String name = getDefaultTypeName();
      return name != null ? GoPsiImplUtil.getBuiltinType(name, myElement) : null;
    }

    @Override public String getText() { return "untyped " + getDefaultTypeName(); }
  }

  public static class LightUntypedBoolType extends LightUntypedType {
    public LightUntypedBoolType(@NotNull PsiElement element) { super(element); }
    @Override public String getDefaultTypeName() { return "bool"; }
  }

  public static class LightUntypedStringType extends LightUntypedType {
    public LightUntypedStringType(@NotNull PsiElement element) { super(element); }
    @Override public String getDefaultTypeName() { return "string"; }
  }

  /** An untyped numeric constant; of itself an integer constant ("int"), the subclasses are the other kinds. */
  public static class LightUntypedNumericType extends LightUntypedType {
    public LightUntypedNumericType(@NotNull PsiElement element) { super(element); }
    @Override public String getDefaultTypeName() { return "int"; }
  }

  public static class LightUntypedRuneType extends LightUntypedNumericType {
    public LightUntypedRuneType(@NotNull PsiElement element) { super(element); }
    @Override public String getDefaultTypeName() { return "rune"; }
  }

  public static class LightUntypedFloatType extends LightUntypedNumericType {
    public LightUntypedFloatType(@NotNull PsiElement element) { super(element); }
    @Override public String getDefaultTypeName() { return "float64"; }
  }

  public static class LightUntypedComplexType extends LightUntypedNumericType {
    public LightUntypedComplexType(@NotNull PsiElement element) { super(element); }
    @Override public String getDefaultTypeName() { return "complex128"; }
  }

  /** "*T" for the type T: the type of "&x". */
  public static class LightPointerType extends GoLightType<GoType> implements GoPointerType {
    public LightPointerType(@NotNull GoType type) { super(type); }
    @Override public @NotNull GoType getType() { return myElement; }
    @Override public @NotNull PsiElement getMul() { throw new UnsupportedOperationException("A worked-out pointer type has no '*' token"); }
    @Override public String getText() { return "*" + myElement.getText(); }
  }

  /**
   * The type a type parameter definition declares ("T" of "[T any]"), as the type layer sees it:
   * its underlying type is its constraint.
   */
  public static class LightTypeParameter extends GoLightType<com.selradex.psi.GoTypeParamDefinition> implements com.selradex.psi.GoTypeParameter {
    public LightTypeParameter(@NotNull com.selradex.psi.GoTypeParamDefinition definition) { super(definition); }
    @Override public @NotNull PsiElement getIdentifier() { return myElement.getIdentifier(); }
    @Override public @Nullable GoType getConstraintType() {
      return GoPsiImplUtil.getConstraintType(this);
    }
    @Override public @NotNull com.selradex.psi.GoTypeParamDefinition getTypeParamDefinition() { return myElement; }
    @Override public @Nullable PsiElement resolve(@Nullable PsiElement context) { return myElement; }
    @Override public @Nullable PsiElement resolve(@Nullable ResolveState state) { return myElement; }
    @Override public @Nullable PsiElement contextlessResolve() { return myElement; }
    @Override public String getText() { return myElement.getName(); }
  }

  /** "func(s string) int" of a function literal or a function: the type of the function as a value. */
  public static class LightFunctionType extends GoLightType<com.selradex.psi.GoSignatureOwner> implements com.selradex.psi.GoFunctionType {
    public LightFunctionType(@NotNull com.selradex.psi.GoSignatureOwner owner) { super(owner); }
    @Override public @Nullable com.selradex.psi.GoSignature getSignature() { return myElement.getSignature(); }
    @Override public @NotNull PsiElement getFunc() { throw new UnsupportedOperationException("A worked-out function type has no 'func' token"); }
    @Override public String getText() { return "func" + (getSignature() != null ? getSignature().getText() : "()"); }
  }

  /** "[]T" for the type T: what a variadic parameter "...T" holds. */
  public static class LightSliceType extends GoLightType<GoType> implements GoArrayOrSliceType {
    public LightSliceType(@NotNull GoType type) { super(type); }
    @Override public @NotNull GoType getType() { return myElement; }
    @Override public @Nullable GoExpression getExpression() { return null; }
    @Override public @NotNull PsiElement getLbrack() { throw new UnsupportedOperationException("A worked-out slice type has no '[' token"); }
    @Override public @Nullable PsiElement getRbrack() { return null; }
    @Override public @Nullable PsiElement getTripleDot() { return null; }
    @Override public boolean isArray() { return false; }
    @Override public int getLength() { return -1; }
    @Override public String getText() { return "[]" + myElement.getText(); }
  }

  /** The results "(int, error)" of a function with several results: one type per result. */
  public static class LightResultTypeList extends GoLightType<GoParameters> implements GoTypeList {
    public LightResultTypeList(@NotNull GoParameters results) { super(results); }
    @Override
    public @NotNull List<GoType> getTypeList() {
      List<GoType> result = new java.util.ArrayList<>();
      for (GoParameterDeclaration declaration : myElement.getParameterDeclarationList()) {
        for (int i = Math.max(1, declaration.getParamDefinitionList().size()); i > 0; i--) result.add(declaration.getType());
      }
      return result;
    }
    @Override public String getText() { return myElement.getText(); }
  }

  /** "interface{ E }" for a constraint element E written as a constraint on its own: "[T ~int | string]". */
  public static class LightSingleConstraintElemInterfaceType extends GoLightType<GoConstraintElem> implements GoInterfaceType {
    public LightSingleConstraintElemInterfaceType(@NotNull GoConstraintElem elem) { super(elem); }
    @Override public @NotNull List<GoConstraintElem> getConstraintElemList() { return Collections.singletonList(myElement); }
    @Override public @NotNull List<GoMethodSpec> getMethodSpecList() { return Collections.emptyList(); }
    @Override public @NotNull PsiElement getInterface() { throw new UnsupportedOperationException("A worked-out interface type has no 'interface' token"); }
    @Override public @Nullable PsiElement getLbrace() { return null; }
    @Override public @Nullable PsiElement getRbrace() { return null; }
    @Override public @NotNull List<GoMethodSpec> getMethods() { return Collections.emptyList(); }
    @Override public @NotNull List<GoMethodSpec> getAllMethods() { return Collections.emptyList(); }
    @Override public @NotNull List<GoTypeReferenceExpression> getBaseTypesReferences() { return Collections.emptyList(); }
    @Override public String getText() { return "interface{ " + myElement.getText() + " }"; }
  }
}
