/*
 * Intention that removes the called printf-style function from the project's excluded set, offered
 * only while it is excluded.
 */
package com.selradex.intentions.fmtstring

import com.selradex.i18n.GoBundle

class GoIncludePrintfFuncIntention : GoPrintfFuncIntentionBase() {
  override val operation = Operation.INCLUDE

  override fun getFamilyName(): String {
    return GoBundle.message("go.intention.include.fmt.function.name")
  }

  override fun getText(): String {
    return familyName
  }
}
