/*
 * Builds the navigation bar from the host's data. The leaf comes from a request queued on the
 * frontend executor, followed by a blocking wait for the host. Parents are the chain kept in each
 * ThinClientNavBarView, and children are fetched from the host for each element. Any object that
 * is not a view gets no text and no parent.
 */
package com.jetbrains.thinclient.navbar

import com.intellij.ide.navigationToolbar.NavBarModelExtension
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.psi.PsiElement
import com.intellij.util.Processor
import com.jetbrains.codeWithMe.model.navigationBarModel
import com.jetbrains.rd.ide.model.ActionTimestampSetModel
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.protocolModel
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor

/** The navigation bar of the thin client: its elements come from the host. */
class ThinClientNavBarModelExtension : NavBarModelExtension {
  override fun getPresentableText(`object`: Any?): String? = (`object` as? ThinClientNavBarView)?.model?.text

  override fun getLeafElement(dataContext: DataContext): PsiElement? {
    val project = CommonDataKeys.PROJECT.getData(dataContext) ?: return null
    return getLeafElementImpl(project)
  }

  private fun getLeafElementImpl(project: com.intellij.openapi.project.Project): ThinClientNavBarView? {
    val session = project.frontendProjectSession
    val executor = FrontendAsyncRequestExecutor.getInstance(session.appSession)
    val request = ThinClientNavBarRequest()
    // The request is submitted first so that lastQueuedRequest names it. The timestamp built from
    // it ties the host's answer to the request.
    executor.submitRequest(request)
    val timestamp = ActionTimestampSetModel(executor.lastQueuedRequest)
    val navigationBarModel = session.protocolModel.navigationBarModel
    // runBlockingCancellable blocks the calling thread until the closure ends. Only the first part
    // of its pair result is kept.
    val (leaf, _) = runBlockingCancellable(
      ThinClientNavBarModelExtensionGetLeafElementImplClosure2(request, navigationBarModel, timestamp, session))
    return leaf
  }

  override fun getParent(psiElement: PsiElement): PsiElement? = (psiElement as? ThinClientNavBarView)?.parent

  override fun processChildren(`object`: Any?, rootElement: Any?, processor: Processor<Any>): Boolean {
    // Returning true for an object that is not a view lets the bar go on processing.
    val psiElement = `object` as? ThinClientNavBarView ?: return true
    val children = runBlockingCancellable(ThinClientNavBarModelExtensionProcessChildrenChildrenClosure(psiElement))
    // all stops at the first child the processor rejects and then returns false. Each child view
    // is created with psiElement as its parent.
    return children.all { processor.process(ThinClientNavBarView.create(psiElement.project, it, psiElement)) }
  }
}
