// Stand-in for the host platform: only what this project calls.
@file:JvmName("ModuleContextsKt")
package com.intellij.ide.projectView.impl

import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ModuleRootManager
import com.intellij.psi.PsiDirectory

/** The module [element] stands for: a module itself, or the folder that is a module's content root. */
fun moduleContext(project: Project, element: Any?): Module? = when (element) {
  is Module -> element
  is PsiDirectory -> ModuleManager.getInstance(project).modules.firstOrNull { module ->
    ModuleRootManager.getInstance(module).contentRoots.any { it == element.virtualFile }
  }
  else -> null
}

/** The modules the elements stand for. */
fun moduleContexts(project: Project, elements: Array<out Any>): List<Module> =
  elements.mapNotNull { moduleContext(project, it) }.distinct()
