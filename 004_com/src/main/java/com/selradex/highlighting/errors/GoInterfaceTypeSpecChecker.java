/*
 * Reports errors in Go interface declarations as a PSI visitor. It flags embedded type parameters,
 * blank method names, methods with their own type parameters, duplicate members, recursive
 * interface specs, and constraint interfaces used where only ordinary interfaces are allowed.
 * Before resolving types, each visit looks up a substitution context, so types inside generic code
 * are judged with the substitutions that apply there. At file level, when the SDK reports
 * anonymous interface cycles, every non-anonymous interface in the file is searched for anonymous
 * interfaces that embed their way back to the enclosing spec. All findings go to the shared holder
 * as error annotations.
 */
package com.selradex.highlighting.errors;

import com.selradex.highlighting.GoAnnotationHolder;
import com.selradex.highlighting.GoAnnotationHolderAdapter;
import com.selradex.highlighting.legacyErrorInspections.GoDuplicateInspection;
import com.selradex.highlighting.legacyErrorInspections.GoRecursiveTypeInspection;
import com.selradex.highlighting.legacyErrorInspections.GoTypeCheckingUtil;
import com.selradex.inspections.GoDuplicatesSearch;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoInspectionMessageWithI18n;
import com.selradex.psi.GoConstraintTerm;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoIndexOrSliceExpr;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoResolvable;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeParamDefinition;
import com.selradex.psi.GoTypeParameters;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.GoReferenceBase;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.psi.impl.generics.GoGenericsUtilKt;
import com.selradex.psi.impl.generics.GoTypeSet;
import com.selradex.psi.impl.generics.GoTypeSetKt;
import com.selradex.quickfix.GoDeleteQuickFix;
import com.selradex.sdk.GoSdkService;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

import kotlin.sequences.SequencesKt;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Checks interface type specification.
 */
public class GoInterfaceTypeSpecChecker extends GoSpecCheckerBase {
  /**
   * Maximum number of constraint terms spelled out in the error message; joinShortened shortens
   * the rest of the list.
   */
  private static final int CONSTRAINT_ELEMENT_DISPLAY_LIMIT = 3;

  public GoInterfaceTypeSpecChecker(@NotNull GoAnnotationHolder holder) {
    super(holder);
  }

  @Override
  public void visitGoFile(@NotNull GoFile file) {
    // The cycle scan runs once per file, and only when the SDK says it reports anonymous interface
    // cycles; otherwise no interface in the file gets this check.
    if (GoSdkService.getInstance(file.getProject()).getSdk(null).reportsAnonymousInterfaceCycles()) {
      Collection<GoInterfaceType> interfaces = PsiTreeUtil.collectElementsOfType(file, GoInterfaceType.class);
      for (GoInterfaceType anInterface : interfaces) {
        checkCyclicReferences(anInterface);
      }
    }
  }

  @Override
  public void visitInterfaceType(@NotNull GoInterfaceType o) {
    checkMethods(o);

    // The substitution context is resolved once here and shared by the duplicate search and the
    // constraint check, so both see the same generic substitutions.
    PsiElement context = GoReferenceBase.getSubstitutionContextOrSelf(o);
    GoDuplicateInspection.processDuplicates(o, new GoDuplicatesSearch.InterfaceScopeSearch(), new GoAnnotationHolderAdapter(myHolder), context);

    // An interface written directly as a spec type, method spec, type-parameter declaration or
    // constraint term may be a constraint. Anywhere else, such as a parameter's type, it is
    // reported if its type set is not basic.
    if (!isTypeConstraintAllowedHere(o, context)) {
      checkIsNotConstraint(o, o, context);
    }
  }

  /**
   * A method spec with a type reference is an embedded type, so it is only checked for resolving
   * to a type parameter. Every other spec is a real method, checked for a blank name and for type
   * parameters of its own.
   */
  private void checkMethods(@NotNull GoInterfaceType o) {
    for (GoMethodSpec m : o.getMethodSpecList()) {
      GoTypeReferenceExpression typeReference = m.getTypeReferenceExpression();
      if (typeReference != null) {
        if (typeReference.resolve() instanceof GoTypeParamDefinition) {
          GoInspectionMessage message =
              GoInspectionMessageWithI18n.message("go.error.annotator.cannot.embed.type.parameter");
          myHolder.newErrorAnnotation(typeReference, message).create();
        }
      } else {
        if (m.isBlank()) {
          GoInspectionMessage message =
              GoInspectionMessageWithI18n.message("go.error.annotator.method.name.in.interface.cannot.be.blank");
          // The blank-name error is placed on the identifier, which must be present once isBlank()
          // is true; requireNonNull fails fast otherwise.
          myHolder.newErrorAnnotation(Objects.requireNonNull(m.getIdentifier()), message).create();
        }
        GoSignature signature = m.getSignature();
        GoTypeParameters typeParameters = signature != null ? signature.getTypeParameters() : null;
        if (typeParameters != null) {
          GoInspectionMessage message =
              GoInspectionMessageWithI18n.message("go.error.annotator.interface.method.must.have.no.type.parameters");
          // The delete quick fix targets exactly the type-parameter list, leaving the rest of the
          // signature untouched.
          withQuickFix(myHolder.newErrorAnnotation(typeParameters, message), GoDeleteQuickFix.Fixes.DELETE_TYPE_PARAMETERS_FIX,
                       typeParameters, message).create();
        }
      }
    }
  }

