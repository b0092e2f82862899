/*
 * Holds a key validation request: twelve final fields set by the constructor and read through
 * getters, plus the inherited build number set after construction. LicenseClientBase.send posts it
 * to /ValidateKeyRequest and reads the reply as ValidateKeyResponse, derived only from the class
 * name by swapping requests for responses and Request for Response.
 */
package com.jetbrains.ls.requests;

/** A licence-server request: the machine and build fields and its own arguments, read by the XML writer as bean properties. */
public final class ValidateKeyRequest extends AbstractRequest {
  private final long hashedServiceCode;
  private final String machineId;
  private final String buildDate;
  private final String cpuHash;
  private final String cpuName;
  private final String hostnameHash;
  private final String machineName;
  /**
   * machineCode, userName and machineToken are three adjacent Strings after the six machine
   * Strings, so their order in the constructor call is all that keeps them apart.
   */
  private final String machineCode;
  private final String userName;
  private final String machineToken;
  /**
   * planOption is an int and buildDateTime a long, the same types and relative order as in
   * ObtainLicenseRequest.
   */
  private final int planOption;
  private final long buildDateTime;

  public ValidateKeyRequest(long hashedServiceCode, String machineId, String buildDate, String cpuHash, String cpuName, String hostnameHash, String machineName, String machineCode, String userName, String machineToken, int planOption, long buildDateTime) {
    this.hashedServiceCode = hashedServiceCode;
    this.machineId = machineId;
    this.buildDate = buildDate;
    this.cpuHash = cpuHash;
    this.cpuName = cpuName;
    this.hostnameHash = hostnameHash;
    this.machineName = machineName;
    this.machineCode = machineCode;
    this.userName = userName;
    this.machineToken = machineToken;
    this.planOption = planOption;
    this.buildDateTime = buildDateTime;
  }

  public long getHashedServiceCode() {
    return hashedServiceCode;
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

  public String getMachineCode() {
    return machineCode;
  }

  public String getUserName() {
    return userName;
  }

  public String getMachineToken() {
    return machineToken;
  }

  public int getPlanOption() {
    return planOption;
  }

  public long getBuildDateTime() {
    return buildDateTime;
  }
}
