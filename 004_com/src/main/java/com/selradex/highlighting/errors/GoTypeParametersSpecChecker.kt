/*
 * Reports errors for Go generics syntax in the editor. Type arguments, constraint elements outside
 * a type parameter declaration, type parameter lists and index expressions that yield a type
 * argument all go through one shared version check. That check adds an error with an SDK-settings
 * or go-version fix when generics are unavailable. Type parameter lists get further checks only if
 * that check passes: they are rejected on methods and function literals, must be non-empty on
 * function declarations, and each declaration needs a constraint or a type.
 */
package com.selradex.highlighting.errors

import com.selradex.highlighting.GoAnnotationHolder
import com.selradex.i18n.GoBundle
import com.selradex.inspections.core.GoInspectionMessageWithI18n
import com.selradex.psi.GoConstraintElem
import com.selradex.psi.GoFunctionDeclaration
import com.selradex.psi.GoFunctionLit
import com.selradex.psi.GoIndexOrSliceExpr
import com.selradex.psi.GoMethodDeclaration
import com.selradex.psi.GoSignature
import com.selradex.psi.GoTypeArguments
import com.selradex.psi.GoTypeParameterDeclaration
import com.selradex.psi.GoTypeParameters
import com.selradex.psi.impl.GoPsiUtil
import com.selradex.quickfix.GoDeleteQuickFix
import com.selradex.quickfix.GoDeleteRangeQuickFix
import com.selradex.quickfix.GoShowSdkConfigurableFix
import com.selradex.sdk.GoSdkUtil
import com.selradex.sdk.GoSdkVersion
import com.selradex.vgo.mod.quickfix.VgoAddOrUpdateGoVersionFix
import com.intellij.psi.PsiElement

class GoTypeParametersSpecChecker(holder: GoAnnotationHolder) : GoSpecCheckerBase(holder) {

  override fun visitTypeArguments(o: GoTypeArguments) {
    // Type arguments get only the version check; its annotation is the whole effect.
    if (!checkTypeParametersEnabled(o)) return
  }

  override fun visitConstraintElem(o: GoConstraintElem) {
    // Constraint elements that sit directly in a type parameter declaration are skipped here;
    // every other one gets the version check.
    if (o.parent !is GoTypeParameterDeclaration) {
      checkTypeParametersEnabled(o)
    }
  }

  override fun visitTypeParameters(o: GoTypeParameters) {
    if (!checkTypeParametersEnabled(o)) return
    // Type parameters sit in a signature whose parent is the declaring function, method or
    // literal; any other parent gives null and no branch of the when matches.
    val parent = (o.parent as? GoSignature)?.parent
    when (parent) {
      is GoMethodDeclaration -> {
        myHolder.newErrorAnnotation(
          o, GoInspectionMessageWithI18n.message("go.error.annotator.method.cannot.have.type.parameters")
        ).withFix(GoDeleteRangeQuickFix(o, o, GoBundle.message("go.fix.delete.name", GoBundle.message("go.terms.type.parameters")))).create()
        // Returning here keeps missing-constraint errors from piling onto a list that must be
        // deleted anyway.
        return
      }
      is GoFunctionLit -> {
        val message = GoInspectionMessageWithI18n.message("go.error.annotator.func.literal.cannot.have.type.parameters")
        GoSpecCheckerBase.withQuickFix(
          myHolder.newErrorAnnotation(o, message), GoDeleteQuickFix.Fixes.DELETE_TYPE_PARAMETERS_FIX, o, message
        ).create()
        return
      }
      is GoFunctionDeclaration -> {
        // For example `func f[]()` has a type parameter list with no declarations.
        if (o.typeParameterDeclarationList.isEmpty()) {
          val message = GoInspectionMessageWithI18n.message("go.error.annotator.list.of.type.parameters.must.not.be.empty")
          GoSpecCheckerBase.withQuickFix(
            myHolder.newErrorAnnotation(o, message), GoDeleteQuickFix.Fixes.DELETE_TYPE_PARAMETERS_FIX, o, message
          ).create()
        }
      }
    }
    for (typeParamDecl in o.typeParameterDeclarationList) {
      // For example `[T]` with neither a constraint element nor a type gets this error.
      if ( typeParamDecl.constraintElem == null && typeParamDecl.type == null ) {
        myHolder.newErrorAnnotation(
          typeParamDecl, GoInspectionMessageWithI18n.message("go.error.annotator.type.constraint.is.missing")
        ).create()
      }
    }
  }

  override fun visitIndexOrSliceExpr(o: GoIndexOrSliceExpr) {
    val index = GoPsiUtil.getTypeArgument(o) ?: return
    checkTypeParametersEnabled(index)
  }

  // Reports the element when the SDK or the module's Go version lacks generics support.
  private fun checkTypeParametersEnabled(element: PsiElement) : Boolean {
    val supported = GoSdkUtil.featureSupported(element, false) { sdk -> sdk.supportsGenerics() }
    when (supported) {
      // NO gets a fix that opens the SDK settings.
      GoSdkUtil.FeatureSupported.NO -> {
        val message = GoInspectionMessageWithI18n.message("go.error.annotator.type.parameters.are.not.supported")
        GoSpecCheckerBase.withQuickFix(
          myHolder.newErrorAnnotation(element, message), GoShowSdkConfigurableFix(), element, message
        ).create()
        return false
      }
      // NEED_VERSION_UPDATE gets a fix that adds or raises the module's go version to 1.18.
      GoSdkUtil.FeatureSupported.NEED_VERSION_UPDATE -> {
        myHolder.newErrorAnnotation(
          element, GoInspectionMessageWithI18n.message("go.error.annotator.type.parameters.are.not.supported")
        ).withFix(VgoAddOrUpdateGoVersionFix(GoSdkVersion.GO_1_18)).create()
        return false
      }
      else -> return true
    }
  }
}