  @Override
  public void visitTypeSpec(@NotNull GoTypeSpec interfaceTypeSpec) {
    // Only specs whose declared type is an interface go to the recursive-reference check;
    // getSpecType() is relied on to be non-null.
    GoType type = interfaceTypeSpec.getSpecType().getType();
    if (type instanceof GoInterfaceType) {
      PsiElement context = GoReferenceBase.getSubstitutionContextOrSelf(interfaceTypeSpec);
      GoRecursiveTypeInspection.checkHasRecursiveReference(interfaceTypeSpec, new GoAnnotationHolderAdapter(myHolder), context);
    }
  }

  @Override
  public void visitTypeReferenceExpression(@NotNull GoTypeReferenceExpression ref) {
    // The superclass visit runs first, so its checks still apply before the constraint check is
    // added.
    super.visitTypeReferenceExpression(ref);

    PsiElement context = GoReferenceBase.getSubstitutionContextOrSelf(ref);
    checkIsNotConstraint(ref, context);
  }

  @Override
  public void visitIndexOrSliceExpr(@NotNull GoIndexOrSliceExpr o) {
    super.visitIndexOrSliceExpr(o);

    PsiElement typeArgument = GoPsiUtil.getTypeArgument(o);
    // Only a type argument in an index expression such as F[T] that is a plain reference
    // expression is checked; other type-argument forms are skipped.
    if (typeArgument instanceof GoReferenceExpression ref) {
      PsiElement context = GoReferenceBase.getSubstitutionContextOrSelf(ref);
      checkIsNotConstraint(ref, context);
    }
  }

  /**
   * Resolves the reference and, when it names a type spec, checks that spec's underlying type
   * under the given context. References inside a method spec, and references whose parent type may
   * legally be a constraint, are skipped. References that resolve to anything else, or that have
   * no underlying type, are also left alone.
   */
  private void checkIsNotConstraint(@NotNull GoResolvable ref, @NotNull PsiElement context) {
    PsiElement parent = ref.getParent();
    if (parent instanceof GoMethodSpec || (parent instanceof GoType && isTypeConstraintAllowedHere((GoType)parent, context))) return;

    PsiElement type = ref.resolve();
    if (type instanceof GoTypeSpec) {
      ResolveState state = GoPsiImplUtil.createContextOnElement(context);
      GoType underlyingType = ((GoTypeSpec)type).getGoUnderlyingType(state);
      if (underlyingType != null) {
        checkIsNotConstraint(ref, underlyingType, context);
      }
    }
  }

  /**
   * The error is placed on elementToReport, which may be the reference rather than the interface
   * type itself, while the message is built from the underlying type.
   */
  private void checkIsNotConstraint(@NotNull PsiElement elementToReport, @NotNull GoType underlyingType, @NotNull PsiElement context) {
    if (isConstraint(underlyingType, context)) {
      myHolder.newErrorAnnotation(elementToReport, getConstraintUsedAsNormalInterfaceErrorMessage(underlyingType, context)).create();
    }
  }

  /**
   * True when the type's parent is a spec type, method spec, type-parameter declaration or
   * constraint term, or when the type is itself a type parameter in the context.
   */
  private static boolean isTypeConstraintAllowedHere(@NotNull GoType type, PsiElement context) {
    PsiElement parent = type.getParent();
    return parent instanceof GoSpecType ||
           parent instanceof GoMethodSpec ||
           parent instanceof com.selradex.psi.GoTypeParameterDeclaration ||
           parent instanceof GoConstraintTerm ||
           GoTypeUtil.isTypeParameter(type, context);
  }

