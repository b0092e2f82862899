// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

public class JbaServiceConfigurationModel {
  private final String accountUrl;
  public JbaServiceConfigurationModel(String accountUrl) {
    this.accountUrl = accountUrl;
  }
  public String getAccountUrl() { return accountUrl; }
}
