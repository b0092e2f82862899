// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

public class JbaAuthDataModel {
  private final JbaUserModel jbaUser;
  private final String idToken;
  public JbaAuthDataModel(JbaUserModel jbaUser, String idToken) {
    this.jbaUser = jbaUser;
    this.idToken = idToken;
  }
  public JbaUserModel getJbaUser() { return jbaUser; }
  public String getIdToken() { return idToken; }
}