  private void checkCyclicReferences(@NotNull GoInterfaceType anInterface) {
    // Only non-anonymous interfaces start a scan; anonymous ones are found below as children of
    // the spec.
    if (anInterface.isAnonymous()) return;

    GoSpecType interfaceSpecType = anInterface.getSpecType();
    if (interfaceSpecType == null) return;

    // Walks every element under the named spec; each anonymous interface met along the way is
    // checked against that spec.
    for (PsiElement child : SequencesKt.asIterable(GoGenericsUtilKt.traverseSafe(interfaceSpecType))) {
      if (child instanceof GoInterfaceType childInterface && childInterface.isAnonymous()) {
        checkReferencedInType(interfaceSpecType, childInterface);
      }
    }
  }

  private void checkReferencedInType(@NotNull GoSpecType interfaceSpecType, @Nullable GoType otherType) {
    if (otherType == null) return;
    checkReferencedInType(interfaceSpecType, otherType, otherType);
  }

  private boolean checkReferencedInType(@NotNull GoSpecType interfaceSpecType, @Nullable GoType otherType,
                                        @NotNull GoType anonymousInterface) {
    if (otherType == null) return false;
    otherType = GoTypeUtil.unwrapAlias(otherType, interfaceSpecType);

    if (otherType instanceof GoSpecType specType) {
      otherType = specType.getType();
    }

    if (otherType instanceof GoInterfaceType otherInterfaceType) {
      List<GoTypeReferenceExpression> baseTypesReferences = otherInterfaceType.getBaseTypesReferences();

      for (GoTypeReferenceExpression baseTypeReference : baseTypesReferences) {
        PsiElement resolve = baseTypeReference.resolve();
        if (resolve instanceof GoTypeSpec baseTypeSpec) {
          GoSpecType baseSpecType = baseTypeSpec.getSpecType();
          // A base type whose spec equals the starting spec closes the cycle, and the error goes
          // on the anonymous interface where the search began.
          if (GoTypeUtil.equalTypes(interfaceSpecType, baseSpecType, interfaceSpecType, true)) {
            myHolder.newErrorAnnotation(anonymousInterface, GoInspectionMessageWithI18n.message("go.error.annotator.anonymous.interface.cycle")).create();
            return true;
          }

          // The guard, keyed by the starting spec and the base spec, stops endless descent when
          // base interfaces embed each other. A blocked call returns null, which the check below
          // treats as not found.
          Boolean found = RecursionManager.doPreventingRecursion(Pair.create(interfaceSpecType, baseSpecType), false, () -> {
            GoType baseType = baseSpecType.getType();
            if (baseType != null) {
              return checkReferencedInType(interfaceSpecType, baseType, anonymousInterface);
            }
            return false;
          });
          // Boolean.TRUE.equals treats a null result from the recursion guard as false.
          if (Boolean.TRUE.equals(found)) return true;
        }
      }
    }
    return false;
  }

  /**
   * Picks the message from the computed type set. The comparable set gets its own message. A term
   * set lists its terms' source elements with their total count, shortened after three terms. An
   * empty term list or any other kind of set gets the generic message.
   */
  private static @NotNull GoInspectionMessageWithI18n getConstraintUsedAsNormalInterfaceErrorMessage(@NotNull GoType type,
                                                                                                     @NotNull PsiElement context) {
    GoTypeSet typeSet = GoTypeSetKt.computeTypeSet(type, GoPsiImplUtil.createContextOnElement(context));
    if (typeSet == GoTypeSet.Comparable.INSTANCE) {
      return GoInspectionMessageWithI18n.message("go.error.annotator.comparable.outside.of.type.parameter");
    }
    else if (typeSet instanceof GoTypeSet.Terms) {
      GoTypeSet.Terms terms = (GoTypeSet.Terms)typeSet;
      List<? extends PsiElement> constraintElements = StreamEx.of(terms.getTerms())
        .map(term -> term.getOriginalElement())
        .toImmutableList();
      return constraintElements.isEmpty()
             ? GoInspectionMessageWithI18n.message("go.error.annotator.constraint.outside.of.type.parameter")
             : GoInspectionMessageWithI18n.message("go.error.annotator.constraint.elements.outside.of.type.parameter",
                       constraintElements.size(),
                       GoTypeCheckingUtil.joinShortened(constraintElements, GoSpecCheckerBase::code, ", ", CONSTRAINT_ELEMENT_DISPLAY_LIMIT));
    }
    else {
      return GoInspectionMessageWithI18n.message("go.error.annotator.constraint.outside.of.type.parameter");
    }
  }

  private static boolean isConstraint(@NotNull GoType type, @Nullable PsiElement context) {
    // A type counts as a constraint when any interface reached from it depth-first is not basic in
    // the given context.
    return GoTypeUtil.findFirstMatchedInterfaceDfs(type, it -> !GoTypeUtil.isBasicInterface(it, context)) != null;
  }
}
