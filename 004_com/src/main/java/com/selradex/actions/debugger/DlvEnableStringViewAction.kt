/*
 * Toggle action for the debugger's string-view option. The checked state reads the shared setting,
 * and toggling writes it and then signals that data-view settings changed.
 */
package com.selradex.actions.debugger

import com.selradex.dlv.DlvSettings
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ToggleAction

class DlvEnableStringViewAction : ToggleAction()
{
	/**
	 * Update runs off the UI thread, since isSelected only reads a setting.
	 */
	override fun getActionUpdateThread(): ActionUpdateThread
	{
		return ActionUpdateThread.BGT
	}

	override fun isSelected(e: AnActionEvent): Boolean
	{
		return DlvSettings.getInstance().enableStringView
	}

	override fun setSelected(e: AnActionEvent, state: Boolean)
	{
		DlvSettings.getInstance().enableStringView = state
		DlvSettings.onDataViewsSettingsChanged()
	}
}
