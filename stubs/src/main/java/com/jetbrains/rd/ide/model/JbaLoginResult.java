// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

public class JbaLoginResult {
  private final JbaUserModel user;
  private final String errorMessage;
  public JbaLoginResult(JbaUserModel user, String errorMessage) {
    this.user = user;
    this.errorMessage = errorMessage;
  }
  public JbaUserModel getUser() { return user; }
  public String getErrorMessage() { return errorMessage; }
}
