/*
 * Sends license-server requests. Each public method builds a request from values that it fetches
 * through reflection, sends it, and returns the typed response. Each method first takes a base key
 * from its parameters: either one long parameter, or two ints packed into a long. It XORs that key
 * with fixed constants to get one key per step, and gives the base key plus a numeric identifier
 * to ReflectionAccess.resolveMethod to find each static method it calls. The steps run in a fixed
 * order: a no-argument call for the hashed service code, five keyed calls for string values,
 * building the request, a keyed call whose result becomes the build number, a send call, and
 * finally a field read on the send result. Any throwable from these steps, including one unwrapped
 * from InvocationTargetException, reaches the caller unchanged through rethrowUnchecked, and no
 * state is shared between calls.
 */
package com.jetbrains.crypto;

import com.jetbrains.codeWithMe.model.ReflectionAccess;
import com.jetbrains.ls.requests.ObtainAgreementRequest;
import com.jetbrains.ls.requests.ObtainAnonTrialRequest;
import com.jetbrains.ls.requests.ObtainFreeLicenseRequest;
import com.jetbrains.ls.requests.ObtainLicenseRequest;
import com.jetbrains.ls.requests.ObtainTrialDryRunRequest;
import com.jetbrains.ls.requests.ObtainTrialRequest;
import com.jetbrains.ls.requests.ValidateKeyRequest;
import com.jetbrains.ls.requests.ValidateLicenseRequest;
import com.jetbrains.ls.responses.ObtainAgreementResponse;
import com.jetbrains.ls.responses.ObtainAnonTrialResponse;
import com.jetbrains.ls.responses.ObtainFreeLicenseResponse;
import com.jetbrains.ls.responses.ObtainLicenseResponse;
import com.jetbrains.ls.responses.ObtainTrialResponse;
import com.jetbrains.ls.responses.ValidateKeyResponse;
import com.jetbrains.ls.responses.ValidateLicenseResponse;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Declares no fields and only static methods, so the entry points are independent and can be
 * called in any order and from any thread without state carried between calls.
 */
public class LicenseClient extends LicenseClientBase {

