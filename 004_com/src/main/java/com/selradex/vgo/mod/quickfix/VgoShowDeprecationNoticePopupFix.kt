/*
 * Specializes the message popup fix for deprecated dependencies: the popup shows the deprecation
 * notice, and the fix name mentions the import path.
 */
package com.selradex.vgo.mod.quickfix

import com.selradex.i18n.GoBundle

class VgoShowDeprecationNoticePopupFix(private val importPath: String, deprecationNotice: String) :
  VgoShowMessagePopupFix(deprecationNotice) {

  override fun getFamilyName(): String = GoBundle.message("vgo.fix.dependency-deprecated.family-name")

  override fun getName(): String = GoBundle.message("vgo.fix.dependency-deprecated.message", importPath)
}
