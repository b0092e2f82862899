package com.intellij.ide.remote;

/** A request to license one product: its names, login mode and origin, version, and the licence it names. */
public final class AssetDescriptor {
  private final String shortName;
  private final long longName;
  private final String loginMode;
  private final String from;
  private final int version;
  private final String txNum;
  private final String licId;
  private final String licenseProducts;

  public AssetDescriptor(String shortName, long longName, String loginMode, String from, int version, String txNum,
                         String licId, String licenseProducts, long key) {
    this.shortName = shortName;
    this.longName = longName;
    this.loginMode = loginMode;
    this.from = from;
    this.version = version;
    this.txNum = txNum;
    this.licId = licId;
    this.licenseProducts = licenseProducts;
  }
}
