/*
 * Supplies control flow for Go code. For any element it finds the nearest enclosing function or
 * method declaration or function literal, counting the element itself. It builds that element's
 * flow with GoControlFlowBuilder and caches it on the element. A second cached value maps each PSI
 * element referenced by an instruction to that instruction's number. The map is built from the
 * cached flow, so it also reuses that flow. Elements outside any function get a null flow and the
 * shared empty map.
 */
package com.selradex.controlflow;

import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.util.GoCacheUtilKt;
import com.intellij.codeInsight.controlflow.ControlFlow;
import com.intellij.codeInsight.controlflow.ControlFlowProvider;
import com.intellij.codeInsight.controlflow.Instruction;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ObjectIntHashMap;
import com.intellij.util.containers.ObjectIntMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoControlFlowProvider implements ControlFlowProvider {
  public static final GoControlFlowProvider INSTANCE = new GoControlFlowProvider();
  /**
   * One shared instance is returned for every empty case, so callers must only read from it.
   */
  private static final ObjectIntMap<PsiElement> EMPTY_MAP = new ObjectIntHashMap<>();

  @Nullable
  @Override
  public ControlFlow getControlFlow(@NotNull PsiElement element) {
    PsiElement parent = PsiTreeUtil.getNonStrictParentOfType(element, GoFunctionOrMethodDeclaration.class, GoFunctionLit.class);
    // The result is cached on the enclosing function and wrapped by createStubIndexDependentResult
    // with that function as the dependency.
    return parent == null ? null : CachedValuesManager.getCachedValue(parent, () -> GoCacheUtilKt.createStubIndexDependentResult(parent.getProject(), buildControlFlow(parent), parent));
  }
  @Nullable
  @Override
  public String getAdditionalInfo(@NotNull Instruction instruction) {
    // No extra text is attached to any instruction.
    return null;
  }
  
  @NotNull
  ObjectIntMap<PsiElement> getPsiToControlFlowMapping(@NotNull PsiElement element) {
    PsiElement parent = PsiTreeUtil.getNonStrictParentOfType(element, GoFunctionOrMethodDeclaration.class, GoFunctionLit.class);
    // Builds on getControlFlow, so the flow is taken from its own cache rather than rebuilt.
    ObjectIntMap<PsiElement> map = parent == null
                                   ? EMPTY_MAP
                                   : CachedValuesManager.getCachedValue(parent, () -> 
                                     GoCacheUtilKt.createStubIndexDependentResult(parent.getProject(), buildMapping(getControlFlow(parent)), parent));
    return map;
  }

  @Nullable
  private static ControlFlow buildControlFlow(@NotNull PsiElement element) {
    // Returns null for any other element type.
    return element instanceof GoFunctionOrMethodDeclaration || element instanceof GoFunctionLit 
           ? new GoControlFlowBuilder().getControlFlow(element) : null;
  }
  
  @NotNull
  private static ObjectIntMap<PsiElement> buildMapping(@Nullable ControlFlow controlFlow) {
    if (controlFlow == null) return EMPTY_MAP;
    
    Instruction[] instructions = controlFlow.getInstructions();
    if (instructions.length == 0) return EMPTY_MAP;

    ObjectIntMap<PsiElement> mapping = new ObjectIntHashMap<>();
    for (Instruction instruction : instructions) {
      PsiElement element = instruction.getElement();
      // When several instructions share one element, the later put wins: instructions 3 and 7 on
      // element e leave e mapped to 7.
      if (element != null) mapping.put(element, instruction.num());
    }
    // A flow whose instructions all lack elements yields the shared empty map instead of a new
    // empty one.
    return mapping.isEmpty() ? EMPTY_MAP : mapping;
  }
}
