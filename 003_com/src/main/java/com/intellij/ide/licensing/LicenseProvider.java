package com.intellij.ide.licensing;

import com.intellij.ide.remote.AssetDescriptor;
import com.intellij.ide.remote.AssetStore;
import com.intellij.ide.remote.ProductSource;

import java.util.Date;

/** A licence as the licensing code sees it: its state, its dates and the validator for requests. */
public interface LicenseProvider {
  boolean isTrial(long key);

  boolean isDevelopedByJetBrains(long key);

  ProductSource createRecord(String name, int keyHigh, int keyLow);

  AssetDescriptor createEntry(String shortName, long longName, String loginMode, String from, long loginUrl, int version,
                              String txNum, String licId, String licenseProducts);

  LicenseChecker createValidator();

  AssetStore getRegistration(long key);

  int getLevel(long key);

  ActionContext getInfo(long key);

  Date getExpiryDate(long key);
}
