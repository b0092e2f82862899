/*
 * Wraps a named Go element as a navigation item whose name, presentation text, location string,
 * icon, file location and qualified name are all read once at construction. Later calls return
 * those stored values. Equality and hashing follow the wrapped element alone.
 */
package com.selradex.psi.impl

import com.selradex.psi.GoNamedElement
import com.intellij.codeInsight.navigation.fileLocation
import com.intellij.navigation.ItemPresentation
import com.intellij.navigation.PsiElementNavigationItem
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.util.TextWithIcon

class GoNavigationItem(val namedElement: GoNamedElement) : PsiElementNavigationItem {
  private val name: String? = namedElement.name

  override fun getName(): String? = name

  /**
   * The icon is fetched once with the argument false, and getIcon returns that same icon whatever
   * flag it is given.
   */
  private val presentation: ItemPresentation = object : ItemPresentation {
    private val originalPresentation = namedElement.presentation
    private val presentableText = originalPresentation?.presentableText
    private val locationString = originalPresentation?.locationString
    private val icon = originalPresentation?.getIcon(false)

    override fun getPresentableText() = presentableText
    override fun getLocationString() = locationString
    override fun getIcon(unused: Boolean) = icon
  }

  override fun getPresentation(): ItemPresentation? = presentation

  override fun getTargetElement(): PsiElement? = namedElement

  val fileLocation: TextWithIcon? = virtualFile?.let { fileLocation(project, it) }
  val qualifiedName = namedElement.qualifiedName

  /**
   * Items wrapping equal elements are equal, which agrees with hashCode delegating to the same
   * element.
   */
  override fun equals(other: Any?) = when {
    this === other -> true
    other !is GoNavigationItem -> false
    else -> namedElement == other.namedElement
  }

  override fun hashCode() = namedElement.hashCode()

  override fun toString() = namedElement.toString()

  private val project: Project
    get() = namedElement.project

  private val containingFile: PsiFile?
    get() = namedElement.containingFile

  private val virtualFile: VirtualFile?
    get() = containingFile?.virtualFile
}
