/*
 * Renders Go navigation items in module-style lists by returning their file location as text with
 * an icon, and handles no other element type.
 */
package com.selradex.refactor.ui

import com.selradex.psi.impl.GoNavigationItem
import com.intellij.ide.util.ModuleRendererFactory
import com.intellij.util.TextWithIcon

class GoModuleRendererFactory : ModuleRendererFactory() {
  override fun rendersLocationString(): Boolean = false
  override fun handles(element: Any?): Boolean = element is GoNavigationItem
  override fun getModuleTextWithIcon(element: Any?): TextWithIcon? {
    return (element as? GoNavigationItem)?.fileLocation
  }
}
