// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

public class LoginParams {
  private final JbaLoginMode loginMode;
  private final String authProviderId;
  public LoginParams(JbaLoginMode loginMode, String authProviderId) {
    this.loginMode = loginMode;
    this.authProviderId = authProviderId;
  }
  public JbaLoginMode getLoginMode() { return loginMode; }
  public String getAuthProviderId() { return authProviderId; }
}
