/*
 * Holds a trial dry-run request whose fields are fixed at construction. LicenseClientBase.send
 * strips DryRun as well as swapping Request for Response, so this request posts to
 * /ObtainTrialDryRunRequest but its reply is parsed as
 * com.jetbrains.ls.responses.ObtainTrialResponse, the same class as for ObtainTrialRequest.
 */
package com.jetbrains.ls.requests;

/** A licence-server request: the machine and build fields and its own arguments, read by the XML writer as bean properties. */
public final class ObtainTrialDryRunRequest extends AbstractRequest {
  private final long hashedServiceCode;
  /**
   * productCode sits second, before machineId, whereas most request classes here put machineId
   * right after hashedServiceCode; both are Strings, so callers must follow this class's own
   * order.
   */
  private final String productCode;
  private final String machineId;
  private final String buildDate;
  private final String cpuHash;
  private final String cpuName;
  private final String hostnameHash;
  private final String machineName;
  private final String customerName;
  private final int days;
  /**
   * instanceId is a long here but an int in ObtainTrialRequest.
   */
  private final long instanceId;
  private final String machineToken;

  public ObtainTrialDryRunRequest(long hashedServiceCode, String productCode, String machineId, String buildDate, String cpuHash, String cpuName, String hostnameHash, String machineName, String customerName, int days, long instanceId, String machineToken) {
    this.hashedServiceCode = hashedServiceCode;
    this.productCode = productCode;
    this.machineId = machineId;
    this.buildDate = buildDate;
    this.cpuHash = cpuHash;
    this.cpuName = cpuName;
    this.hostnameHash = hostnameHash;
    this.machineName = machineName;
    this.customerName = customerName;
    this.days = days;
    this.instanceId = instanceId;
    this.machineToken = machineToken;
  }

  public long getHashedServiceCode() {
    return hashedServiceCode;
  }

  public String getProductCode() {
    return productCode;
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

  public String getCustomerName() {
    return customerName;
  }

  public int getDays() {
    return days;
  }

  public long getInstanceId() {
    return instanceId;
  }

  public String getMachineToken() {
    return machineToken;
  }
}
