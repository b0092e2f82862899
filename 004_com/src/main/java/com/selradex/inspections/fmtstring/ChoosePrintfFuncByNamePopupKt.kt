/*
 * Opens a single printf-function chooser per project. Any popup already stored under the project
 * key is closed as cancelled and passed on as the previous popup. The new popup then replaces it
 * under that key, so the next call can close it in turn.
 */
@file:JvmName("ChoosePrintfFuncByNamePopupKt")

package com.selradex.inspections.fmtstring

import com.intellij.ide.util.gotoByName.ChooseByNamePopup
import com.intellij.ide.util.gotoByName.DefaultChooseByNameItemProvider
import com.intellij.openapi.project.Project

fun createPopup(project: Project, model: PrintfFuncContributorsModel): ChoosePrintfFuncByNamePopup {
    val oldPopup = project.getUserData(ChooseByNamePopup.CHOOSE_BY_NAME_POPUP_IN_PROJECT_KEY)
    oldPopup?.close(false)

    return DefaultChooseByNameItemProvider(null).run {
        ChoosePrintfFuncByNamePopup(project, model, this, oldPopup).apply {
            // Lets a typed pattern match anywhere in a name, not only at its start.
            setSearchInAnyPlace(true)
            project.putUserData(ChooseByNamePopup.CHOOSE_BY_NAME_POPUP_IN_PROJECT_KEY, this)
        }
    }
}
