/*
 * Wraps a host navigation bar element as a fake PSI element so the platform can show and compare
 * it. The parent chain is fixed when create builds the view.
 */
package com.jetbrains.thinclient.navbar

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.impl.FakePsiElement
import com.jetbrains.codeWithMe.model.NavBarElementModel

/** An element of the host's navigation bar on the client; [parent] is the next element toward the root. */
internal class ThinClientNavBarView private constructor(
  private val myProject: Project,
  val model: NavBarElementModel,
  private val myParent: ThinClientNavBarView?,
) : FakePsiElement() {
  override fun getProject(): Project = myProject

  override fun getParent(): PsiElement? = myParent

  override fun getName(): String = model.text

  override fun isValid(): Boolean = !myProject.isDisposed

  /**
   * Views are equal when they share the project and the nodeId, whatever their text or parent.
   * hashCode uses the nodeId alone, which agrees with this.
   */
  override fun equals(other: Any?): Boolean =
    other is ThinClientNavBarView && other.myProject == myProject && other.model.nodeId == model.nodeId

  override fun hashCode(): Int = model.nodeId

  override fun toString(): String = "ThinClientNavBarView(${model.nodeId}, ${model.text})"

  companion object {
    fun create(project: Project, model: NavBarElementModel, parent: ThinClientNavBarView?): ThinClientNavBarView =
      ThinClientNavBarView(project, model, parent)
  }
}
