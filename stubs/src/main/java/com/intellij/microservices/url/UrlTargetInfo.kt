// Stand-in for the host platform: only what this project calls.
package com.intellij.microservices.url

import com.intellij.psi.PsiElement

interface UrlTargetInfo {
  val schemes: List<String>
  val authorities: List<Authority>
  val path: UrlPath
  val methods: Set<String>
  fun resolveToPsiElement(): PsiElement?
}
