// Stand-in for the host platform: only what this project calls.
@file:JvmName("ProjectUtil")
package com.intellij.openapi.project

import com.intellij.openapi.module.Module
import com.intellij.openapi.roots.ModuleRootManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile

/** The project's folder: its base path as a file. */
fun Project.guessProjectDir(): VirtualFile? = basePath?.let { LocalFileSystem.getInstance().findFileByPath(it) }

/** The module's roots: its content roots and source folders. */
val Module.rootManager: ModuleRootManager
  get() = ModuleRootManager.getInstance(this)
