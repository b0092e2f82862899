/*
 * A suspending function object: it finds the group's action in the id map and pairs the group's id
 * with the model of the presentation the update session reports for that action.
 */
package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.impl.SuspendingUpdateSession
import com.jetbrains.rd.actions.toModel
import com.jetbrains.rd.ide.model.ActionIdAndPresentationModel
import com.jetbrains.rd.ide.model.GroupIdAndChildrenModel
import kotlinx.coroutines.CoroutineScope

/** Computes the presentation of the group [group], which the update session had not kept. */
internal class BackendAsyncActionUpdateHostDumpUpdateSessionCachesClosure3x2x1(
  private val idAndActionMap: Map<String, AnAction>,
  private val group: GroupIdAndChildrenModel,
  private val updateSession: SuspendingUpdateSession,
) : suspend (CoroutineScope) -> ActionIdAndPresentationModel {
  override suspend fun invoke(scope: CoroutineScope): ActionIdAndPresentationModel {
    // getValue throws when the id is absent, so the map must hold the group.
    val action = idAndActionMap.getValue(group.id)
    return ActionIdAndPresentationModel(group.id, toModel(updateSession.presentation(action), action))
  }
}
