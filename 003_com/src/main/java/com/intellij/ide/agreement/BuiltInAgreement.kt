package com.intellij.ide.agreement

import com.intellij.openapi.application.impl.ApplicationInfoImpl

/** The end-user agreement the product itself ships with, kept up to date the way a plug-in's agreement is. */
class BuiltInAgreement(
  private val productCode: String = ApplicationInfoImpl.getShadowInstance().build.productCode,
  private val documentName: String = DOCUMENT_NAME,
) {
  fun update() {
    AgreementDownloader(productCode, documentName).download()
  }

  companion object {
    /** The name under which the product's own agreement is kept. */
    const val DOCUMENT_NAME: String = "eua"
  }
}