  /**
   * Builds an ObtainAgreementRequest and returns the ObtainAgreementResponse read from the send
   * result. buildDateTimestamp serves only as the base key and is not put into the request. The
   * nullable arguments and location and requiredWeb are passed through to the request constructor
   * unchanged.
   */
  public static ObtainAgreementResponse obtainAgreement(final String machineId, final String serviceCode, final long buildDateTimestamp, final @Nullable String machineToken, final @Nullable String sessionId, final @Nullable String externalUserId, final @Nullable String externalAccountId, final long location, final boolean requiredWeb) throws IOException, Config {
    try {
      // Each per-step key is the base key XORed with its own constant. All constants here are
      // below 2^47, so bits 47 to 63 of every derived key equal those of buildDateTimestamp. For
      // example, a timestamp whose lowest hex digit is 5 yields a buildDateKey whose lowest hex
      // digit is also 5, because the constant's lowest digit is 0.
      long buildDateKey = buildDateTimestamp ^ 0x308ec9496680L;
      long cpuHashKey = buildDateTimestamp ^ 0x13bdae60afd0L;
      long cpuNameKey = buildDateTimestamp ^ 0x2d91732b21ceL;
      long hostnameHashKey = buildDateTimestamp ^ 0x55cf56e05f20L;
      long machineNameKey = buildDateTimestamp ^ 0x2613003b478bL;
      long buildNumberKey = buildDateTimestamp ^ 0x7f74e7c7175eL;
      // sendKey is not used for a getter; it is packed together with the finished request when the
      // request is sent.
      long sendKey = buildDateTimestamp ^ 0x1be86b64a0d3L;
      // Only the hashed-service-code call takes no key; every later fetch takes its own derived
      // key through keyArgs.
      Object[] hashedServiceCodeArgs = ReflectionAccess.noArgs();
      // The identifier and the base key together pick the method. The null receiver given to
      // invoke requires the resolved method to be static.
      Method hashedServiceCodeGetter = ReflectionAccess.resolveMethod(-8433292065225319804L, buildDateTimestamp);
      long hashedServiceCode;
      try {
        // Unboxing the Long result throws NullPointerException if the call returns null, and
        // ClassCastException if it returns another type. Both reach the outer catch and are
        // rethrown unchanged.
        hashedServiceCode = (Long) hashedServiceCodeGetter.invoke(null, hashedServiceCodeArgs);
      } catch (InvocationTargetException e) {
        // Method.invoke wraps anything the target throws. Unwrapping it here makes the caller see
        // the original IOException or other throwable, not the reflection wrapper.
        throw e.getTargetException();
      }
      // Each string fetch gets the key derived for that step. Swapping two keys between steps
      // would change what each call receives.
      Object[] buildDateArgs = ReflectionAccess.keyArgs(buildDateKey);
      Method buildDateGetter = ReflectionAccess.resolveMethod(-8445284620742713783L, buildDateTimestamp);
      String buildDate;
      try {
        // The String cast lets null through, so a null result goes into the request constructor as
        // null. A non-String result fails here with ClassCastException.
        buildDate = (String) buildDateGetter.invoke(null, buildDateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] cpuHashArgs = ReflectionAccess.keyArgs(cpuHashKey);
      Method cpuHashGetter = ReflectionAccess.resolveMethod(-8445187171562619648L, buildDateTimestamp);
      String cpuHash;
      try {
        cpuHash = (String) cpuHashGetter.invoke(null, cpuHashArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] cpuNameArgs = ReflectionAccess.keyArgs(cpuNameKey);
      Method cpuNameGetter = ReflectionAccess.resolveMethod(-8445135332621197411L, buildDateTimestamp);
      String cpuName;
      try {
        cpuName = (String) cpuNameGetter.invoke(null, cpuNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] hostnameHashArgs = ReflectionAccess.keyArgs(hostnameHashKey);
      Method hostnameHashGetter = ReflectionAccess.resolveMethod(-8444499819298308175L, buildDateTimestamp);
      String hostnameHash;
      try {
        hostnameHash = (String) hostnameHashGetter.invoke(null, hostnameHashArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] machineNameArgs = ReflectionAccess.keyArgs(machineNameKey);
      Method machineNameGetter = ReflectionAccess.resolveMethod(-8444408050130602422L, buildDateTimestamp);
      String machineName;
      try {
        machineName = (String) machineNameGetter.invoke(null, machineNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The request is built only after all six values are fetched. The argument order must match
      // the constructor: the fetched values come first, then the caller's own arguments.
      ObtainAgreementRequest request = new ObtainAgreementRequest(hashedServiceCode, machineId, buildDate, cpuHash, cpuName, hostnameHash, machineName, serviceCode, machineToken, sessionId, externalUserId, externalAccountId, location, requiredWeb);
      Object[] buildNumberArgs = ReflectionAccess.keyArgs(buildNumberKey);
      Method buildNumberGetter = ReflectionAccess.resolveMethod(-8444372854041462499L, buildDateTimestamp);
      String buildNumber;
      try {
        buildNumber = (String) buildNumberGetter.invoke(null, buildNumberArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The build number is not a constructor argument. It is set here, before the request goes
      // into requestArgs, so that the request handed to the send call already carries it.
      request.setBuildNumber(buildNumber);
      // requestArgs bundles sendKey with the request into the argument array for the send call.
      Object[] sendArgs = ReflectionAccess.requestArgs(sendKey, request);
      Method sendMethod = ReflectionAccess.resolveMethod(-8444793104922398179L, buildDateTimestamp);
      Object result;
      try {
        // The send call returns a plain Object. The typed response is not the result itself but a
        // field of it, read on the next step.
        result = sendMethod.invoke(null, sendArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Field.get reads the resolved field from result. It throws NullPointerException if result
      // is null and the field is an instance field. The cast then narrows the value to
      // ObtainAgreementResponse.
      return (ObtainAgreementResponse) ReflectionAccess.resolveField(-8499268252336446933L, buildDateTimestamp).get(result);
    } catch (Throwable thrown) {
      // rethrowUnchecked never returns. Writing throw in front of it tells the compiler this path
      // ends, so the method needs no return after the catch.
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Builds an ObtainLicenseRequest with location as the base key; location itself is not sent. The
   * caller's long buildDate goes into the request next to the fetched buildDateStr string, so the
   * request carries two separate build-date values.
   */
  public static ObtainLicenseResponse obtainLicense(final long location, final String machineId, final String requestedProductCode, final int planOption, final String customerLogin, final long buildDate, final int days) throws IOException, Config {
    try {
      // Same XOR derivation as obtainAgreement, but with this method's own constants, applied to
      // location.
      long buildDateKey = location ^ 0x6a9eb52c1a4dL;
      long cpuHashKey = location ^ 0x49add205d31dL;
      long cpuNameKey = location ^ 0x77810f4e5d03L;
      long hostnameHashKey = location ^ 0xfdf2a8523edL;
      long machineNameKey = location ^ 0x7c037c5e3b46L;
      long buildNumberKey = location ^ 0x25649ba26b93L;
      long sendKey = location ^ 0x41f81701dc1eL;
      Object[] hashedServiceCodeArgs = ReflectionAccess.noArgs();
      // The identifiers and XOR constants belong to this method. The matching step in
      // obtainAgreement uses different values, so a step copied from there needs these numbers
      // kept.
      Method hashedServiceCodeGetter = ReflectionAccess.resolveMethod(-703767035414665655L, location);
      long hashedServiceCode;
      try {
        hashedServiceCode = (Long) hashedServiceCodeGetter.invoke(null, hashedServiceCodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildDateArgs = ReflectionAccess.keyArgs(buildDateKey);
      Method buildDateGetter = ReflectionAccess.resolveMethod(-720285181463043452L, location);
      // The Str suffix keeps the fetched string apart from the long buildDate parameter, which
      // goes into the request separately.
      String buildDateStr;
      try {
        buildDateStr = (String) buildDateGetter.invoke(null, buildDateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] cpuHashArgs = ReflectionAccess.keyArgs(cpuHashKey);
      Method cpuHashGetter = ReflectionAccess.resolveMethod(-720029399663541811L, location);
      String cpuHashStr;
      try {
        cpuHashStr = (String) cpuHashGetter.invoke(null, cpuHashArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] cpuNameArgs = ReflectionAccess.keyArgs(cpuNameKey);
      Method cpuNameGetter = ReflectionAccess.resolveMethod(-720153484184902832L, location);
      String cpuNameStr;
      try {
        cpuNameStr = (String) cpuNameGetter.invoke(null, cpuNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] hostnameHashArgs = ReflectionAccess.keyArgs(hostnameHashKey);
      Method hostnameHashGetter = ReflectionAccess.resolveMethod(-719935785155247236L, location);
      String hostnameHashStr;
      try {
        hostnameHashStr = (String) hostnameHashGetter.invoke(null, hostnameHashArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] machineNameArgs = ReflectionAccess.keyArgs(machineNameKey);
      Method machineNameGetter = ReflectionAccess.resolveMethod(-719954106057143673L, location);
      String machineNameStr;
      try {
        machineNameStr = (String) machineNameGetter.invoke(null, machineNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The order of the caller-supplied arguments differs from the parameter order:
      // requestedProductCode and customerLogin come before planOption, buildDate and days.
      ObtainLicenseRequest request = new ObtainLicenseRequest(hashedServiceCode, machineId, buildDateStr, cpuHashStr, cpuNameStr, hostnameHashStr, machineNameStr, requestedProductCode, customerLogin, planOption, buildDate, days);
      Object[] buildNumberArgs = ReflectionAccess.keyArgs(buildNumberKey);
      Method buildNumberGetter = ReflectionAccess.resolveMethod(-719778032636836400L, location);
      String buildNumber;
      try {
        buildNumber = (String) buildNumberGetter.invoke(null, buildNumberArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Set before requestArgs, for the same reason as in obtainAgreement.
      request.setBuildNumber(buildNumber);
      Object[] sendArgs = ReflectionAccess.requestArgs(sendKey, request);
      Method sendMethod = ReflectionAccess.resolveMethod(-719648529583452464L, location);
      Object result;
      try {
        result = sendMethod.invoke(null, sendArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The response is read from a field of the send result with this method's own identifier.
      return (ObtainLicenseResponse) ReflectionAccess.resolveField(-666019692672033050L, location).get(result);
    } catch (Throwable thrown) {
      // Any failure, including one from an earlier fetch, ends the method here without a request
      // or response being returned.
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Builds a ValidateLicenseRequest. code and extraInfoCode serve only to form the base key and
   * are not put into the request. instanceId and the other caller values are passed to the
   * constructor as given.
   */
  public static ValidateLicenseResponse validateLicense(final String machineId, final String machineCode, final String licenseId, final int code, final int extraInfoCode, final String extraInfoString, final int serverCode, final String serverInfoString, final long instanceId) throws IOException, Config {
    try {
      // Key assembled from the two int halves
      long key = (long) code << 32 | (long) extraInfoCode << 32 >>> 32;
      // code fills the high 32 bits of the key and extraInfoCode the low 32. The shift left and
      // then unsigned shift right clears the sign extension of the low half. For example, code 2
      // and extraInfoCode -1 give 0x00000002FFFFFFFF. A plain (long) -1 would be all ones, and the
      // OR would lose code entirely.
      long buildDateKey = key ^ 0x2c413f963720L;
      long cpuHashKey = key ^ 0xf7258bffe70L;
      long cpuNameKey = key ^ 0x315e85f4706eL;
      long hostnameHashKey = key ^ 0x4900a03f0e80L;
      long machineNameKey = key ^ 0x3adcf6e4162bL;
      long buildNumberKey = key ^ 0x63bb111846feL;
      long sendKey = key ^ 0x7279dbbf173L;
      Object[] hashedServiceCodeArgs = ReflectionAccess.noArgs();
      // The key packed from the two ints is the base passed to every resolveMethod and
      // resolveField call in this method.
      Method hashedServiceCodeGetter = ReflectionAccess.resolveMethod(-2641658858593809628L, key);
      long hashedServiceCode;
      try {
        hashedServiceCode = (Long) hashedServiceCodeGetter.invoke(null, hashedServiceCodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildDateArgs = ReflectionAccess.keyArgs(buildDateKey);
      Method buildDateGetter = ReflectionAccess.resolveMethod(-2635645172161916951L, key);
      String buildDateStr;
      try {
        buildDateStr = (String) buildDateGetter.invoke(null, buildDateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] cpuHashArgs = ReflectionAccess.keyArgs(cpuHashKey);
      Method cpuHashGetter = ReflectionAccess.resolveMethod(-2635529591232549728L, key);
      String cpuHashStr;
      try {
        cpuHashStr = (String) cpuHashGetter.invoke(null, cpuHashArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] cpuNameArgs = ReflectionAccess.keyArgs(cpuNameKey);
      Method cpuNameGetter = ReflectionAccess.resolveMethod(-2635512985575223747L, key);
      String cpuNameStr;
      try {
        cpuNameStr = (String) cpuNameGetter.invoke(null, cpuNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] hostnameHashArgs = ReflectionAccess.keyArgs(hostnameHashKey);
      Method hostnameHashGetter = ReflectionAccess.resolveMethod(-2634886259314463215L, key);
      String hostnameHashStr;
      try {
        hostnameHashStr = (String) hostnameHashGetter.invoke(null, hostnameHashArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] machineNameArgs = ReflectionAccess.keyArgs(machineNameKey);
      Method machineNameGetter = ReflectionAccess.resolveMethod(-2634760462585337878L, key);
      String machineNameStr;
      try {
        machineNameStr = (String) machineNameGetter.invoke(null, machineNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // machineCode and licenseId sit between machineId and the fetched values in the constructor.
      // serverCode comes after the two info strings.
      ValidateLicenseRequest request = new ValidateLicenseRequest(hashedServiceCode, machineId, machineCode, licenseId, buildDateStr, cpuHashStr, cpuNameStr, hostnameHashStr, machineNameStr, extraInfoString, serverInfoString, serverCode, instanceId);
      Object[] buildNumberArgs = ReflectionAccess.keyArgs(buildNumberKey);
      Method buildNumberGetter = ReflectionAccess.resolveMethod(-2634725152755586883L, key);
      String buildNumberValue;
      try {
        buildNumberValue = (String) buildNumberGetter.invoke(null, buildNumberArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Set before the request is packed with sendKey, so that the send call receives it.
      request.setBuildNumber(buildNumberValue);
      Object[] sendArgs = ReflectionAccess.requestArgs(sendKey, request);
      Method sendMethod = ReflectionAccess.resolveMethod(-2635153724582796355L, key);
      Object result;
      try {
        result = sendMethod.invoke(null, sendArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The send result's field holds the ValidateLicenseResponse; a wrong identifier here would
      // fail in the cast or in Field.get.
      return (ValidateLicenseResponse) ReflectionAccess.resolveField(-2617554273052626037L, key).get(result);
    } catch (Throwable thrown) {
      // The checked exceptions IOException and Config pass through here untouched as well, because
      // the rethrow keeps the original throwable.
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Builds a ValidateKeyRequest. code and extraInfoCode only form the base key. The caller's
   * machineName goes into the request next to the fetched machineNameStr, so both values are sent.
   */
  public static ValidateKeyResponse validateKey(final String machineId, final int code, final int extraInfoCode, final String machineCode, final String machineName, final int planOption, final String machineToken, final long buildDate) throws IOException, Config {
    try {
      // Key assembled from the two int halves
      long key = (long) code << 32 | (long) extraInfoCode << 32 >>> 32;
      // The key is packed as in validateLicense, with code high and extraInfoCode low. A negative
      // high half survives: code -1 and extraInfoCode 5 give 0xFFFFFFFF00000005, because the left
      // shift drops the sign-extension bits of code.
      long buildDateKey = key ^ 0x2f36dbbf6a59L;
      long cpuHashKey = key ^ 0xc05bc96a309L;
      long cpuNameKey = key ^ 0x322961dd2d17L;
      long hostnameHashKey = key ^ 0x4a77441653f9L;
      long machineNameKey = key ^ 0x39ab12cd4b52L;
      long buildNumberKey = key ^ 0x60ccf5311b87L;
      long sendKey = key ^ 0x4507992ac0aL;
      Object[] hashedServiceCodeArgs = ReflectionAccess.noArgs();
      // This identifier and the base key select the no-argument call that supplies the hashed
      // service code for this request.
      Method hashedServiceCodeGetter = ReflectionAccess.resolveMethod(-8777530842363079075L, key);
      long hashedServiceCode;
      try {
        hashedServiceCode = (Long) hashedServiceCodeGetter.invoke(null, hashedServiceCodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildDateArgs = ReflectionAccess.keyArgs(buildDateKey);
      Method buildDateGetter = ReflectionAccess.resolveMethod(-8785029899493993840L, key);
      String buildDateStr;
      try {
        buildDateStr = (String) buildDateGetter.invoke(null, buildDateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] cpuHashArgs = ReflectionAccess.keyArgs(cpuHashKey);
      Method cpuHashGetter = ReflectionAccess.resolveMethod(-8784916782803258919L, key);
      String cpuHashStr;
      try {
        cpuHashStr = (String) cpuHashGetter.invoke(null, cpuHashArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] cpuNameArgs = ReflectionAccess.keyArgs(cpuNameKey);
      Method cpuNameGetter = ReflectionAccess.resolveMethod(-8784898272327806140L, key);
      String cpuNameStr;
      try {
        cpuNameStr = (String) cpuNameGetter.invoke(null, cpuNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] hostnameHashArgs = ReflectionAccess.keyArgs(hostnameHashKey);
      Method hostnameHashGetter = ReflectionAccess.resolveMethod(-8784830038782921880L, key);
      String hostnameHashStr;
      try {
        hostnameHashStr = (String) hostnameHashGetter.invoke(null, hostnameHashArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] machineNameArgs = ReflectionAccess.keyArgs(machineNameKey);
      Method machineNameGetter = ReflectionAccess.resolveMethod(-8784710712557421933L, key);
      String machineNameStr;
      try {
        machineNameStr = (String) machineNameGetter.invoke(null, machineNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // machineCode, machineName and machineToken follow the fetched strings, with planOption and
      // buildDate last.
      ValidateKeyRequest request = new ValidateKeyRequest(hashedServiceCode, machineId, buildDateStr, cpuHashStr, cpuNameStr, hostnameHashStr, machineNameStr, machineCode, machineName, machineToken, planOption, buildDate);
      Object[] buildNumberArgs = ReflectionAccess.keyArgs(buildNumberKey);
      Method buildNumberGetter = ReflectionAccess.resolveMethod(-8784675585266928188L, key);
      String buildNumberValue;
      try {
        buildNumberValue = (String) buildNumberGetter.invoke(null, buildNumberArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Set before sending; the build number is fetched with its own derived key after the request
      // exists.
      request.setBuildNumber(buildNumberValue);
      Object[] sendArgs = ReflectionAccess.requestArgs(sendKey, request);
      Method sendMethod = ReflectionAccess.resolveMethod(-8784536253969678652L, key);
      Object result;
      try {
        result = sendMethod.invoke(null, sendArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The cast fixes the return type to ValidateKeyResponse; a field of another type fails with
      // ClassCastException, which is rethrown.
      return (ValidateKeyResponse) ReflectionAccess.resolveField(-8730906043694108942L, key).get(result);
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Builds an ObtainTrialDryRunRequest but returns an ObtainTrialResponse, the same type
   * obtainTrial returns. planOption and extraInfoCode only form the base key and are not sent.
   */
  public static ObtainTrialResponse obtainTrialDryRun(final String machineId, final int planOption, final String requestedProductCode, final int days, final int extraInfoCode, final @Nullable String customerName, final long instanceId, final @Nullable String machineToken) throws IOException, Config {
    try {
      // Key assembled from the two int halves
      long key = (long) planOption << 32 | (long) extraInfoCode << 32 >>> 32;
      // planOption fills the high half and extraInfoCode the low half. For example, 1 and 3 give
      // 0x0000000100000003 before the per-step XOR.
      long buildDateKey = key ^ 0x22c61017beccL;
      long cpuHashKey = key ^ 0x1f5773e779cL;
      long cpuNameKey = key ^ 0x3fd9aa75f982L;
      long hostnameHashKey = key ^ 0x47878fbe876cL;
      long machineNameKey = key ^ 0x345bd9659fc7L;
      long buildNumberKey = key ^ 0x6d3c3e99cf12L;
      long sendKey = key ^ 0x9a0b23a789fL;
      Object[] hashedServiceCodeArgs = ReflectionAccess.noArgs();
      // Identifiers in this method are positive longs, unlike the other methods. The same
      // resolveMethod call is used with them.
      Method hashedServiceCodeGetter = ReflectionAccess.resolveMethod(5961358276410016456L, key);
      long hashedServiceCode;
      try {
        hashedServiceCode = (Long) hashedServiceCodeGetter.invoke(null, hashedServiceCodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildDateArgs = ReflectionAccess.keyArgs(buildDateKey);
      Method buildDateGetter = ReflectionAccess.resolveMethod(5944822053785912837L, key);
      String buildDateStr;
      try {
        buildDateStr = (String) buildDateGetter.invoke(null, buildDateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] cpuHashArgs = ReflectionAccess.keyArgs(cpuHashKey);
      Method cpuHashGetter = ReflectionAccess.resolveMethod(5944955243258979660L, key);
      String cpuHashStr;
      try {
        cpuHashStr = (String) cpuHashGetter.invoke(null, cpuHashArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] cpuNameArgs = ReflectionAccess.keyArgs(cpuNameKey);
      Method cpuNameGetter = ReflectionAccess.resolveMethod(5944971823213807569L, key);
      String cpuNameStr;
      try {
        cpuNameStr = (String) cpuNameGetter.invoke(null, cpuNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] hostnameHashArgs = ReflectionAccess.keyArgs(hostnameHashKey);
      Method hostnameHashGetter = ReflectionAccess.resolveMethod(5945611804666324989L, key);
      String hostnameHashStr;
      try {
        hostnameHashStr = (String) hostnameHashGetter.invoke(null, hostnameHashArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] machineNameArgs = ReflectionAccess.keyArgs(machineNameKey);
      Method machineNameGetter = ReflectionAccess.resolveMethod(5945734294102797830L, key);
      String machineNameStr;
      try {
        machineNameStr = (String) machineNameGetter.invoke(null, machineNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // requestedProductCode comes before machineId in this constructor. customerName and
      // machineToken may be null and are passed as given.
      ObtainTrialDryRunRequest request = new ObtainTrialDryRunRequest(hashedServiceCode, requestedProductCode, machineId, buildDateStr, cpuHashStr, cpuNameStr, hostnameHashStr, machineNameStr, customerName, days, instanceId, machineToken);
      Object[] buildNumberArgs = ReflectionAccess.keyArgs(buildNumberKey);
      Method buildNumberGetter = ReflectionAccess.resolveMethod(5945769561318416721L, key);
      String buildNumberValue;
      try {
        buildNumberValue = (String) buildNumberGetter.invoke(null, buildNumberArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Set before the request is handed to requestArgs and the send call.
      request.setBuildNumber(buildNumberValue);
      Object[] sendArgs = ReflectionAccess.requestArgs(sendKey, request);
      Method sendMethod = ReflectionAccess.resolveMethod(5945317898388007505L, key);
      Object result;
      try {
        result = sendMethod.invoke(null, sendArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The response comes from a field of the send result, as in the other methods, cast to
      // ObtainTrialResponse.
      return (ObtainTrialResponse) ReflectionAccess.resolveField(5926907288603720295L, key).get(result);
    } catch (Throwable thrown) {
      // All failures reach the caller as the original throwable, with no wrapping.
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Builds an ObtainTrialRequest with scope as the base key; scope is not sent. The int
   * instanceId, long userId and the raw fields list are passed into the request as given.
   */
  public static ObtainTrialResponse obtainTrial(final String machineId, final String name, final int instanceId, final String type, final long userId, final List fields, final @Nullable long scope, final @Nullable String extraParam) throws IOException, Config {
    try {
      // Per-step keys come from scope XORed with this method's constants.
      long buildDateKey = scope ^ 0x3d638f622975L;
      long cpuHashKey = scope ^ 0x1e50e84be025L;
      long cpuNameKey = scope ^ 0x207c35006e3bL;
      long hostnameHashKey = scope ^ 0x582210cb10d5L;
      long machineNameKey = scope ^ 0x2bfe4610087eL;
      long buildNumberKey = scope ^ 0x7299a1ec58abL;
      long sendKey = scope ^ 0x16052d4fef26L;
      Object[] hashedServiceCodeArgs = ReflectionAccess.noArgs();
      // Every reflective call in this method resolves with scope as its base key.
      Method hashedServiceCodeGetter = ReflectionAccess.resolveMethod(-4250306915768953487L, scope);
      long hashedServiceCode;
      try {
        hashedServiceCode = (Long) hashedServiceCodeGetter.invoke(null, hashedServiceCodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildDateArgs = ReflectionAccess.keyArgs(buildDateKey);
      Method buildDateGetter = ReflectionAccess.resolveMethod(-4235248916718366276L, scope);
      String buildDateStr;
      try {
        buildDateStr = (String) buildDateGetter.invoke(null, buildDateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] cpuHashArgs = ReflectionAccess.keyArgs(cpuHashKey);
      Method cpuHashGetter = ReflectionAccess.resolveMethod(-4235170431965220107L, scope);
      String cpuHashStr;
      try {
        cpuHashStr = (String) cpuHashGetter.invoke(null, cpuHashArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] cpuNameArgs = ReflectionAccess.keyArgs(cpuNameKey);
      Method cpuNameGetter = ReflectionAccess.resolveMethod(-4235116731222716312L, scope);
      String cpuNameStr;
      try {
        cpuNameStr = (String) cpuNameGetter.invoke(null, cpuNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] hostnameHashArgs = ReflectionAccess.keyArgs(hostnameHashKey);
      Method hostnameHashGetter = ReflectionAccess.resolveMethod(-4235052936097107900L, scope);
      String hostnameHashStr;
      try {
        hostnameHashStr = (String) hostnameHashGetter.invoke(null, hostnameHashArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] machineNameArgs = ReflectionAccess.keyArgs(machineNameKey);
      Method machineNameGetter = ReflectionAccess.resolveMethod(-4234964252727739969L, scope);
      String machineNameStr;
      try {
        machineNameStr = (String) machineNameGetter.invoke(null, machineNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // name comes before machineId in this constructor. type, instanceId, userId, fields and
      // extraParam follow the fetched strings in that order.
      ObtainTrialRequest request = new ObtainTrialRequest(hashedServiceCode, name, machineId, buildDateStr, cpuHashStr, cpuNameStr, hostnameHashStr, machineNameStr, type, instanceId, userId, fields, extraParam);
      Object[] buildNumberArgs = ReflectionAccess.keyArgs(buildNumberKey);
      Method buildNumberGetter = ReflectionAccess.resolveMethod(-4234929234952096024L, scope);
      String buildNumberValue;
      try {
        buildNumberValue = (String) buildNumberGetter.invoke(null, buildNumberArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Set before sending so the request carries the build number.
      request.setBuildNumber(buildNumberValue);
      Object[] sendArgs = ReflectionAccess.requestArgs(sendKey, request);
      Method sendMethod = ReflectionAccess.resolveMethod(-4234759668711948824L, scope);
      Object result;
      try {
        result = sendMethod.invoke(null, sendArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Reads the ObtainTrialResponse from the send result's field.
      return (ObtainTrialResponse) ReflectionAccess.resolveField(-4181164116665143842L, scope).get(result);
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Builds an ObtainAnonTrialRequest with the long productCode as the base key; productCode itself
   * is not sent. The string requestedProductCode is sent, along with days and buildDate.
   */
  public static ObtainAnonTrialResponse obtainAnonTrial(final long productCode, final String machineId, final int days, final String requestedProductCode, final long buildDate) throws IOException, Config {
    try {
      // productCode is XORed with this method's constants to give one key per step.
      long buildDateKey = productCode ^ 0x9e4eecd5618L;
      long cpuHashKey = productCode ^ 0x2ad789e49f48L;
      long cpuNameKey = productCode ^ 0x14fb54af1156L;
      long hostnameHashKey = productCode ^ 0x6ca571646fb8L;
      long machineNameKey = productCode ^ 0x1f7927bf7713L;
      long buildNumberKey = productCode ^ 0x461ec04327c6L;
      long sendKey = productCode ^ 0x22824ce0904bL;
      Object[] hashedServiceCodeArgs = ReflectionAccess.noArgs();
      Method hashedServiceCodeGetter = ReflectionAccess.resolveMethod(-5012835248986396132L, productCode);
      long hashedServiceCode;
      try {
        hashedServiceCode = (Long) hashedServiceCodeGetter.invoke(null, hashedServiceCodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildDateArgs = ReflectionAccess.keyArgs(buildDateKey);
      Method buildDateGetter = ReflectionAccess.resolveMethod(-5020269986165575983L, productCode);
      String buildDateStr;
      try {
        buildDateStr = (String) buildDateGetter.invoke(null, buildDateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] cpuHashArgs = ReflectionAccess.keyArgs(cpuHashKey);
      Method cpuHashGetter = ReflectionAccess.resolveMethod(-5020226704021992040L, productCode);
      String cpuHashStr;
      try {
        cpuHashStr = (String) cpuHashGetter.invoke(null, cpuHashArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] cpuNameArgs = ReflectionAccess.keyArgs(cpuNameKey);
      Method cpuNameGetter = ReflectionAccess.resolveMethod(-5020137808169832699L, productCode);
      String cpuNameStr;
      try {
        cpuNameStr = (String) cpuNameGetter.invoke(null, cpuNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] hostnameHashArgs = ReflectionAccess.keyArgs(hostnameHashKey);
      Method hostnameHashGetter = ReflectionAccess.resolveMethod(-5019502244431950039L, productCode);
      String hostnameHashStr;
      try {
        hostnameHashStr = (String) hostnameHashGetter.invoke(null, hostnameHashArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] machineNameArgs = ReflectionAccess.keyArgs(machineNameKey);
      Method machineNameGetter = ReflectionAccess.resolveMethod(-5019447652400494894L, productCode);
      String machineNameStr;
      try {
        machineNameStr = (String) machineNameGetter.invoke(null, machineNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The constructor takes the fetched values after machineId, then requestedProductCode, days
      // and buildDate.
      ObtainAnonTrialRequest request = new ObtainAnonTrialRequest(hashedServiceCode, machineId, buildDateStr, cpuHashStr, cpuNameStr, hostnameHashStr, machineNameStr, requestedProductCode, days, buildDate);
      Object[] buildNumberArgs = ReflectionAccess.keyArgs(buildNumberKey);
      Method buildNumberGetter = ReflectionAccess.resolveMethod(-5019342276612322939L, productCode);
      String buildNumberValue;
      try {
        buildNumberValue = (String) buildNumberGetter.invoke(null, buildNumberArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Set after the request is built and before it is packed with sendKey.
      request.setBuildNumber(buildNumberValue);
      Object[] sendArgs = ReflectionAccess.requestArgs(sendKey, request);
      Method sendMethod = ReflectionAccess.resolveMethod(-5019780737064598907L, productCode);
      Object result;
      try {
        result = sendMethod.invoke(null, sendArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Reads the ObtainAnonTrialResponse from a field of the send result.
      return (ObtainAnonTrialResponse) ReflectionAccess.resolveField(-5002177692766891341L, productCode).get(result);
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Builds an ObtainFreeLicenseRequest. planOption and code form the base key, while
   * extraInfoCode, unlike in other methods, goes into the request. customerLogin, productCode,
   * buildDate and fields are also sent.
   */
  public static ObtainFreeLicenseResponse obtainFreeLicense(final int planOption, final int code, final String machineId, final String customerLogin, final int extraInfoCode, final String productCode, final long buildDate, final List fields) throws IOException, Config {
    try {
      // Key assembled from the two int halves
      long key = (long) planOption << 32 | (long) code << 32 >>> 32;
      // planOption is the high half and code the low half of the key. For example, planOption 7
      // and code -2 give 0x00000007FFFFFFFE, because the unsigned shift keeps only the low 32 bits
      // of -2.
      long buildDateKey = key ^ 0x87d7f3b4197L;
      long cpuHashKey = key ^ 0x2b4e181288c7L;
      long cpuNameKey = key ^ 0x1562c55906d9L;
      long hostnameHashKey = key ^ 0x6d3ce0927837L;
      long machineNameKey = key ^ 0x1ee0b649609cL;
      long buildNumberKey = key ^ 0x478751b53049L;
      long sendKey = key ^ 0x231bdd1687c4L;
      Object[] hashedServiceCodeArgs = ReflectionAccess.noArgs();
      Method hashedServiceCodeGetter = ReflectionAccess.resolveMethod(-5917213690134921837L, key);
      long hashedServiceCode;
      try {
        hashedServiceCode = (Long) hashedServiceCodeGetter.invoke(null, hashedServiceCodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildDateArgs = ReflectionAccess.keyArgs(buildDateKey);
      Method buildDateGetter = ReflectionAccess.resolveMethod(-5919020108340151970L, key);
      String buildDateStr;
      try {
        buildDateStr = (String) buildDateGetter.invoke(null, buildDateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] cpuHashArgs = ReflectionAccess.keyArgs(cpuHashKey);
      Method cpuHashGetter = ReflectionAccess.resolveMethod(-5918974623443002857L, key);
      String cpuHashStr;
      try {
        cpuHashStr = (String) cpuHashGetter.invoke(null, cpuHashArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] cpuNameArgs = ReflectionAccess.keyArgs(cpuNameKey);
      Method cpuNameGetter = ReflectionAccess.resolveMethod(-5918887853052299126L, key);
      String cpuNameStr;
      try {
        cpuNameStr = (String) cpuNameGetter.invoke(null, cpuNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] hostnameHashArgs = ReflectionAccess.keyArgs(hostnameHashKey);
      Method hostnameHashGetter = ReflectionAccess.resolveMethod(-5919941217047701338L, key);
      String hostnameHashStr;
      try {
        hostnameHashStr = (String) hostnameHashGetter.invoke(null, hostnameHashArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] machineNameArgs = ReflectionAccess.keyArgs(machineNameKey);
      Method machineNameGetter = ReflectionAccess.resolveMethod(-5919885580758019747L, key);
      String machineNameStr;
      try {
        machineNameStr = (String) machineNameGetter.invoke(null, machineNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The fetched strings follow machineId, then customerLogin, productCode, extraInfoCode,
      // buildDate and fields.
      ObtainFreeLicenseRequest request = new ObtainFreeLicenseRequest(hashedServiceCode, machineId, buildDateStr, cpuHashStr, cpuNameStr, hostnameHashStr, machineNameStr, customerLogin, productCode, extraInfoCode, buildDate, fields);
      Object[] buildNumberArgs = ReflectionAccess.keyArgs(buildNumberKey);
      Method buildNumberGetter = ReflectionAccess.resolveMethod(-5919780144853410294L, key);
      String buildNumberValue;
      try {
        buildNumberValue = (String) buildNumberGetter.invoke(null, buildNumberArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Set before the request is passed to requestArgs.
      request.setBuildNumber(buildNumberValue);
      Object[] sendArgs = ReflectionAccess.requestArgs(sendKey, request);
      Method sendMethod = ReflectionAccess.resolveMethod(-5919654491969514230L, key);
      Object result;
      try {
        result = sendMethod.invoke(null, sendArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Reads the ObtainFreeLicenseResponse from the send result's field.
      return (ObtainFreeLicenseResponse) ReflectionAccess.resolveField(-5972986427463891652L, key).get(result);
    } catch (Throwable thrown) {
      // Rethrows whatever failed, unchanged, as in every other entry point.
      throw rethrowUnchecked(thrown);
    }
  }

  // Rethrows any throwable without the compiler requiring it to be declared
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    // The cast to T is unchecked and erased at runtime, so the original throwable is thrown as it
    // is. At each call site T is inferred as RuntimeException, which lets checked exceptions pass
    // without a throws clause. The RuntimeException return type exists only so callers can write
    // throw in front of the call.
    throw (T) thrown;
  }
}
