/*
 * Checks each term of a Go type constraint, using the term's substitution context for resolution.
 * Terms marked with a tilde go to checkApproximationConstraint. That check rejects interfaces and
 * type parameters, and requires a named type to be identical to its own underlying type. Terms
 * without a tilde that resolve to a type parameter are rejected, with a message chosen by where
 * the term appears. Terms in a union of more than one term are rejected when their underlying type
 * is an interface with methods, or an interface that embeds the builtin comparable.
 */
package com.selradex.highlighting.errors;

import com.selradex.highlighting.GoAnnotationHolder;
import com.selradex.inspections.core.GoInspectionMessageWithI18n;
import com.selradex.psi.GoCompositeType;
import com.selradex.psi.GoConstraintElem;
import com.selradex.psi.GoConstraintTerm;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeParamDefinition;
import com.selradex.psi.GoTypeParameterDeclaration;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoReferenceBase;
import com.selradex.psi.impl.GoTypeUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoConstraintTermSpecChecker extends GoSpecCheckerBase {
  public GoConstraintTermSpecChecker(@NotNull GoAnnotationHolder holder) {
    super(holder);
  }
  
  @Override
  public void visitConstraintTerm(@NotNull GoConstraintTerm o) {
    super.visitConstraintTerm(o);
    PsiElement context = GoReferenceBase.getSubstitutionContextOrSelf(o);
    if (o.hasTilde()) {
      checkApproximationConstraint(o, context);
    }
    else {
      GoType type = o.getType();
      // The reference is null for literal types such as []int, and then there is nothing to
      // resolve.
      GoTypeReferenceExpression typeRef = type.getTypeReferenceExpression();
      PsiElement resolve = typeRef != null ? typeRef.resolve() : null;
      if (resolve instanceof GoTypeParamDefinition) {
        // A term whose grandparent is a type parameter declaration is being used as a parameter's
        // constraint; anywhere else it is being embedded.
        if (isConstraintInTypeParametersDeclaration(o)) {
          myHolder.newErrorAnnotation(typeRef,
                                      GoInspectionMessageWithI18n.message("go.error.annotator.cannot.use.type.parameter.as.constraint"))
            .create();
        }
        else {
          myHolder.newErrorAnnotation(typeRef,
                                      GoInspectionMessageWithI18n.message("go.error.annotator.cannot.embed.type.parameter"))
            .create();
        }
        // Returning here keeps the union checks from adding a second error to the same term.
        return;
      }
      if (isTermInUnion(o)) {
        // The underlying type is used so that a named interface is judged by its definition and
        // not by its name.
        GoType typeToCheck = GoPsiImplUtil.getUnderlyingType(type, context);
        // The name is highlighted when there is one; otherwise the whole type expression is
        // highlighted.
        PsiElement errorElement = typeRef != null ? typeRef : type;
        if (isInterfaceWithMethods(typeToCheck)) {
          myHolder.newErrorAnnotation(errorElement,
                                      GoInspectionMessageWithI18n.message("go.error.annotator.cannot.use.interface.with.methods.in.union"))
            .create();
        }
        else if (isInterfaceWithEmbeddedComparable(typeToCheck, context)) {
          // The builtin comparable written directly in a union, as in int | comparable, gets its
          // own message. A named interface that embeds comparable gets a message that includes its
          // name.
          if (GoPsiImplUtil.builtin(typeToCheck)) {
            myHolder.newErrorAnnotation(type,
                                        GoInspectionMessageWithI18n.message("go.error.annotator.cannot.use.comparable.in.union"))
              .create();
          }
          else {
            myHolder.newErrorAnnotation(type,
                                        GoInspectionMessageWithI18n.message(
                                          "go.error.annotator.cannot.use.type.embedding.comparable.in.union", errorElement.getText()))
              .create();
          }
        }
      }
    }
  }

  /**
   * The parent is the constraint element, so the grandparent shows whether the term belongs to a
   * type parameter list.
   */
  private static boolean isConstraintInTypeParametersDeclaration(@NotNull GoConstraintTerm o) {
    return o.getParent() != null && o.getParent().getParent() instanceof GoTypeParameterDeclaration;
  }

  private void checkApproximationConstraint(@NotNull GoConstraintTerm o, @NotNull PsiElement context) {
    // Parentheses are removed first, so a parenthesised interface is still recognised as an
    // interface.
    GoType type = GoPsiImplUtil.unwrapGoParType(o.getType());
    if (type instanceof GoInterfaceType) {
      myHolder.newErrorAnnotation(type, GoInspectionMessageWithI18n.message("go.error.annotator.constraint.term.on.interface", type.getText()))
        .create();
      return;
    }
    // Composite literal types such as ~[]int are accepted without further checks.
    if (type instanceof GoCompositeType) return;

    PsiElement resolve = type.resolve(context);
    if (resolve instanceof GoTypeParamDefinition) {
      myHolder.newErrorAnnotation(type,
                                  GoInspectionMessageWithI18n.message("go.error.annotator.cannot.embed.type.parameter"))
        .create();
      return;
    }

    // Terms that resolve to anything other than a type spec, or that do not resolve at all, pass
    // without further checks.
    GoTypeSpec resolveTypeSpec = ObjectUtils.tryCast(resolve, GoTypeSpec.class);
    if (resolveTypeSpec != null) {
      ResolveState state = GoPsiImplUtil.createContextOnElement(context);
      GoType underlyingType = resolveTypeSpec.getGoUnderlyingType(state);
      // Accepted only when the underlying type is not an interface and is identical to the term's
      // type. With type MyInt int, the term ~MyInt has underlying type int, which differs from
      // MyInt, so it falls through to the error below.
      if (!(underlyingType instanceof GoInterfaceType) && GoTypeUtil.identical(type, underlyingType, true, context)) return;

      // A named interface after a tilde gets the same message as an inline interface literal.
      if (underlyingType instanceof GoInterfaceType) {
        myHolder.newErrorAnnotation(type, GoInspectionMessageWithI18n.message("go.error.annotator.constraint.term.on.interface", type
                                      .getText()))
          .create();
      }
      else {
        myHolder.newErrorAnnotation(type,
                                    GoInspectionMessageWithI18n.message("go.error.annotator.constraint.term.underlying.type.is.not.self",
                                                         type.getText()))
          .create();
      }
    }
  }

  private static boolean isInterfaceWithMethods(@Nullable GoType type) {
    // Interfaces whose methods list is empty pass this test.
    return type instanceof GoInterfaceType && !((GoInterfaceType)type).getMethods().isEmpty();
  }

  /**
   * A constraint element with a single term is not a union, so the union restrictions apply only
   * when it holds two or more terms.
   */
  private static boolean isTermInUnion(@NotNull GoConstraintTerm o) {
    GoConstraintElem constraintElem = PsiTreeUtil.getStubOrPsiParentOfType(o, GoConstraintElem.class);
    return constraintElem != null && constraintElem.getConstraintTermList().size() > 1;
  }

  @Contract("null, _ -> false")
  private static boolean isInterfaceWithEmbeddedComparable(@Nullable GoType type, @NotNull PsiElement context) {
    // Searches the interface and the interfaces it embeds depth-first for the builtin comparable;
    // a null type yields false, as the contract states.
    return GoTypeUtil.findFirstMatchedInterfaceDfs(type, iface -> GoTypeUtil.isBuiltinComparable(iface, context)) != null;
  }
}
