/*
 * A choose-by-name popup that records whether its last close was confirmed.
 */
package com.selradex.inspections.fmtstring

import com.intellij.ide.util.gotoByName.ChooseByNameItemProvider
import com.intellij.ide.util.gotoByName.ChooseByNameModel
import com.intellij.ide.util.gotoByName.ChooseByNamePopup
import com.intellij.openapi.project.Project

class ChoosePrintfFuncByNamePopup(
    project: Project,
    model: ChooseByNameModel,
    provider: ChooseByNameItemProvider,
    oldPopup: ChooseByNamePopup?,
) : ChooseByNamePopup(project, model, provider, oldPopup, null, false, 0) {
    var closedCorrectly = false

    /**
     * The result is stored only while checkDisposed() returns false, and the base close always
     * runs afterwards.
     */
    override fun close(isOk: Boolean) {
        if (!checkDisposed()) {
            closedCorrectly = isOk
        }
        super.close(isOk)
    }
}
