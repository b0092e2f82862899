/*
 * Mixin that marks an intention as high priority and gives it the plugin icon only when
 * PlatformUtils.isSelraDex() is true; elsewhere getIcon returns null.
 */
package com.selradex.intentions

import com.selradex.GoIcons
import com.intellij.codeInsight.intention.CustomizableIntentionAction
import com.intellij.codeInsight.intention.HighPriorityAction
import com.intellij.openapi.util.Iconable
import com.intellij.util.PlatformUtils
import javax.swing.Icon

interface GoBulbCustomizerIntentionAction : CustomizableIntentionAction, Iconable, HighPriorityAction {

	fun isOverrideIntentionBulb(): Boolean = PlatformUtils.isSelraDex()

	override fun getIcon(flags: Int): Icon? = if (isOverrideIntentionBulb()) GoIcons.ICON else null

}
