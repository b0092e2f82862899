/*
 * Checks embedded (anonymous) fields of struct types against Go's rules for embedding.
 * visitStructType hands each embedded field to checkEmbeddedType together with a substitution
 * context, so generic code is checked after type arguments are applied. checkEmbeddedType rejects,
 * in order, a type that is not a type name, a type parameter or a pointer to one, a type whose
 * underlying type is a pointer, and a pointer to an interface. Errors go to the shared holder,
 * some with quick fixes.
 */
package com.selradex.highlighting.errors;

import com.selradex.highlighting.GoAnnotationHolder;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.psi.GoAnonymousFieldDefinition;
import com.selradex.psi.GoFieldDeclaration;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeParamDefinition;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.impl.GoReferenceBase;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.quickfix.GoCreateWrapperTypeQuickFix;
import com.selradex.quickfix.GoDeletePointerQuickFix;
import com.intellij.lang.annotation.AnnotationBuilder;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.selradex.inspections.core.GoInspectionMessageWithI18n.message;

public class GoStructTypeSpecChecker extends GoSpecCheckerBase {

  public GoStructTypeSpecChecker(@NotNull GoAnnotationHolder holder) { super(holder); }

  @Override
  public void visitStructType(@NotNull GoStructType structType) {
    for (GoFieldDeclaration declaration : structType.getFieldDeclarationList()) {
      GoAnonymousFieldDefinition anonymousFieldDefinition = declaration.getAnonymousFieldDefinition();
      // Fields with explicit names are skipped because the rules apply only to embedded fields.
      if (anonymousFieldDefinition == null) continue;

      PsiElement context = GoReferenceBase.getSubstitutionContextOrSelf(anonymousFieldDefinition);
      checkEmbeddedType(anonymousFieldDefinition, context);
    }
  }

  private void checkEmbeddedType(@NotNull GoAnonymousFieldDefinition fieldDef, @NotNull PsiElement context) {
    GoTypeReferenceExpression reference = fieldDef.getTypeReferenceExpression();
    // A missing type reference means the embedded type is a type literal such as []int rather than
    // a name.
    if (reference == null) {
      GoType rawType = fieldDef.getRawType();
      String rawTypeText = rawType.getPresentationText();
      GoInspectionMessage message = message("go.error.annotator.invalid.embedded.type", rawTypeText);
      AnnotationBuilder error = myHolder.newErrorAnnotation(fieldDef, message);
      // The wrapper-type quick fix is added only outside batch mode.
      if (!myHolder.getOriginalHolder().isBatchMode()) {
        error = error.withFix(new GoCreateWrapperTypeQuickFix(rawType));
      }
      error.create();
      return;
    }

    PsiElement resolve = reference.resolve();
    if (resolve instanceof GoTypeParamDefinition) {
      GoType type = fieldDef.getType();
      // A pointer to a type parameter and a bare type parameter get separate messages; both
      // annotate the declared type.
      GoInspectionMessage message = type instanceof GoPointerType
                                    ? message("go.error.annotator.embedded.type.cannot.be.a.pointer.to.a.type.parameter")
                                    : message("go.error.annotator.embedded.type.cannot.be.a.type.parameter");
      myHolder.newErrorAnnotation(type, message).create();
      return;
    }

    GoType type = getTypeUnwrappingAlias(fieldDef, context);
    boolean pointerToType = type instanceof GoPointerType;
    GoType underlyingType = pointerToType ? ((GoPointerType)type).getType() : type;
    underlyingType = underlyingType != null ? underlyingType.getUnderlyingType(context) : null;

    if (underlyingType instanceof GoPointerType) {
      // Both pointer errors annotate the declared type and offer the delete-pointer fix.
      GoType problemElement = fieldDef.getType();
      GoInspectionMessage message = message("go.error.annotator.embedded.type.cannot.be.a.pointer");
      AnnotationBuilder builder =
        withQuickFix(myHolder.newErrorAnnotation(problemElement, message), new GoDeletePointerQuickFix(), problemElement, message);
      builder.create();
    }
    else if (pointerToType && underlyingType instanceof GoInterfaceType) {
      GoType problemElement = fieldDef.getType();
      GoInspectionMessage message = message("go.error.annotator.embedded.type.cannot.be.a.pointer.to.interface");
      AnnotationBuilder builder =
        withQuickFix(myHolder.newErrorAnnotation(problemElement, message), new GoDeletePointerQuickFix(), problemElement, message);
      builder.create();
    }
  }

  @Nullable
  private static GoType getTypeUnwrappingAlias(@NotNull GoAnonymousFieldDefinition fieldDef, @NotNull PsiElement context) {
    GoType type = fieldDef.getType();
    return type instanceof GoPointerType ? type : GoTypeUtil.unwrapAliasIfNamed(type, context);
  }
}
