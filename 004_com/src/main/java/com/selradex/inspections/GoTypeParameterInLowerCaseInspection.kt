/*
 * Flags each generic type parameter whose name contains a lowercase letter. For every such
 * parameter, it offers a fix that uppercases the name. When the uppercased name already belongs to
 * a parameter in the same list, it offers a plain rename fix instead, so the rewrite cannot create
 * a clash. The companion helper collects all parameter names for that check and is public.
 */
package com.selradex.inspections

import com.selradex.inspections.core.GoInspectionBase
import com.selradex.inspections.core.GoProblemsHolder
import com.selradex.psi.GoTypeParamDefinition
import com.selradex.psi.GoTypeParameters
import com.selradex.psi.GoVisitor
import com.selradex.quickfix.GoRenameQuickFix
import com.selradex.quickfix.GoUppercaseTypeParameterQuickFix
import com.intellij.codeInspection.LocalInspectionToolSession
import com.intellij.codeInspection.LocalQuickFixOnPsiElement
import com.intellij.psi.PsiElementVisitor
import java.util.Locale

class GoTypeParameterInLowerCaseInspection : GoInspectionBase() {

  override fun buildVisitor(holder: GoProblemsHolder, session: LocalInspectionToolSession): PsiElementVisitor = object : GoVisitor() {

    override fun visitTypeParameters(o: GoTypeParameters) {
      super.visitTypeParameters(o)
      val typeParametersInLowerCase = o.findParameterInLowerCase()
      if (typeParametersInLowerCase.isEmpty()) return

      val typeParametersNamesList = getTypeParametersNamesList(o)
      typeParametersInLowerCase.forEach {
        // A parameter without a name is skipped and does not end the loop.
        val definitionName = it.name ?: return@forEach
        // Locale.ROOT keeps the result free of the default locale, so "i" becomes "I" even under a
        // Turkish locale.
        val upperCaseName = definitionName.uppercase(Locale.ROOT)
        // For the parameters [t, T], the name t uppercases to T, which is taken, so the rename fix
        // is chosen.
        val localQuickFix: LocalQuickFixOnPsiElement = if (!typeParametersNamesList.contains(upperCaseName))
          GoUppercaseTypeParameterQuickFix(it, definitionName) else GoRenameQuickFix(it)
        holder.registerProblem(it, message("go.inspection.type.parameter.declared.in.lower.case.message", definitionName), localQuickFix)
      }
    }

    private fun GoTypeParameters.findParameterInLowerCase(): List<GoTypeParamDefinition> {
      val typeParametersInLowerCase = mutableListOf<GoTypeParamDefinition>()
      typeParameterDeclarationList.forEach {
        it.typeParamDefinitionList.forEach { typeParam ->
          if (typeParam.name?.any { it.isLowerCase() } == true) typeParametersInLowerCase.add(typeParam)
        }
      }
      return typeParametersInLowerCase
    }
  }

  companion object {
    /**
     * A null declaration yields an empty list; unnamed parameters are left out, and duplicate
     * names are kept.
     */
    fun getTypeParametersNamesList(typeParametersDeclaration: GoTypeParameters?): List<String> {
      if (typeParametersDeclaration == null) return emptyList()
      val typeParameterNamesList = mutableListOf<String>()
      typeParametersDeclaration.typeParameterDeclarationList.forEach { goTypeParameterDeclaration ->
        goTypeParameterDeclaration.typeParamDefinitionList.forEach { goTypeParameterDefinition ->
          goTypeParameterDefinition.name?.let { typeParameterNamesList.add(it) }
        }
      }
      return typeParameterNamesList
    }
  }
}
