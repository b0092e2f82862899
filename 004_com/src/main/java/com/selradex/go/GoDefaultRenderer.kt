/*
 * Builds popup entries for PSI elements from the symbol's text and container text, an icon
 * carrying visibility and read-status flags, and the file's background color when the element
 * belongs to a file with a virtual file.
 */
package com.selradex.go

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Iconable
import com.intellij.openapi.vfs.newvfs.VfsPresentationUtil
import com.intellij.platform.backend.presentation.TargetPresentation
import com.intellij.psi.PsiElement
import com.intellij.psi.presentation.java.SymbolPresentationUtil
import kotlin.jvm.JvmStatic

class GoDefaultRenderer private constructor(project: Project?) : GoPopupItemPresentationProvider(project) {
  companion object {
    /**
     * One shared instance serves every null context, so callers without an element never create a
     * new renderer.
     */
    private val NO_CONTEXT_RENDERER = GoDefaultRenderer(null)

    @JvmStatic
    fun fromContext(context: PsiElement?): GoDefaultRenderer =
      if (context == null) NO_CONTEXT_RENDERER else GoDefaultRenderer(context.project)
  }

  override fun getPresentation(element: PsiElement): TargetPresentation {
    // The project is taken from the element, not from the constructor, so the shared no-context
    // renderer can still look up colors.
    val project = element.project
    // This is null when the element has no containing file or the file has no virtual file; the
    // background color is then left unset.
    val file = element.containingFile?.virtualFile

    return TargetPresentation.builder(SymbolPresentationUtil.getSymbolPresentableText(element))
      .backgroundColor(file?.let { VfsPresentationUtil.getFileBackgroundColor(project, it) })
      .icon(element.getIcon(Iconable.ICON_FLAG_VISIBILITY or Iconable.ICON_FLAG_READ_STATUS))
      .containerText(SymbolPresentationUtil.getSymbolContainerText(element))
      .presentation()
  }
}
