/*
 * Intention that adds the called printf-style function to the project's excluded set, offered only
 * while it isn't excluded.
 */
package com.selradex.intentions.fmtstring

import com.selradex.i18n.GoBundle

class GoExcludePrintfFuncIntention : GoPrintfFuncIntentionBase() {
  override val operation = Operation.EXCLUDE

  override fun getFamilyName(): String {
    return GoBundle.message("go.intention.exclude.fmt.function.name")
  }

  override fun getText(): String {
    return familyName
  }
}
