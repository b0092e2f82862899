package com.jetbrains.ls.requests;

/** What every licence-server request carries besides its own fields: the build number, set after construction. */
public abstract class AbstractRequest {
  private String buildNumber;

  public String getBuildNumber() {
    return buildNumber;
  }

  public void setBuildNumber(String buildNumber) {
    this.buildNumber = buildNumber;
  }
}
