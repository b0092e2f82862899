/*
 * Holds a licence validation request whose thirteen fields are final and fixed by the constructor,
 * with the build number inherited and set afterwards. When sent, the path ends in
 * /ValidateLicenseRequest and the reply is parsed as
 * com.jetbrains.ls.responses.ValidateLicenseResponse, both taken from this class's name.
 */
package com.jetbrains.ls.requests;

/** A licence-server request: the machine and build fields and its own arguments, read by the XML writer as bean properties. */
public final class ValidateLicenseRequest extends AbstractRequest {
  private final long hashedServiceCode;
  private final String machineId;
  /**
   * machineCode and licenseId sit between machineId and buildDate, so here, unlike the other
   * request classes, the machine Strings do not run on from machineId; a call written in another
   * class's order still compiles and shifts values into the wrong fields.
   */
  private final String machineCode;
  private final String licenseId;
  private final String buildDate;
  private final String cpuHash;
  private final String cpuName;
  private final String hostnameHash;
  private final String machineName;
  private final String extraInfo;
  private final String serverInfo;
  /**
   * serverCode is an int and instanceId a long, while ObtainTrialRequest keeps its instanceId as
   * an int.
   */
  private final int serverCode;
  private final long instanceId;

  public ValidateLicenseRequest(long hashedServiceCode, String machineId, String machineCode, String licenseId, String buildDate, String cpuHash, String cpuName, String hostnameHash, String machineName, String extraInfo, String serverInfo, int serverCode, long instanceId) {
    this.hashedServiceCode = hashedServiceCode;
    this.machineId = machineId;
    this.machineCode = machineCode;
    this.licenseId = licenseId;
    this.buildDate = buildDate;
    this.cpuHash = cpuHash;
    this.cpuName = cpuName;
    this.hostnameHash = hostnameHash;
    this.machineName = machineName;
    this.extraInfo = extraInfo;
    this.serverInfo = serverInfo;
    this.serverCode = serverCode;
    this.instanceId = instanceId;
  }

  public long getHashedServiceCode() {
    return hashedServiceCode;
  }

  public String getMachineId() {
    return machineId;
  }

  public String getMachineCode() {
    return machineCode;
  }

  public String getLicenseId() {
    return licenseId;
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

  public String getExtraInfo() {
    return extraInfo;
  }

  public String getServerInfo() {
    return serverInfo;
  }

  public int getServerCode() {
    return serverCode;
  }

  public long getInstanceId() {
    return instanceId;
  }
}
