package com.selradex.highlighting.legacyErrorInspections;

import com.selradex.inspections.core.GoInspectionProblemUtil;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoAnonymousFieldDefinition;
import com.selradex.psi.GoArrayOrSliceType;
import com.selradex.psi.GoFieldDeclaration;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoParType;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import com.intellij.util.containers.Stack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reports a named type that holds itself by value, which has no finite size ("type T struct { next T }", also through
 * other types, arrays and embedded interfaces; a pointer, slice, map, channel or function breaks the cycle).
 * Interfaces are checked by GoInterfaceTypeSpecChecker through {@link #checkHasRecursiveReference}.
 */
public class GoRecursiveTypeInspection extends GoVisitor {
  private final @NotNull GoProblemsHolder myHolder;

  public GoRecursiveTypeInspection(@NotNull GoProblemsHolder holder) {
    myHolder = holder;
  }

  @Override
  public void visitTypeSpec(@NotNull GoTypeSpec o) {
    if (!(o.getSpecType().getType() instanceof GoInterfaceType)) checkHasRecursiveReference(o, myHolder, o);
  }

  /** Reports the type spec where its type holds the type itself by value. */
  public static void checkHasRecursiveReference(@NotNull GoTypeSpec spec, @NotNull GoProblemsHolder holder, @Nullable PsiElement context) {
    GoType type = spec.getSpecType().getType();
    if (type == null) return;
    Ref<GoTypeSpec> found = new Ref<>();
    if (hasRecursiveReference(type, type, new Stack<>(), found, new HashSet<>(), context, false)) {
      holder.registerProblem(spec.getIdentifier(), GoInspectionProblemUtil.message("go.error.annotator.invalid.recursive.type", spec.getName()));
    }
  }

  /**
   * Whether the type holds the root type by value. With anyCycle, a cycle that does not pass through the root counts
   * too (the spec it closes on goes into the ref); without, such a cycle is left for its own types to report.
   * The stack holds the named types on the way, the set those already walked.
   */
  public static boolean hasRecursiveReference(@Nullable GoType type, @NotNull GoType root, @NotNull Stack<GoTypeSpec> path,
                                              @NotNull Ref<GoTypeSpec> cycle, @NotNull Set<GoTypeSpec> visited,
                                              @Nullable PsiElement context, boolean anyCycle) {
    if (type == null) return false;
    if (type instanceof GoParType par) return hasRecursiveReference(par.getType(), root, path, cycle, visited, context, anyCycle);
    if (type instanceof GoArrayOrSliceType array) {
      // asked of the type, not its tree: an instantiated "[]T" has none
      boolean isArray = array.isArray();
      return isArray && hasRecursiveReference(array.getType(), root, path, cycle, visited, context, anyCycle);
    }
    List<GoType> parts = new ArrayList<>();
    if (type instanceof GoStructType struct) {
      for (GoFieldDeclaration field : struct.getFieldDeclarationList()) {
        GoAnonymousFieldDefinition anonymous = field.getAnonymousFieldDefinition();
        parts.add(anonymous != null ? anonymous.getType() : field.getType());
      }
    }
    else if (type instanceof GoInterfaceType iface) {
      for (GoTypeReferenceExpression embedded : iface.getBaseTypesReferences()) {
        if (reaches(embedded, root, path, cycle, visited, context, anyCycle)) return true;
      }
    }
    else {
      GoTypeReferenceExpression reference = type.getTypeReferenceExpression();
      // a pointer, slice, map, channel or function type has no reference of its own (its parts do): it breaks the cycle
      if (reference != null) {
        return reaches(reference, root, path, cycle, visited, context, anyCycle);
      }
    }
    for (GoType part : parts) {
      if (hasRecursiveReference(part, root, path, cycle, visited, context, anyCycle)) return true;
    }
    return false;
  }

  private static boolean reaches(@NotNull GoTypeReferenceExpression reference, @NotNull GoType root, @NotNull Stack<GoTypeSpec> path,
                                 @NotNull Ref<GoTypeSpec> cycle, @NotNull Set<GoTypeSpec> visited,
                                 @Nullable PsiElement context, boolean anyCycle) {
    // a predeclared type ("type int32 int32" of the builtin package) names itself but holds nothing
    if (!(reference.resolve() instanceof GoTypeSpec spec) || GoPsiImplUtil.isBuiltinFile(spec.getContainingFile())) return false;
    GoType specType = spec.getSpecType().getType();
    if (specType == null) return false;
    if (specType == root || root.getParent() instanceof GoSpecType rootSpec && rootSpec.getParent() == spec) {
      cycle.set(spec);
      return true;
    }
    if (path.contains(spec)) {
      if (anyCycle) cycle.set(spec);
      return anyCycle;
    }
    if (!visited.add(spec)) return false;
    path.push(spec);
    try {
      return hasRecursiveReference(specType, root, path, cycle, visited, context, anyCycle);
    }
    finally {
      path.pop();
    }
  }
}
