package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.EmptyAction
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.getService
import com.jetbrains.rd.actions.DynamicActionsIdHolder
import com.jetbrains.rd.ide.model.ActionModel

/** Turns the backend's actions into the models a guest shows them by. */
class BackendActionConverter(private val session: ClientAppSession) {
  /** How the actions are converted. */
  class Options

  /** The model of [action], or null for an action that shows nothing. */
  fun createModel(action: AnAction, options: Options): ActionModel? {
    if (action is EmptyAction) return null
    val id = BackendActionIdProvider.getId(action, session) ?: session.getService(DynamicActionsIdHolder::class.java).getOrCreateId(action)
    return ActionModel(id, action is ActionGroup, action.templateText)
  }
}
