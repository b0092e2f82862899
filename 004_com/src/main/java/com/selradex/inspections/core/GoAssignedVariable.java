package com.selradex.inspections.core;

import com.selradex.psi.GoAssignmentStatement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoVarDefinition;
import com.selradex.psi.GoVarSpec;
import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The variable that receives one value (by its position) of a declaration or an assignment, e.g. "cancel" in
 * "ctx, cancel := context.WithCancel(parent)": the element written on the left and the definition of the variable.
 */
public abstract class GoAssignedVariable {
  private final @NotNull PsiElement myAssignedElement;

  private GoAssignedVariable(@NotNull PsiElement assignedElement) {
    myAssignedElement = assignedElement;
  }

  /** The element on the left-hand side that receives the value. */
  public @NotNull PsiElement getAssignedElement() {
    return myAssignedElement;
  }

  /** The definition of the variable; null where the left-hand side is no variable that resolves. */
  public abstract @Nullable GoNamedElement getDefinition();

  /** The variable declared at that position of the var spec (or short declaration); null where there is none. */
  public static @Nullable GoAssignedVariable from(@NotNull GoVarSpec spec, int index) {
    List<GoVarDefinition> definitions = spec.getVarDefinitionList();
    return index >= 0 && index < definitions.size() ? new FromVarSpec(definitions.get(index)) : null;
  }

  /** The expression assigned at that position of the assignment; null where there is none. */
  public static @Nullable GoAssignedVariable from(@NotNull GoAssignmentStatement assignment, int index) {
    List<GoExpression> expressions = assignment.getLeftHandExprList().getExpressionList();
    return index >= 0 && index < expressions.size() ? new FromAssignment(expressions.get(index)) : null;
  }

  /** A variable declared where it gets its value: the definition is the assigned element. */
  public static final class FromVarSpec extends GoAssignedVariable {
    private FromVarSpec(@NotNull GoVarDefinition definition) {
      super(definition);
    }

    @Override
    public @NotNull GoNamedElement getDefinition() {
      return (GoVarDefinition)getAssignedElement();
    }
  }

  /** A variable declared elsewhere and assigned here: the definition is what the left-hand expression resolves to. */
  public static final class FromAssignment extends GoAssignedVariable {
    private FromAssignment(@NotNull GoExpression expression) {
      super(expression);
    }

    @Override
    public @Nullable GoNamedElement getDefinition() {
      return getAssignedElement() instanceof GoReferenceExpression reference && reference.resolve() instanceof GoNamedElement named
             ? named : null;
    }
  }
}
