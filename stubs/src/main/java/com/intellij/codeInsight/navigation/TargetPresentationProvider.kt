// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.navigation

import com.intellij.platform.backend.presentation.TargetPresentation

/** Makes the presentation of a navigation target. */
fun interface TargetPresentationProvider<in T> {
  fun getPresentation(element: T): TargetPresentation
}
