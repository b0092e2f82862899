// Stand-in for the host platform: only what this project calls.
@file:JvmName("SmartPointersKt")

package com.intellij.psi

fun <E : PsiElement> E.createSmartPointer(): SmartPsiElementPointer<E> = SmartPointerManager.createPointer(this)

fun <E : PsiElement> E.createSmartPointer(project: com.intellij.openapi.project.Project): SmartPsiElementPointer<E> =
  SmartPointerManager.getInstance(project).createSmartPsiElementPointer(this)
