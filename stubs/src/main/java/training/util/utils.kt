// Stand-in for the host platform: only what this project calls.
@file:JvmName("UtilsKt")
package training.util

import training.lang.AbstractLangSupport

/** Whether the text of the value contains the given text. */
fun isToStringContains(value: Any?, text: String): Boolean = value.toString().contains(text)

@JvmName("isToStringContainsExt")
infix fun Any?.isToStringContains(text: String): Boolean = isToStringContains(this, text)

/** No feedback form is served here. */
fun getFeedbackLink(langSupport: AbstractLangSupport, ownRegistry: Boolean): String? = null
