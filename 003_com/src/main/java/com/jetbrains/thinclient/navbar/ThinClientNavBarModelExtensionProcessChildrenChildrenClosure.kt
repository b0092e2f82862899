/*
 * Wraps a single backend query as a suspending function object: when invoked, it goes from the
 * element's project to the frontend session, then to the protocol's navigation bar model, and
 * suspends until the backend returns the children.
 */
package com.jetbrains.thinclient.navbar

import com.jetbrains.codeWithMe.model.NavBarElementModel
import com.jetbrains.codeWithMe.model.navigationBarModel
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.protocolModel
import kotlinx.coroutines.CoroutineScope

/**
 * Fetches element's children from the backend.
 *
 * @param psiElement Element to fetch children for.
 * Returns the children elements.
 */
internal class ThinClientNavBarModelExtensionProcessChildrenChildrenClosure(
  private val psiElement: ThinClientNavBarView,
) : suspend (CoroutineScope) -> List<NavBarElementModel> {

  override suspend fun invoke(scope: CoroutineScope): List<NavBarElementModel> {
    val session = psiElement.project.frontendProjectSession
    val protocol = session.protocolModel
    val navigationBarModel = protocol.navigationBarModel
    // The backend identifies the parent by the node id held in the element's model, not by the
    // view object itself.
    return navigationBarModel.getChildren.startSuspending(psiElement.model.nodeId)
  }
}
