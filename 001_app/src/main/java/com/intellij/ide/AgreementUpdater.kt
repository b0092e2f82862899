/*
 * Refreshes agreement documents in the background: first five minutes after start, then once a day
 * while the coroutine runs. Each pass updates the built-in agreement only when the shadow
 * application info reports the vendor flag. It then downloads one document for each plugin
 * descriptor that has both a product code and a document name.
 */
package com.intellij.ide

import com.intellij.ide.agreement.AgreementDownloader
import com.intellij.ide.agreement.BuiltInAgreement
import com.intellij.ide.gdpr.EndUserAgreement
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.impl.ApplicationInfoImpl
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.rethrowControlFlowException
import com.intellij.openapi.extensions.ExtensionNotApplicableException
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.minutes

private class AgreementUpdater : ApplicationActivity {

  init {
    val app = ApplicationManager.getApplication()
    if (app.isUnitTestMode || app.isHeadlessEnvironment) {
      throw ExtensionNotApplicableException.create()
    }
  }

  override suspend fun execute() {
    delay(5.minutes)

    // check for agreement updates once a day
    while (true) {
      try {
        updateAgreements()
      }
      catch (e: Throwable) {
        // Cancellation and other control-flow exceptions escape and end the loop; any other
        // failure is only logged and retried a day later.
        e.rethrowControlFlowException()
        Logger.getInstance(AgreementUpdater::class.java).error(e)
      }
      delay(1.days)
    }
  }

  private fun updateAgreements() {
    if (ApplicationInfoImpl.getShadowInstance().isVendorJetBrains) {
      BuiltInAgreement().update()
    }

    EndUserAgreement.PluginAgreementUpdateDescriptor.getDescriptors().forEach { desc ->
      val productCode = desc.productCode ?: return@forEach
      val documentName = desc.documentName ?: return@forEach
      AgreementDownloader(productCode, documentName).download()
    }
  }
}
