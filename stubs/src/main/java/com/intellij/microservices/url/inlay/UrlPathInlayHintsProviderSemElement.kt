// Stand-in for the host platform: only what this project calls.
package com.intellij.microservices.url.inlay

import com.intellij.semantic.SemElement
import com.intellij.semantic.SemKey

interface UrlPathInlayHintsProviderSemElement : SemElement {
  val inlayHints: List<UrlPathInlayHint>

  companion object {
    @JvmField
    val INLAY_HINT_SEM_KEY: SemKey<UrlPathInlayHintsProviderSemElement> = SemKey.createKey("UrlPathInlayHintsProviderSemElement")
  }
}
