package com.intellij.platform.split.connection.G;

import java.util.List;

/** The host's product, as the host describes it to the client: its code, version and build, and its plug-ins. */
public final class p {
  private final String productCode;
  private final String version;
  private final String build;
  private final boolean pluginLicensed;
  private final List<q> plugins;

  public p(String productCode, String version, String build, boolean pluginLicensed, List<q> plugins) {
    this.productCode = productCode;
    this.version = version;
    this.build = build;
    this.pluginLicensed = pluginLicensed;
    this.plugins = plugins;
  }

  /** The product's code. */
  public String G() {
    return productCode;
  }

  /** The product's version. */
  public String Z() {
    return version;
  }

  /** The product's build. */
  public String g() {
    return build;
  }

  /** Whether the licence may come from one of the host's plug-ins rather than from the product. */
  public boolean isPluginLicensed() {
    return pluginLicensed;
  }

  /** The plug-ins installed on the host. */
  public List<q> plugins() {
    return plugins;
  }
}
