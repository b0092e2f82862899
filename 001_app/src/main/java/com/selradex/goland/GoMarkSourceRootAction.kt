/*
 * Offers the Java source-root marking action only while withPycharmCommunity reports true;
 * otherwise it stays disabled whatever the selection.
 */
package com.selradex.goland

import com.intellij.ide.projectView.actions.MarkJavaSourceRootAction
import com.intellij.ide.projectView.actions.MarkRootActionBase
import com.intellij.openapi.module.Module

class GoMarkSourceRootAction : MarkJavaSourceRootAction() {
  override fun isEnabled(selection: MarkRootActionBase.RootsSelection, module: Module): Boolean {
    if (!withPycharmCommunity()) {
      return false
    }
    return super.isEnabled(selection, module)
  }
}
