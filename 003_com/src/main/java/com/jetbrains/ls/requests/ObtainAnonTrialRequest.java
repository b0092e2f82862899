/*
 * Holds an anonymous-trial request whose fields are final and set once by the constructor.
 * LicenseClientBase.send takes both the request path, /ObtainAnonTrialRequest, and the response
 * class, com.jetbrains.ls.responses.ObtainAnonTrialResponse, from this class's name, so renaming
 * the class changes both.
 */
package com.jetbrains.ls.requests;

/** A licence-server request: the machine and build fields and its own arguments, read by the XML writer as bean properties. */
public final class ObtainAnonTrialRequest extends AbstractRequest {
  private final long hashedServiceCode;
  private final String machineId;
  private final String buildDate;
  private final String cpuHash;
  private final String cpuName;
  private final String hostnameHash;
  private final String machineName;
  private final String productCode;
  /**
   * buildDate is kept as a String and buildDateTime as a long; the constructor stores each as
   * given and relates neither to the other.
   */
  private final int days;
  private final long buildDateTime;

  public ObtainAnonTrialRequest(long hashedServiceCode, String machineId, String buildDate, String cpuHash, String cpuName, String hostnameHash, String machineName, String productCode, int days, long buildDateTime) {
    this.hashedServiceCode = hashedServiceCode;
    this.machineId = machineId;
    this.buildDate = buildDate;
    this.cpuHash = cpuHash;
    this.cpuName = cpuName;
    this.hostnameHash = hostnameHash;
    this.machineName = machineName;
    this.productCode = productCode;
    this.days = days;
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

  public String getProductCode() {
    return productCode;
  }

  public int getDays() {
    return days;
  }

  public long getBuildDateTime() {
    return buildDateTime;
  }
}
