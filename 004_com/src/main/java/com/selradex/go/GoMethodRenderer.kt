/*
 * Builds popup rows for method targets. The row text is the element's type text, the icon
 * separates method specs from other elements, and the container text comes from the platform.
 * Instances are created only through fromContext, which decides whether the inherited sort puts
 * project elements first.
 */
package com.selradex.go

import com.selradex.GoIcons
import com.selradex.i18n.GoBundle
import com.selradex.psi.GoMethodSpec
import com.intellij.openapi.project.Project
import com.intellij.platform.backend.presentation.TargetPresentation
import com.intellij.psi.PsiElement
import com.intellij.psi.presentation.java.SymbolPresentationUtil
import javax.swing.Icon

class GoMethodRenderer private constructor(project: Project?) : GoPopupItemPresentationProvider(project) {

  override fun getPresentation(element: PsiElement): TargetPresentation {
    val typeText = GoMethodRenderingInfo.getTypeText(element)
    // A null type text falls back to a localized placeholder.
    val presentableText = typeText ?: GoBundle.message("go.empty.element.text")
    val icon = if (element is GoMethodSpec) GoIcons.INTERFACE else GoIcons.TYPE
    return TargetPresentation.builder(presentableText).icon(icon)
      .containerText(SymbolPresentationUtil.getSymbolContainerText(element))
      .presentation()
  }

  companion object {
    /**
     * This shared instance serves a null context; having no project, its comparators skip
     * project-first ordering.
     */
    private val NO_CONTEXT_RENDERER = GoMethodRenderer(null)

    @JvmStatic
    fun fromContext(context: PsiElement?): GoMethodRenderer = if (context == null) NO_CONTEXT_RENDERER else GoMethodRenderer(context.project)
  }
}
