/*
 * Marker data attached to Vgo file sets, tagging them as module-or-library source roots.
 */
package com.selradex.vgo.project.workspaceModel.roots

import com.intellij.workspaceModel.core.fileIndex.impl.ModuleOrLibrarySourceRootData

class VgoSourceRootFileSetData : ModuleOrLibrarySourceRootData
