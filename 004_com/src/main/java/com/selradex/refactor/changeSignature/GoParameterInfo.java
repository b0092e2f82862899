/*
 * Records one parameter's state during a Go signature change as a frozen snapshot of its original
 * index, name, type and variadic flag, beside mutable current values. Constructors build it from a
 * named definition, an unnamed declaration or explicit values, or as a brand-new parameter whose
 * old index is -1. isNameChanged and isTypeChanged compare current against old values, and
 * updateFrom copies edited type, default value and variadic flag from a table row.
 * incrementOldIndex produces a copy with the old index shifted up by one.
 */
package com.selradex.refactor.changeSignature;

import com.selradex.codeInsight.imports.GoImport;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoType;
import com.selradex.psi.impl.GoTypeUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.refactoring.changeSignature.ParameterInfo;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoParameterInfo implements ParameterInfo {
  public static final GoParameterInfo[] EMPTY_ARRAY = new GoParameterInfo[0];

  /**
   * Position in the original list, or -1 for a parameter that did not exist there; both change
   * checks report false for -1.
   */
  private final int myOldIndex;
  private final String myOldName;
  private final GoType myOldType;
  private final boolean myOldVariadic;

  /**
   * Starts as an empty string so a parameter made by the no-argument constructor still has a
   * non-null name.
   */
  private String myName = "";
  private GoType myType;
  private GoExpression myDefaultValue;
  private boolean myVariadic;
  private final Set<GoImport> myImports;
  
  /**
   * The definition's grandparent is taken as the GoParameters list. The type is unwrapped for
   * variadics, so a trailing variadic int is stored as int with the variadic flag set, and a null
   * name becomes an empty string.
   */
  @SuppressWarnings("ConstantConditions")
  GoParameterInfo(@NotNull GoParamDefinition definition) {
    myOldIndex = ((GoParameters)definition.getParent().getParent()).getIndexOfDefinition(definition);
    myName = myOldName = StringUtil.notNullize(definition.getName());
    myType = myOldType = GoTypeUtil.unwrapVariadicArrayOrSliceType(definition.getGoType(null), definition.isVariadic());
    myVariadic = myOldVariadic = definition.isVariadic();
    myImports = Collections.emptySet();
  }

  /**
   * Used for unnamed parameters: the index is located by the declaration's type and the name stays
   * empty.
   */
  GoParameterInfo(@NotNull GoParameterDeclaration declaration) {
    GoType paramType = declaration.getType();
    myOldIndex = ((GoParameters)declaration.getParent()).getIndexOfType(paramType);
    myOldName = myName = "";
    myType = myOldType = paramType;
    myVariadic = myOldVariadic = declaration.isVariadic();
    myImports = Collections.emptySet();
  }

  GoParameterInfo(int oldIndex, @NotNull GoType type, boolean variadic) {
    this(oldIndex, "", type, variadic);
  }

  public GoParameterInfo(int oldIndex, @NotNull String name, @NotNull GoType type, boolean variadic) {
    this(oldIndex, name, type, variadic, Collections.emptySet());
  }

  /**
   * Old and current values start equal, so neither change check reports a change until a setter or
   * updateFrom alters them.
   */
  public GoParameterInfo(int oldIndex, @NotNull String name, @NotNull GoType type, boolean variadic, Set<GoImport> imports) {
    myOldIndex = oldIndex;
    myName = name;
    myOldName = name;
    myType = type;
    myOldType = type;
    myVariadic = variadic;
    myOldVariadic = variadic;
    myDefaultValue = null;
    myImports = imports;
  }

  /**
   * Keeps the old snapshot and current name of info but replaces type, variadic flag and default
   * value; the imports of info are not carried over.
   */
  public GoParameterInfo(@NotNull GoParameterInfo info, @NotNull GoType type, boolean variadic, @Nullable GoExpression defaultValue) {
    myOldIndex = info.myOldIndex;
    myOldName = info.myOldName;
    myOldType = info.myOldType;
    myOldVariadic = info.myOldVariadic;
    myName = info.myName;
    myType = type;
    myDefaultValue = defaultValue;
    myVariadic = variadic;
    myImports = Collections.emptySet();
  }


  /**
   * Describes a new parameter: the old type and current type stay null, so getTypeText yields an
   * empty string until a type is set.
   */
  public GoParameterInfo() {
    myOldIndex = -1;
    myOldName = "";
    myOldType = null;
    myOldVariadic = false;
    myImports = Collections.emptySet();
  }

  // copy with the old index shifted by one; new parameters (-1) stay new
  private GoParameterInfo(@NotNull GoParameterInfo info) {
    myOldIndex = info.myOldIndex != -1 ? info.myOldIndex + 1 : -1;
    myOldName = info.myOldName;
    myOldType = info.myOldType;
    myOldVariadic = info.myOldVariadic;
    myName = info.myName;
    myType = info.myType;
    myDefaultValue = info.myDefaultValue;
    myVariadic = info.myVariadic;
    myImports = Collections.emptySet();
  }

  /**
   * An old index of 2 becomes 3, while -1 stays -1 so new parameters remain new; imports are reset
   * to empty.
   */
  @Contract("_ -> new")
  @NotNull
  static GoParameterInfo incrementOldIndex(@NotNull GoParameterInfo info) {
    return new GoParameterInfo(info);
  }

  @Override
  public int getOldIndex() {
    return myOldIndex;
  }

  boolean isNameChanged() {
    return myOldIndex != -1 && !myName.equals(myOldName);
  }

  boolean isTypeChanged() {
    // Types are compared by source text, so a differently spelled but equal type counts as
    // changed. Toggling only the variadic flag, e.g. int variadic to int plain, also counts.
    return myOldIndex != -1 && (myVariadic != myOldVariadic || !getText(myOldType).equals(getText(myType)));
  }

  @NotNull
  @Override
  public String getName() {
    return myName;
  }

  public void setName(@NotNull String name) {
    myName = name;
  }

  @NotNull
  @Override
  public String getTypeText() {
    // A variadic int gives "...int"; a null type gives just the prefix or an empty string.
    return (myVariadic ? "..." : "") + getText(myType);
  }

  @NotNull
  private static String getText(@Nullable GoType type) {
    return type != null ? type.getText() : "";
  }

  @Nullable
  public GoType getType() {
    return myType;
  }

  @NotNull
  @Override
  public String getDefaultValue() {
    return myDefaultValue != null ? myDefaultValue.getText() : "";
  }

  @Nullable
  GoExpression getDefaultValueExpression() {
    return myDefaultValue;
  }

  public boolean isVariadic() {
    return myVariadic;
  }

  @Override
  public boolean isUseAnySingleVariable() {
    // Always false, and the matching setter ignores its argument.
    return false;
  }

  @Override
  public void setUseAnySingleVariable(boolean b) {}

  @NotNull
  public GoParameterInfo updateFrom(@NotNull GoParameterTableModel.Item item) {
    myType = item.getType();
    myDefaultValue = item.getDefaultValue();
    myVariadic = item.isEllipsisType();
    return this;
  }

  public Set<GoImport> getImports() {
    return myImports;
  }
}
