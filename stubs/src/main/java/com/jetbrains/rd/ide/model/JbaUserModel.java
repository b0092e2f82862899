// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

/**
 * Holds an account user's id, login name, email and display name.
 */
public class JbaUserModel {
  private final String id;
  private final String loginName;
  private final String email;
  private final String presentableName;
  public JbaUserModel(String id, String loginName, String email, String presentableName) {
    this.id = id;
    this.loginName = loginName;
    this.email = email;
    this.presentableName = presentableName;
  }
  public String getId() { return id; }
  public String getLoginName() { return loginName; }
  public String getEmail() { return email; }
  public String getPresentableName() { return presentableName; }
}
