package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.CustomComponentAction
import com.intellij.openapi.application.EDT
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.getService
import com.intellij.openapi.rd.util.setSuspendPreserveClientId
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.actions.DynamicActionsIdHolder
import com.jetbrains.rd.ide.model.ActionComponentRequest
import com.jetbrains.rd.ide.model.ActionsHostModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Serves a guest's actions: the components of the actions that show one are made here and sent as controls. */
class BackendAsyncActionHost(private val session: ClientAppSession) {
  fun bindWithModel(model: ActionsHostModel) {
    model.getComponent.setSuspendPreserveClientId(handler = BackendAsyncActionHostBindWithModelClosure5(this))
  }

  /** The control of the component of the action [request] names, kept in step with it while [lifetime] lasts. */
  suspend fun getComponent(lifetime: Lifetime, request: ActionComponentRequest): BeControl {
    val action = ActionManager.getInstance().getAction(request.actionId)
                 ?: session.getService(DynamicActionsIdHolder::class.java).getAction(request.actionId)
    require(action is CustomComponentAction) { "Action ${request.actionId} has no component of its own" }
    return withContext(Dispatchers.EDT) {
      val component = action.createCustomComponent(action.templatePresentation.clone(), request.place)
      component.toBeModel(TrackOptions(session), lifetime)
    }
  }
}
