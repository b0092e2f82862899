/*
 * An immutable pair of two VirtualFile references, goMod and goSum, with data-class equality.
 */
package com.selradex.execution.scratch

import com.intellij.openapi.vfs.VirtualFile

data class VgoFiles(val goMod: VirtualFile, val goSum: VirtualFile)
