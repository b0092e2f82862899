/*
 * Holds a licence request: twelve final fields fixed at construction and exposed through getters,
 * plus the build number inherited from AbstractRequest, which the caller sets afterwards. When
 * sent, the path ends in /ObtainLicenseRequest and the reply is parsed as ObtainLicenseResponse.
 */
package com.jetbrains.ls.requests;

/** A licence-server request: the machine and build fields and its own arguments, read by the XML writer as bean properties. */
public final class ObtainLicenseRequest extends AbstractRequest {
  private final long hashedServiceCode;
  private final String machineId;
  private final String buildDate;
  private final String cpuHash;
  private final String cpuName;
  private final String hostnameHash;
  private final String machineName;
  private final String productCode;
  private final String customerLogin;
  /**
   * planOption and days are both ints, so the compiler cannot catch the two being swapped in a
   * constructor call.
   */
  private final int planOption;
  private final long buildDateTime;
  private final int days;

  /**
   * productCode precedes customerLogin, the reverse of ObtainFreeLicenseRequest; both are Strings,
   * as are the six before them, so argument order is the only guard.
   */
  public ObtainLicenseRequest(long hashedServiceCode, String machineId, String buildDate, String cpuHash, String cpuName, String hostnameHash, String machineName, String productCode, String customerLogin, int planOption, long buildDateTime, int days) {
    this.hashedServiceCode = hashedServiceCode;
    this.machineId = machineId;
    this.buildDate = buildDate;
    this.cpuHash = cpuHash;
    this.cpuName = cpuName;
    this.hostnameHash = hostnameHash;
    this.machineName = machineName;
    this.productCode = productCode;
    this.customerLogin = customerLogin;
    this.planOption = planOption;
    this.buildDateTime = buildDateTime;
    this.days = days;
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

  public String getCustomerLogin() {
    return customerLogin;
  }

  public int getPlanOption() {
    return planOption;
  }

  public long getBuildDateTime() {
    return buildDateTime;
  }

  public int getDays() {
    return days;
  }
}
