// Stand-in for the host platform: only what this project calls.
@file:JvmName("ProjectModulesKt")
package com.intellij.openapi.project.impl

import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Ref
import com.intellij.openapi.vfs.VirtualFile

/** The module of a project opened from a folder: the one in the ref, else the project's first module (then kept in the ref). */
fun getOrInitializeModule(moduleRef: Ref<Module>, project: Project, baseDir: VirtualFile): Module {
  moduleRef.get()?.let { return it }
  val module = ModuleManager.getInstance(project).modules.firstOrNull() ?: error("no module in the project opened from $baseDir")
  moduleRef.set(module)
  return module
}
