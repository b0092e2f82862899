package com.intellij.platform.split.connection.G;

/** A plug-in installed on the host, as the host describes it to the client. */
public final class q {
  private final String code;
  private final String name;
  private final String id;
  private final String version;

  public q(String code, String name, String id, String version) {
    this.code = code;
    this.name = name;
    this.id = id;
    this.version = version;
  }

  /** The plug-in's product code. */
  public String a() {
    return code;
  }

  /** The plug-in's name. */
  public String L() {
    return name;
  }

  /** The plug-in's id. */
  public String G() {
    return id;
  }

  /** The plug-in's version. */
  public String K() {
    return version;
  }
}
