// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.application;

/** The product's names; without a product descriptor they come from the settings idea.product.name / idea.product.full.name. */
public final class ApplicationNamesInfo {
  private static final ApplicationNamesInfo INSTANCE = new ApplicationNamesInfo();

  public static ApplicationNamesInfo getInstance() {
    return INSTANCE;
  }

  public String getProductName() {
    return System.getProperty("idea.product.name", "");
  }

  public String getLowercaseProductName() {
    return getProductName().toLowerCase(java.util.Locale.ROOT);
  }

  public String getFullProductName() {
    return System.getProperty("idea.product.full.name", getProductName());
  }
}
