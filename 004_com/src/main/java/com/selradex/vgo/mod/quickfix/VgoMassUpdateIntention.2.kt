package com.selradex.vgo.mod.quickfix

import com.selradex.i18n.GoBundle
import com.selradex.util.GoGetUpdateType
import com.selradex.vgo.mod.psi.VgoFile
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.psi.PsiFile

internal fun GoGetUpdateType.getOptionMessage(): String = when (this) {
  GoGetUpdateType.TO_LATEST -> GoBundle.message("vgo.intention.dependency-update.option.latest")
  GoGetUpdateType.TO_LATEST_PATCH -> GoBundle.message("vgo.intention.dependency-update.option.latest-patch")
}

/**
 * True only for a VgoFile named exactly go.mod that belongs to a module; a go.mod outside every
 * module is rejected.
 */
internal fun PsiFile.isGoModFileAndInProject(): Boolean {
  if (this !is VgoFile || this.name != "go.mod") return false
  return ModuleUtilCore.findModuleForFile(this) != null
}
