// Stand-in for the host platform: only what this project calls.
@file:JvmName("ActionModelsKt")
package com.jetbrains.rd.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.Presentation
import com.jetbrains.rd.ide.model.ActionPresentationModel

/** The protocol model of an action's presentation. */
fun toModel(presentation: Presentation, action: AnAction): ActionPresentationModel =
  ActionPresentationModel(presentation.text, presentation.description, presentation.isEnabled, presentation.isVisible)
