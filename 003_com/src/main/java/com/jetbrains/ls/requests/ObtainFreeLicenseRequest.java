/*
 * Holds a free-licence request whose fields are final and fixed by the constructor, read back
 * through getters. When sent, the path ends in /ObtainFreeLicenseRequest and the reply is parsed
 * as ObtainFreeLicenseResponse, both derived from this class's name by LicenseClientBase.send.
 */
package com.jetbrains.ls.requests;

/** A licence-server request: the machine and build fields and its own arguments, read by the XML writer as bean properties. */
public final class ObtainFreeLicenseRequest extends AbstractRequest {
  private final long hashedServiceCode;
  private final String machineId;
  private final String buildDate;
  private final String cpuHash;
  private final String cpuName;
  private final String hostnameHash;
  private final String machineName;
  private final String customerLogin;
  private final String productCode;
  private final int extraInfoCode;
  private final long buildDateTime;
  /**
   * A raw List, so its element type is not fixed here; the constructor stores the caller's list
   * itself rather than a copy, so later changes the caller makes show through getFields.
   */
  private final java.util.List fields;

  /**
   * customerLogin comes before productCode here, the reverse of ObtainLicenseRequest, and both are
   * Strings, so mixing up the two constructors' orders compiles without error.
   */
  public ObtainFreeLicenseRequest(long hashedServiceCode, String machineId, String buildDate, String cpuHash, String cpuName, String hostnameHash, String machineName, String customerLogin, String productCode, int extraInfoCode, long buildDateTime, java.util.List fields) {
    this.hashedServiceCode = hashedServiceCode;
    this.machineId = machineId;
    this.buildDate = buildDate;
    this.cpuHash = cpuHash;
    this.cpuName = cpuName;
    this.hostnameHash = hostnameHash;
    this.machineName = machineName;
    this.customerLogin = customerLogin;
    this.productCode = productCode;
    this.extraInfoCode = extraInfoCode;
    this.buildDateTime = buildDateTime;
    this.fields = fields;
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

  public String getCustomerLogin() {
    return customerLogin;
  }

  public String getProductCode() {
    return productCode;
  }

  public int getExtraInfoCode() {
    return extraInfoCode;
  }

  public long getBuildDateTime() {
    return buildDateTime;
  }

  public java.util.List getFields() {
    return fields;
  }
}
