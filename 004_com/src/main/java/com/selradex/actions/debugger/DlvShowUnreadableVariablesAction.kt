/*
 * Toggle action controlling whether unreadable variables are shown in the debugger. Its checked
 * state mirrors the shared setting, and each toggle stores the new value before announcing the
 * data-view change.
 */
package com.selradex.actions.debugger

import com.selradex.dlv.DlvSettings
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ToggleAction

class DlvShowUnreadableVariablesAction : ToggleAction()
{
	override fun getActionUpdateThread(): ActionUpdateThread
	{
		return ActionUpdateThread.BGT
	}

	override fun isSelected(e: AnActionEvent): Boolean
	{
		return DlvSettings.getInstance().showUnreadableVariables
	}

	override fun setSelected(e: AnActionEvent, state: Boolean)
	{
		DlvSettings.getInstance().showUnreadableVariables = state
		// Runs after the write, so whatever reacts to the change sees the updated flag.
		DlvSettings.onDataViewsSettingsChanged()
	}
}
