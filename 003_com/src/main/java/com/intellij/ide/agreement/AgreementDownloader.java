package com.intellij.ide.agreement;

/** Fetches the newest text of one product's agreement document (see {@link AgreementUpdater}). */
public final class AgreementDownloader {
  private final AgreementUpdater updater;

  public AgreementDownloader(String productCode, String documentName) {
    this.updater = new AgreementUpdater(productCode, documentName);
  }

  public void download() {
    updater.fetchAgreement();
  }
}
