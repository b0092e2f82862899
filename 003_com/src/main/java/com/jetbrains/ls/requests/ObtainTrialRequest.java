/*
 * Holds a trial request whose thirteen fields are final, set only by the constructor and exposed
 * through getters. Sent through LicenseClientBase.send, it posts to /ObtainTrialRequest and is
 * answered with ObtainTrialResponse, the response class a dry run shares.
 */
package com.jetbrains.ls.requests;

/** A licence-server request: the machine and build fields and its own arguments, read by the XML writer as bean properties. */
public final class ObtainTrialRequest extends AbstractRequest {
  private final long hashedServiceCode;
  /**
   * name comes second, between hashedServiceCode and machineId, and is a String like its
   * neighbours, so only argument order keeps it apart from machineId.
   */
  private final String name;
  private final String machineId;
  private final String buildDate;
  private final String cpuHash;
  private final String cpuName;
  private final String hostnameHash;
  private final String machineName;
  private final String type;
  /**
   * instanceId is an int here but a long in ObtainTrialDryRunRequest and ValidateLicenseRequest.
   */
  private final int instanceId;
  private final long userId;
  /**
   * A raw List stored as the caller's own object, not a copy; getFields returns that same list.
   */
  private final java.util.List fields;
  private final String extraParam;

  public ObtainTrialRequest(long hashedServiceCode, String name, String machineId, String buildDate, String cpuHash, String cpuName, String hostnameHash, String machineName, String type, int instanceId, long userId, java.util.List fields, String extraParam) {
    this.hashedServiceCode = hashedServiceCode;
    this.name = name;
    this.machineId = machineId;
    this.buildDate = buildDate;
    this.cpuHash = cpuHash;
    this.cpuName = cpuName;
    this.hostnameHash = hostnameHash;
    this.machineName = machineName;
    this.type = type;
    this.instanceId = instanceId;
    this.userId = userId;
    this.fields = fields;
    this.extraParam = extraParam;
  }

  public long getHashedServiceCode() {
    return hashedServiceCode;
  }

  public String getName() {
    return name;
  }

  public String getMachineId() {
    return machineId;
  }

  public String getBuildDate() {
    return buildDate;
  }

  public String getCpuHash() {
    return cpuHash;
  }

  public String getCpuName() {
    return cpuName;
  }

  public String getHostnameHash() {
    return hostnameHash;
  }

  public String getMachineName() {
    return machineName;
  }

  public String getType() {
    return type;
  }

  public int getInstanceId() {
    return instanceId;
  }

  public long getUserId() {
    return userId;
  }

  public java.util.List getFields() {
    return fields;
  }

  public String getExtraParam() {
    return extraParam;
  }
}
