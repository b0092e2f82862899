package com.jetbrains.thinclient.navbar

import com.intellij.openapi.client.ClientProjectSession
import com.jetbrains.codeWithMe.model.NavigationBarModel
import com.jetbrains.rd.ide.model.ActionTimestampSetModel
import kotlinx.coroutines.CoroutineScope

/**
 * Tries to find nav bar leaf element.
 *
 * @param request Request to wait for before querying the backend.
 * @param timestamp Timestamp passed to the backend call.
 * @param session Project session.
 * Returns a pair of leaf element and a boolean that is true when the backend reported a negative root node id.
 */
internal class ThinClientNavBarModelExtensionGetLeafElementImplClosure2(
  private val request: ThinClientNavBarRequest,
  private val navigationBarModel: NavigationBarModel,
  private val timestamp: ActionTimestampSetModel,
  private val session: ClientProjectSession,
) : suspend (CoroutineScope) -> Pair<ThinClientNavBarView?, Boolean> {

  override suspend fun invoke(scope: CoroutineScope): Pair<ThinClientNavBarView?, Boolean> {
    request.await()

    val navBarElements = navigationBarModel.getNavBarElements.startSuspending(timestamp)
    val singleError = navBarElements.singleOrNull()
    if (singleError != null && singleError.nodeId < 0) {
      // a single element with a negative node id means no usable result
      return null to true
    }
    var nextElement: ThinClientNavBarView? = null
    navBarElements.indices.reversed().forEach { index ->
      // the last element has a null successor
      nextElement = ThinClientNavBarView.create(session.project, navBarElements[index], nextElement)
    }
    return nextElement to false
  }
}
