package com.jetbrains.ls.requests;

/** A licence-server request: the machine and build fields and its own arguments, read by the XML writer as bean properties. */
public final class ObtainAgreementRequest extends AbstractRequest {
  /**
   * The seven fields from here to machineName are declared in each request class of this package,
   * not in AbstractRequest, which holds only the build number.
   */
  private final long hashedServiceCode;
  private final String machineId;
  private final String buildDate;
  private final String cpuHash;
  private final String cpuName;
  private final String hostnameHash;
  private final String machineName;
  private final String serviceCode;
  private final String machineToken;
  private final String sessionId;
  private final String externalUserId;
  private final String externalAccountId;
  private final long location;
  private final boolean requiredWeb;

  /**
   * Arguments are positional and most are Strings, so two swapped strings still compile and go
   * into the wrong fields without any error.
   */
  public ObtainAgreementRequest(long hashedServiceCode, String machineId, String buildDate, String cpuHash, String cpuName, String hostnameHash, String machineName, String serviceCode, String machineToken, String sessionId, String externalUserId, String externalAccountId, long location, boolean requiredWeb) {
    this.hashedServiceCode = hashedServiceCode;
    this.machineId = machineId;
    this.buildDate = buildDate;
    this.cpuHash = cpuHash;
    this.cpuName = cpuName;
    this.hostnameHash = hostnameHash;
    this.machineName = machineName;
    this.serviceCode = serviceCode;
    this.machineToken = machineToken;
    this.sessionId = sessionId;
    this.externalUserId = externalUserId;
    this.externalAccountId = externalAccountId;
    this.location = location;
    this.requiredWeb = requiredWeb;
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

  public String getServiceCode() {
    return serviceCode;
  }

  public String getMachineToken() {
    return machineToken;
  }

  public String getSessionId() {
    return sessionId;
  }

  public String getExternalUserId() {
    return externalUserId;
  }

  public String getExternalAccountId() {
    return externalAccountId;
  }

  public long getLocation() {
    return location;
  }

  /**
   * Under the JavaBeans naming rule a boolean getter named with the is prefix gives the property
   * requiredWeb.
   */
  public boolean isRequiredWeb() {
    return requiredWeb;
  }
}
