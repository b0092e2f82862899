/*
 * Quick fix that shows the retraction notice it is given as a popup message, through
 * VgoShowMessagePopupFix, and names the retracted dependency version in its title.
 */
package com.selradex.vgo.mod.quickfix

import com.selradex.i18n.GoBundle
import com.selradex.vgo.mod.inspections.golist.VgoDependencyVersion

class VgoShowRetractionNoticePopupFix(private val currentVersion : VgoDependencyVersion, retractionNotice: String)
    : VgoShowMessagePopupFix(retractionNotice) {
    override fun getFamilyName() = GoBundle.message("vgo.fix.dependency-version-retracted.family-name")
    override fun getName() = GoBundle.message("vgo.fix.dependency-version-retracted.message", currentVersion.version)
}
