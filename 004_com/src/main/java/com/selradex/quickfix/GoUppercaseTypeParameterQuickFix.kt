/*
 * Offers a quick fix that renames a Go type parameter to the upper-case form of its name. The
 * definition given to the constructor is handed to the base class, which later supplies it as the
 * start element to invoke. Invoking the fix passes that element and the upper-cased name to
 * GoRefactoringUtil.renameInPsiTree. The preview is suppressed when the enclosing type parameter
 * list already holds a parameter with the upper-case name.
 */
package com.selradex.quickfix

import com.selradex.i18n.GoBundle
import com.selradex.inspections.GoTypeParameterInLowerCaseInspection
import com.selradex.psi.GoNamedElement
import com.selradex.psi.GoTypeParamDefinition
import com.selradex.psi.GoTypeParameters
import com.selradex.refactor.util.GoRefactoringUtil
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo
import com.intellij.codeInspection.LocalQuickFixOnPsiElement
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.util.PsiTreeUtil

class GoUppercaseTypeParameterQuickFix(
  parameter: GoTypeParamDefinition,
  private val parameterName: String,
) : LocalQuickFixOnPsiElement(parameter) {

  override fun getText() = GoBundle.message("go.fix.uppercase.type.parameter.text", parameterName)

  override fun getFamilyName() = getQuickFixName()

  override fun generatePreview(project: Project, previewDescriptor: ProblemDescriptor): IntentionPreviewInfo {
    val startElement = previewDescriptor.startElement
    // Because strict is false, the start element itself counts if it is a GoTypeParameters.
    val typeParametersDeclaration = PsiTreeUtil.getParentOfType(startElement, GoTypeParameters::class.java, false)
    val typeParameterNamesList = GoTypeParameterInLowerCaseInspection.getTypeParametersNamesList(typeParametersDeclaration)
    // Kotlin's uppercase() is locale-independent, so for parameterName "t" with "T" already in the
    // list the preview is empty rather than showing a clashing rename.
    if (typeParameterNamesList.contains(parameterName.uppercase())) {
      return IntentionPreviewInfo.EMPTY
    }
    return super.generatePreview(project, previewDescriptor)
  }

  /**
   * The cast relies on the start element being the GoTypeParamDefinition passed to the
   * constructor.
   */
  override fun invoke(project: Project,
                      psiFile: PsiFile,
                      startElement: PsiElement,
                      endElement: PsiElement) = GoRefactoringUtil.renameInPsiTree(startElement as GoNamedElement, parameterName.uppercase())

  companion object {
    fun getQuickFixName() = GoBundle.message("go.fix.uppercase.type.parameter.name")
  }
}
