// Stand-in for the host platform: only what this project calls.
package com.intellij.microservices.url.inlay

import com.intellij.microservices.url.references.UrlPathContext
import com.intellij.psi.PsiElement

interface UrlPathInlayHint {
  val element: PsiElement
  val context: UrlPathContext
}
