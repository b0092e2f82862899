/*
 * Project-level service implementing Disposable whose dispose does nothing itself.
 */
package com.selradex.training

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service

@Service(Service.Level.PROJECT)
class GoIFTDisposable : Disposable {
  override fun dispose() {}
}
