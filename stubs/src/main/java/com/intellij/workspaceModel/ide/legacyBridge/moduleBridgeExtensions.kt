// Stand-in for the host platform: only what this project calls.
@file:JvmName("ModuleBridgeExtensions")
package com.intellij.workspaceModel.ide.legacyBridge

import com.intellij.openapi.module.Module
import com.intellij.platform.workspace.jps.entities.ModuleEntity
import com.intellij.platform.workspace.storage.EntityStorage

/** The module of this entity in the storage, or null; see [ModuleBridges.findModule]. */
fun ModuleEntity.findModule(snapshot: EntityStorage): Module? = ModuleBridges.findModule(this, snapshot)
