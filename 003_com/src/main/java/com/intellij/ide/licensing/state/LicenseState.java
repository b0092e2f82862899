/*
 * Holds one license's state, computed once in the constructor and then read back through getters
 * that take a key. The constructor reaches the record's methods and this object's fields by
 * reflective lookups. Each lookup is keyed by a 64-bit value packed from two int halves, and the
 * constructor assigns the final fields in a fixed order because later steps read earlier fields
 * back. createValidator returns a checker that branches on the request's type and either returns a
 * boolean or throws one of the license exceptions. Message patterns and other text come from an
 * encrypted table that decodeString decodes lazily; reportError formats them into the exception it
 * throws. Every failure, checked or not, leaves through sneakyThrow without being wrapped.
 */
package com.intellij.ide.licensing.state;

import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.LicenseChecker;
import com.intellij.ide.licensing.LicenseProvider;
import com.intellij.ide.remote.ProjectHandle;
import com.intellij.ide.remote.AssetDescriptor;
import com.intellij.ide.remote.AssetFileStore;
import com.intellij.ide.remote.AssetLink;
import com.intellij.ide.remote.AssetStore;
import com.intellij.ide.licensing.remote.DefaultHolder;
import com.intellij.ide.remote.Exempt;
import com.intellij.ide.remote.ExpiredException;
import com.intellij.ide.remote.InfoMismatchException;
import com.intellij.ide.remote.InfoText;
import com.intellij.ide.remote.LicenseInfo;
import com.intellij.ide.remote.NotLicensedException;
import com.intellij.ide.remote.StringHolder;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.remote.ProductSource;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements LicenseProvider with immutable fields set once in the constructor. The getters and
 * the validator reach those fields by reflective lookup rather than by name, so the order in which
 * the constructor assigns them matters to any step that reads them back.
 */
public final class LicenseState implements LicenseProvider
{
    /**
     * Set from the static reflective call that combines the record's first two results; getInfo
     * returns it and takes an extra reflective step when it is null and the key is positive.
     */
    private final ActionContext info;
    /**
     * Null only when the record has no date and no handles are registered; with handles but no
     * date it holds the construction time.
     */
    private final Date expiryDate;
    /**
     * Always 0 when no handles are registered; otherwise the record's level, or the fallback
     * result when that level is 0 and the fallback call succeeds.
     */
    private final int level;
    /**
     * File-backed store created as the constructor's last step, with one path built under the
     * external directory passed in two positions.
     */
    private final AssetStore registration;
    /**
     * Empty when the record has no date; otherwise the record's date formatted with a decoded
     * pattern under Locale.US, so the text does not depend on the default locale.
     */
    private final String formattedDate;
    /**
     * Taken from a record call that must return a non-null Boolean, or construction fails.
     */
    private final boolean trial;
    /**
     * Result of the platform check on the id string returned by the record.
     */
    private final boolean developedByJetBrains;
    /**
     * Encrypted entries built once by the static initializer; decodeString picks one by slot.
     */
    private static final String[] encryptedStrings;
    /**
     * Lazy cache parallel to encryptedStrings, also 14 long; a null entry means that slot has not
     * been decoded yet.
     */
    private static final String[] decodedStrings;

    /**
     * Needs a non-null record and external directory. A null for either goes to reportError, which
     * never returns normally, so construction stops before any field is assigned. Failures inside
     * reflectively called methods leave with their own exception type rather than as
     * InvocationTargetException.
     */
    public LicenseState(final @NotNull int keyHigh, final @NotNull @Nullable PluginNode assetRecord, final @NotNull int keyLow, final @Nullable String name, final @NotNull File externalFile) {
        try {
            // Every reflective lookup below is keyed by the two halves of this value
            final long initParameter = (long) keyHigh << 32 | ((long) keyLow << 32) >>> 32;
            // Each derived value is the packed key XORed with its own constant, so a different key
            // changes the argument passed to every reflective call.
            final long isLicensedFlag = initParameter ^ 0x6B1F2CD40221L;
            final long dateFormatParameter = initParameter ^ 0x6540A1EB63E0L;
            final long logFlag = initParameter ^ 0x555A5E9DDFE5L;
            final long isValidFlag = initParameter ^ 0x320DA6E5FE17L;
            final long notificationFlag = initParameter ^ 0x71AB7284A718L;
            // >>> 32 takes the upper half; for 0x1FFFFFFFF that gives 1.
            final int notificationFlag_high = (int) (notificationFlag >>> 32);
            // Shifting left 32 and then unsigned right 32 clears the upper half, and the cast
            // keeps the lower 32 bits; for 0x1FFFFFFFF that gives -1.
            final int notificationFlag_low = (int) ((notificationFlag << 32) >>> 32);
            final long licenseLink = initParameter ^ 0x11C74AB0A53BL;
            final int licenseLink_high = (int) (licenseLink >>> 32);
            final int licenseLink_low = (int) ((licenseLink << 32) >>> 32);
            final long featureFilter = initParameter ^ 0x2F662D0A178EL;
            final int featureFilter_high = (int) (featureFilter >>> 32);
            final int featureFilter_low = (int) ((featureFilter << 32) >>> 32);
            final long featureName = initParameter ^ 0x39A6E2ECF7D7L;
            final int featureName_high = (int) (featureName >>> 32);
            final int featureName_low = (int) ((featureName << 32) >>> 32);
            final long featureDescription = initParameter ^ 0x510B2981471FL;
            final int featureDescription_high = (int) (featureDescription >>> 32);
            final int featureDescription_low = (int) ((featureDescription << 32) >>> 32);
            final long featureParameter = initParameter ^ 0x5C394076F70L;
            final int featureParameter_high = (int) (featureParameter >>> 32);
            final int featureParameter_low = (int) ((featureParameter << 32) >>> 32);
            // Whether handles is null decides several later branches: the expiry substitution, the
            // level fallback and the forced zero level.
            final ProjectHandle[] handles = HandleRegistry.getHandles();
            // Checked before any reflective call, so a missing record fails with reportError's
            // exception instead of inside an invoke on a null receiver.
            if (assetRecord == null) {
                reportError(0);
            }
            if (externalFile == null) {
                reportError(1);
            }
            // Every reflective step has the same shape: build the argument array, resolve the
            // Method from an id and the key, invoke it, and rethrow the cause of any
            // InvocationTargetException.
            final Object[] isLicensedParams = ReflectionAccess.args(isLicensedFlag);
            final Method method = ReflectionAccess.method(4369318994961685490L, initParameter);
            Object assets;
            try {
                assets = method.invoke(assetRecord, isLicensedParams);
            }
            catch (InvocationTargetException e2) {
                // Unwrapping the cause lets callers see the exception the target threw rather than
                // the reflection wrapper.
                throw e2.getTargetException();
            }
            final Object[] dateFormatParams = ReflectionAccess.args(dateFormatParameter);
            final Method dateFormatMethod = ReflectionAccess.method(4123945239760606597L, initParameter);
            Object validTo;
            try {
                // The record's second result; together with the first it feeds the static call
                // below.
                validTo = dateFormatMethod.invoke(assetRecord, dateFormatParams);
            }
            catch (InvocationTargetException e3) {
                throw e3.getTargetException();
            }
            // Both record results go to a static method (null receiver); the cast requires it to
            // return an ActionContext or null.
            final Object[] logParams = ReflectionAccess.args(logFlag, assets, validTo);
            final Method logMethod = ReflectionAccess.method(4602278341085668118L, initParameter);
            ActionContext info;
            try {
                info = (ActionContext) logMethod.invoke(null, logParams);
            }
            catch (InvocationTargetException e4) {
                throw e4.getTargetException();
            }
            this.info = info;
            final Object[] valueParams = ReflectionAccess.args(isValidFlag);
            final Method valueMethod = ReflectionAccess.method(4124159031554897175L, initParameter);
            Date date;
            try {
                date = (Date) valueMethod.invoke(assetRecord, valueParams);
            }
            catch (InvocationTargetException e5) {
                throw e5.getTargetException();
            }
            // Three cases: no date and no handles gives null; no date with handles gives the
            // current time; otherwise the record's date is kept. getExpiryDate handles a stored
            // null separately.
            this.expiryDate = ((date == null && handles == null) ? null : ((date == null) ? new Date() : date));
            // Formats the record's own date, not the stored expiryDate, so a substituted current
            // time is never formatted and a missing date gives the empty string.
            this.formattedDate = ((date == null) ? "" : new SimpleDateFormat(decodeString(918276420 + 15766, -918276420 + -(char) -23221, (int) initParameter), Locale.US).format(date));
            // From here the derived flags are passed as an int pair (upper half, lower half)
            // rather than as one long.
            final Object[] trialParams = ReflectionAccess.args(notificationFlag_high, notificationFlag_low);
            final Method trialMethod = ReflectionAccess.method(4368665391748358325L, initParameter);
            Object trialAssets;
            try {
                trialAssets = trialMethod.invoke(assetRecord, trialParams);
            }
            catch (InvocationTargetException e6) {
                throw e6.getTargetException();
            }
            // Unboxing cast: a null or non-Boolean result throws here, and the constructor fails
            // through sneakyThrow.
            this.trial = (boolean) trialAssets;
            final Object[] idParams = ReflectionAccess.args(licenseLink_high, licenseLink_low);
            final Method idMethod = ReflectionAccess.method(4117248674629297805L, initParameter);
            Object id;
            try {
                id = idMethod.invoke(assetRecord, idParams);
            }
            catch (InvocationTargetException e7) {
                throw e7.getTargetException();
            }
            // The cast requires the record's id to be a String (or null); the platform check on it
            // sets developedByJetBrains.
            this.developedByJetBrains = PluginManagerCore.isDevelopedByJetBrains((String) id);
            final Object[] levelParams = ReflectionAccess.args(featureFilter_high, featureFilter_low);
            final Method levelMethod = ReflectionAccess.method(4124031893568563756L, initParameter);
            Object level;
            try {
                level = levelMethod.invoke(assetRecord, levelParams);
            }
            catch (InvocationTargetException e8) {
                throw e8.getTargetException();
            }
            // The same unboxing rule applies: a null or non-Integer level aborts construction.
            int levelValue = (Integer) level;
            // Only a level of 0 with handles present triggers the fallback; any nonzero level is
            // kept unchanged.
            if (handles != null && levelValue == 0) {
                // Fall back to a level derived from the expiry date; failures keep the record's value
                try {
                    // Reads a field from this partly built object. Only fields assigned above hold
                    // their values at this point; any field assigned later would still read as its
                    // default.
                    final Object[] fallbackParams = ReflectionAccess.args(ReflectionAccess.field(4123689865853237071L, initParameter).get(this), featureName_high, featureName_low);
                    final Method fallbackMethod = ReflectionAccess.method(4373093479763522422L, initParameter);
                    try {
                        levelValue = (Integer) fallbackMethod.invoke(null, fallbackParams);
                    }
                    catch (InvocationTargetException e9) {
                        throw e9.getTargetException();
                    }
                }
                catch (Throwable ignored) {
                }
            }
            // Without handles the level is forced to 0, whatever the record or the fallback
            // returned.
            this.level = handles == null ? 0 : levelValue;
            // This must run after the assignments above, because it reads this object's fields
            // reflectively; its result is the receiver of the next call.
            final Object infoObject = ReflectionAccess.field(4123249143809049217L, initParameter).get(this);
            final Object[] fileNameParams = ReflectionAccess.args(featureDescription_high, featureDescription_low);
            final Method fileNameMethod = ReflectionAccess.method(4358674062614523542L, initParameter);
            String fileName;
            try {
                fileName = (String) fileNameMethod.invoke(infoObject, fileNameParams);
            }
            catch (InvocationTargetException e10) {
                throw e10.getTargetException();
            }
            // The store path is the external directory joined with a decoded prefix, the name
            // returned above and a decoded suffix. getAbsolutePath resolves it against the working
            // directory when externalFile is relative.
            final String absolutePath = new File(externalFile,
                    decodeString(918276420 + 15767, -918276420 - 29244, (int) initParameter) + fileName
                    + decodeString(918276420 + 15764, -918276420 + -(char) -22792, (int) initParameter)).getAbsolutePath();
            // Built last because it takes field values read back from this object. The same date
            // field value is passed in two positions and the same path in two more.
            this.registration = new AssetFileStore(featureParameter_high, featureParameter_low, (ActionContext) ReflectionAccess
                    .field(4123249143809049217L, initParameter).get(this), (Date) ReflectionAccess.field(4123689865853237071L, initParameter).get(this), (Date) ReflectionAccess
                    .field(4123689865853237071L, initParameter).get(this), name, absolutePath, absolutePath);
        }
        catch (Throwable undeclared) {
            // Rethrows any failure, checked or not, without wrapping; the throw keyword only
            // satisfies the compiler, since sneakyThrow never returns.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Reads the trial flag back by a reflective field lookup keyed by the caller's value; a failed
     * lookup or access escapes unwrapped.
     */
    @Override
    public boolean isTrial(final long isLicensedFlag) {
        try {
            return ReflectionAccess.field(-4266654239201377364L, isLicensedFlag).getBoolean(this);
        }
        catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Same pattern as isTrial: a reflective boolean read keyed by the caller's value, with
     * failures rethrown unwrapped.
     */
    @Override
    public boolean isDevelopedByJetBrains(final long isLicensedFlag) {
        try {
            return ReflectionAccess.field(2261588011700293123L, isLicensedFlag).getBoolean(this);
        }
        catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Builds a LicenseInfo from the caller's string and values read from this object. Unlike the
     * other members it swallows every failure and returns null, so callers must check the result.
     */
    @Override
    public ProductSource createRecord(final String s, final int keyHigh, final int keyLow) {
        // Same packing as the constructor: keyHigh fills the upper half and keyLow is
        // zero-extended into the lower half.
        final long initParameter = (long) keyHigh << 32 | ((long) keyLow << 32) >>> 32;
        final long getLoginURLFlag = initParameter ^ 0x4432C199F609L;
        final int getLoginURLFlag_high = (int) (getLoginURLFlag >>> 32);
        final int getLoginURLFlag_low = (int) ((getLoginURLFlag << 32) >>> 32);
        // Passed to LicenseInfo as one long rather than split into halves.
        final long loginUrlFlag = initParameter ^ 0x31B4FCA0821AL;
        try {
            // The object read here is the receiver of the following reflective call, and its
            // result must be a String for the cast below.
            final Object license = ReflectionAccess.field(-8633773795884878953L, initParameter)
                    .get(this);
            final Object[] getLoginURLParams = ReflectionAccess.args(getLoginURLFlag_high, getLoginURLFlag_low);
            final Method getLoginURLMethod = ReflectionAccess.method(-8256492510017200256L, initParameter);
            Object licenseUrl;
            try {
                licenseUrl = getLoginURLMethod.invoke(license, getLoginURLParams);
            }
            catch (InvocationTargetException e3) {
                throw e3.getTargetException();
            }
            // The same date field is read twice and passed in two positions of the LicenseInfo
            // constructor.
            return new LicenseInfo(s, (String) licenseUrl, (Date) ReflectionAccess.field(-8634421741481376167L, initParameter)
                    .get(this), loginUrlFlag, (Date) ReflectionAccess.field(-8634421741481376167L, initParameter)
                    .get(this));
        }
        catch (Throwable ex) {
            // Any failure, such as a failed lookup, a wrong cast or an exception from the target,
            // becomes a null result.
            return null;
        }
    }

    /**
     * Forwards its arguments to AssetDescriptor in another order: version moves ahead of the text
     * fields, and loginUrl moves to the end after an XOR with a fixed constant. No checks are done
     * here.
     */
    @Override
    public AssetDescriptor createEntry(final String shortName, final long longName, final String loginMode, final String from, final long loginUrl, final int version, final String txNum, final String licId, final String licenseProducts) {
        return new AssetDescriptor(shortName, longName, loginMode, from, version, txNum, licId, licenseProducts,
                loginUrl ^ 0x4C4C73211C37L);
    }

    /**
     * Returns a checker that keeps no state of its own; each call recomputes its flags from a
     * fixed constant instead of a caller key.
     */
    @Override
    public LicenseChecker createValidator() {
        // Decision order: with no handles, the result is just whether the request is an Exempt.
        // With handles, an Exempt returns true or throws NotLicensedException, and an AssetLink
        // returns true or throws. An AssetDescriptor returns false or throws
        // InfoMismatchException, and any other request returns false.
        return request -> {
            try {
                // Fixed base value: every other flag here is this value XORed with its own
                // constant, and every reflective lookup in the checker is keyed by it.
                final long getLicenseIdFlag = 5838438405579L;
                final long getLicenseIdFlag2 = 5838438405579L ^ 0x6513A4BF52B1L;
                final int getLicenseIdFlag2_high = (int) (getLicenseIdFlag2 >>> 32);
                final int getLicenseIdFlag2_low = (int) ((getLicenseIdFlag2 << 32) >>> 32);
                final long isGoodLicenseIdFlag = getLicenseIdFlag ^ 0x630DBC9AE838L;
                final long getRedirectionUrlFlag = getLicenseIdFlag ^ 0x1A2941316FDDL;
                final int getRedirectionUrlFlag_high = (int) (getRedirectionUrlFlag >>> 32);
                final int getRedirectionUrlFlag_low = (int) ((getRedirectionUrlFlag << 32) >>> 32);
                final long loginUrlFlag = getLicenseIdFlag ^ 0x7EB59FF55A32L;
                final long isLicensedFlag = getLicenseIdFlag ^ 0x5516854B2D3AL;
                final long getLicenseIdFlag3 = getLicenseIdFlag ^ 0x44D69A5C8BEDL;
                final long isGoodDateFlag = getLicenseIdFlag ^ 0x7144051CA896L;
                final long isGoodComponentFlag = getLicenseIdFlag ^ 0x6BD5059902E6L;
                final long getCodeFlag = getLicenseIdFlag ^ 0x65E0B9DEFB6EL;
                final long getLicenseIdFlag4 = getLicenseIdFlag ^ 0x549B629EE9BDL;
                final long getCodeFlag2 = getLicenseIdFlag ^ 0x72F920EB41D9L;
                final ProjectHandle[] handles = HandleRegistry.getHandles();
                // b holds the type test for the current branch. It is reassigned only when handles
                // are present, so with no handles it still holds this Exempt test at the early
                // return.
                boolean b = request instanceof Exempt;
                if (handles != null) {
                    if (b) {
                        final Object[] getLicenseIdParams = ReflectionAccess.args(getLicenseIdFlag2_high, getLicenseIdFlag2_low);
                        final Method getLicenseIdMethod = ReflectionAccess.method(1491207249127451288L, getLicenseIdFlag);
                        boolean licenseId;
                        try {
                            licenseId = (Boolean) getLicenseIdMethod.invoke(request, getLicenseIdParams);
                        }
                        catch (InvocationTargetException e3) {
                            throw e3.getTargetException();
                        }
                        // A false answer from the request is the success case and returns true;
                        // true refuses the request.
                        if (!licenseId) {
                            return true;
                        }
                        throw new NotLicensedException();
                    }
                    // Reached only for a non-Exempt request with handles present.
                    b = (request instanceof AssetLink);
                }
                if (handles != null) {
                    if (b) {
                        // The cast holds because b was just set by the instanceof test.
                        final AssetLink assetLink = (AssetLink) request;
                        final Object[] linkParams = ReflectionAccess.args(isGoodLicenseIdFlag);
                        final Method linkMethod = ReflectionAccess.method(1491018595754708112L, getLicenseIdFlag);
                        Object linkData;
                        try {
                            linkData = linkMethod.invoke(assetLink, linkParams);
                        }
                        catch (InvocationTargetException e4) {
                            throw e4.getTargetException();
                        }
                        // A name is obtained from a field of this object, wrapped in a
                        // StringHolder and matched against the link's data.
                        final Object infoObject = ReflectionAccess.field(1295614347449215555L, getLicenseIdFlag).get(this);
                        final Object[] infoNameParams = ReflectionAccess.args(getRedirectionUrlFlag_high, getRedirectionUrlFlag_low);
                        final Method infoNameMethod = ReflectionAccess.method(1495007974918768212L, getLicenseIdFlag);
                        String infoName;
                        try {
                            infoName = (String) infoNameMethod.invoke(infoObject, infoNameParams);
                        }
                        catch (InvocationTargetException e5) {
                            throw e5.getTargetException();
                        }
                        final Object[] matchParams = ReflectionAccess.args(loginUrlFlag, new StringHolder(infoName));
                        final Method matchMethod = ReflectionAccess.method(1491108891864478532L, getLicenseIdFlag);
                        Object matched;
                        try {
                            matched = matchMethod.invoke(linkData, matchParams);
                        }
                        catch (InvocationTargetException e6) {
                            throw e6.getTargetException();
                        }
                        // Boolean.TRUE.equals treats a null or non-Boolean result as no match, so
                        // either throws here as well.
                        if (!Boolean.TRUE.equals(matched)) {
                            throw new InfoMismatchException(decodeString(1577820660 + (char) -29657, 1577820660 + (char) -19645, (int) getLicenseIdFlag));
                        }
                        // The same request check as the Exempt branch: false accepts the link and
                        // returns true.
                        final Object[] getLicenseIdParams = ReflectionAccess.args(getLicenseIdFlag2_high, getLicenseIdFlag2_low);
                        final Method getLicenseIdMethod = ReflectionAccess.method(1491207249127451288L, getLicenseIdFlag);
                        boolean licenseId;
                        try {
                            licenseId = (Boolean) getLicenseIdMethod.invoke(request, getLicenseIdParams);
                        }
                        catch (InvocationTargetException e7) {
                            throw e7.getTargetException();
                        }
                        if (!licenseId) {
                            return true;
                        }
                        // The link data is fetched again rather than reused and matched against a
                        // DefaultHolder; a match refuses the request.
                        final Object[] linkParams2 = ReflectionAccess.args(isGoodLicenseIdFlag);
                        final Method linkMethod2 = ReflectionAccess.method(1491018595754708112L, getLicenseIdFlag);
                        Object linkData2;
                        try {
                            linkData2 = linkMethod2.invoke(assetLink, linkParams2);
                        }
                        catch (InvocationTargetException e8) {
                            throw e8.getTargetException();
                        }
                        final Object[] defaultMatchParams = ReflectionAccess.args(loginUrlFlag, new DefaultHolder());
                        final Method defaultMatchMethod = ReflectionAccess.method(1491108891864478532L, getLicenseIdFlag);
                        Object defaultMatched;
                        try {
                            defaultMatched = defaultMatchMethod.invoke(linkData2, defaultMatchParams);
                        }
                        catch (InvocationTargetException e9) {
                            throw e9.getTargetException();
                        }
                        if (Boolean.TRUE.equals(defaultMatched)) {
                            throw new NotLicensedException();
                        }
                        // Reaching this point always ends in ExpiredException, which carries the
                        // date taken from the request.
                        final Object[] dateParams = ReflectionAccess.args(isLicensedFlag);
                        final Method dateMethod = ReflectionAccess.method(1713553830051261937L, getLicenseIdFlag);
                        Date date;
                        try {
                            date = (Date) dateMethod.invoke(request, dateParams);
                        }
                        catch (InvocationTargetException e10) {
                            throw e10.getTargetException();
                        }
                        throw new ExpiredException(date, getLicenseIdFlag3);
                    }
                    // Last type test; only an AssetDescriptor goes on to the checks below.
                    b = (request instanceof AssetDescriptor);
                }
                // With no handles, b was never reassigned, so the result is the Exempt test made
                // at the start.
                if (handles == null) {
                    return b;
                }
                // A request of none of the three handled types is rejected with false.
                if (!b) {
                    return false;
                }
                final AssetDescriptor assetDescriptor = (AssetDescriptor) request;
                final Object[] isGoodDateParams = ReflectionAccess.args(isGoodDateFlag);
                final Method logMethod = ReflectionAccess.method(1466146515026673803L, getLicenseIdFlag);
                try {
                    // The unboxing cast needs a non-null Boolean; a false result rejects the
                    // request.
                    b = (boolean) logMethod.invoke(assetDescriptor, isGoodDateParams);
                }
                catch (InvocationTargetException e4) {
                    throw e4.getTargetException();
                }
                if (!b) {
                    return false;
                }
                final Object[] getLicenseIdParams2 = ReflectionAccess.args(isGoodComponentFlag);
                final Method getLicenseIdMethod2 = ReflectionAccess.method(1456934566513154065L, getLicenseIdFlag);
                Object licenseId2;
                try {
                    licenseId2 = getLicenseIdMethod2.invoke(assetDescriptor, getLicenseIdParams2);
                }
                catch (InvocationTargetException e5) {
                    throw e5.getTargetException();
                }
                // The descriptor's string is wrapped in InfoText, and a value derived from it is
                // compared below; a null value skips straight to the mismatch exception.
                final InfoText infoText = new InfoText((String) licenseId2);
                final Object[] getRedirectionUrlParams = ReflectionAccess.args(getCodeFlag);
                final Method getRedirectionUrlMethod = ReflectionAccess.method(1594103270252029843L, getLicenseIdFlag);
                Object redirectionUrl;
                try {
                    redirectionUrl = getRedirectionUrlMethod.invoke(infoText, getRedirectionUrlParams);
                }
                catch (InvocationTargetException e6) {
                    throw e6.getTargetException();
                }
                // A non-null value is compared with a key computed by a static call from a name
                // obtained through a method of this object.
                if (redirectionUrl != null) {
                    final Object[] getCodeParams = ReflectionAccess.args(getLicenseIdFlag4);
                    final Method getCodeMethod = ReflectionAccess.method(1295079678329447741L, getLicenseIdFlag);
                    Object code;
                    try {
                        code = getCodeMethod.invoke(this, getCodeParams);
                    }
                    catch (InvocationTargetException e7) {
                        throw e7.getTargetException();
                    }
                    final Object[] getLicenseIdParams3 = ReflectionAccess.args(getRedirectionUrlFlag_high, getRedirectionUrlFlag_low);
                    final Method getLicenseIdMethod3 = ReflectionAccess.method(1495007974918768212L, getLicenseIdFlag);
                    Object licenseId5;
                    try {
                        licenseId5 = getLicenseIdMethod3.invoke(code, getLicenseIdParams3);
                    }
                    catch (InvocationTargetException e8) {
                        throw e8.getTargetException();
                    }
                    final Object[] keyParams = ReflectionAccess.args(getCodeFlag2, licenseId5);
                    final Method keyMethod = ReflectionAccess.method(1718810389402527470L, getLicenseIdFlag);
                    String licenseIdKey;
                    try {
                        // Static call with a null receiver; its result must be a String for the
                        // equals test.
                        licenseIdKey = (String) keyMethod.invoke(null, keyParams);
                    }
                    catch (InvocationTargetException e9) {
                        throw e9.getTargetException();
                    }
                    // An equal key returns false; every other path from here throws
                    // InfoMismatchException, so an AssetDescriptor that passes the date check
                    // never produces true.
                    if (((String) redirectionUrl).equals(licenseIdKey)) {
                        return false;
                    }
                }
                throw new InfoMismatchException(decodeString(1577820660 + (char) -29656, -1577820660 + -(char) -12648, (int) getLicenseIdFlag));
            }
            catch (Throwable undeclared) {
                throw sneakyThrow(undeclared);
            }
        };
    }

    /**
     * Returns the stored store through a reflective field read keyed by the caller's value;
     * failures escape unwrapped.
     */
    @Override
    public AssetStore getRegistration(final long isLicensedFlag) {
        try {
            return (AssetStore) ReflectionAccess.field(4439269643635851691L, isLicensedFlag).get(this);
        }
        catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Returns the stored level through a reflective int read keyed by the caller's value.
     */
    @Override
    public int getLevel(final long nullParameter) {
        try {
            return ReflectionAccess.field(-7107481671953410733L, nullParameter).getInt(this);
        }
        catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Returns info. Only when the key is positive and info is null does it first invoke a static
     * method reflectively with code 2. A key of zero or below returns the stored value as it is,
     * null included.
     */
    @NotNull
    @Override
    public ActionContext getInfo(final long zeroParameter) {
        try {
            try {
                final ActionContext info = (ActionContext) ReflectionAccess.field(-556292440260951042L, zeroParameter).get(this);
                // The check order means a non-positive key never reaches the reflective step,
                // whatever info holds.
                if (zeroParameter <= 0L || info != null) {
                    return info;
                }
                final Object[] reportErrorParameters = ReflectionAccess.args(2);
                final Method reportErrorMethod = ReflectionAccess.method(-556979640968524421L, zeroParameter);
                try {
                    reportErrorMethod.invoke(null, reportErrorParameters);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return info;
            }
            catch (IllegalArgumentException ex) {
                throw ex;
            }
        }
        catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * A negative key or a non-null date returns the stored value at once; a key of zero or more
     * with a null date first invokes a static method reflectively with code 3. Unlike getInfo, a
     * key of zero takes the reflective path here.
     */
    @NotNull
    @Override
    public Date getExpiryDate(final long imploderRequest) {
        try {
            try {
                final Date expiryDate = (Date) ReflectionAccess.field(5168513518015351247L, imploderRequest).get(this);
                if (imploderRequest < 0L || expiryDate != null) {
                    return expiryDate;
                }
                final Object[] reportErrorParameters = ReflectionAccess.args(3);
                final Method reportErrorMethod = ReflectionAccess.method(5168549016066060932L, imploderRequest);
                try {
                    reportErrorMethod.invoke(null, reportErrorParameters);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return expiryDate;
            }
            catch (IllegalArgumentException ex) {
                throw ex;
            }
        }
        catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Never returns normally: it builds a message from decoded text and ends in a throw,
     * IllegalStateException for codes 2 and 3 and IllegalArgumentException for any other code.
     */
    private static void reportError(final int n) {
        final long l = 94959092835372L;
        // Read once; it controls both the argument array's size and which values fill it.
        final ProjectHandle[] handles = HandleRegistry.getHandles();
        String s2;
        try {
            // Codes 2 and 3 share one format pattern; every other code uses a second one.
            switch (n) {
                case 2:
                case 3: {
                    s2 = decodeString(1660919040 - 32007, -1660919040 - -12963, (int) l);
                    break;
                }
                default: {
                    s2 = decodeString(1660919040 - 32006, -1660919040 - -32393, (int) l);
                    break;
                }
            }
        }
        catch (IllegalArgumentException illegalArgumentException) {
            throw illegalArgumentException;
        }
        // With handles present the array has 2 slots for codes 2 and 3 and 3 slots for any other
        // code; without handles its length equals the code.
        final Object[] array = new Object[handles == null ? n : ((n == 2 || n == 3) ? 2 : 3)];
        // The first argument is set only when handles are present: one value for codes 2 and 3,
        // another for code 1, and a third for every other code.
        if (handles != null) {
            try {
                switch (n) {
                    case 2:
                    case 3: {
                        array[0] = decodeString(1660919040 - 32010, 1660919040 - 29787, (int) l);
                        break;
                    }
                    case 1: {
                        array[0] = decodeString(1660919040 - 32009, -1660919040 - -(char) -31906, (int) l);
                        break;
                    }
                    default: {
                        array[0] = decodeString(1660919040 - 32008, 1660919040 - 15250, (int) l);
                        break;
                    }
                }
            }
            catch (IllegalArgumentException ex) {
                throw ex;
            }
        }
        try {
            // For the second argument, codes 2 and 3 differ only when handles are present. Without
            // handles, every code ends with the same value; the default case assigns twice, and
            // only the last assignment remains.
            switch (n) {
                case 2: {
                    array[1] = decodeString(1660919040 - 32012, 1660919040 - 23235, (int) l);
                    if (handles == null) {
                        array[1] = decodeString(1660919040 - 32013, 1660919040 - 24510, (int) l);
                    }
                    break;
                }
                case 3: {
                    array[1] = decodeString(1660919040 - 32013, 1660919040 - 24510, (int) l);
                    break;
                }
                default: {
                    array[1] = decodeString(1660919040 - 32011, -1660919040 - -15492, (int) l);
                    if (handles == null) {
                        array[1] = decodeString(1660919040 - 32012, 1660919040 - 23235, (int) l);
                        array[1] = decodeString(1660919040 - 32013, 1660919040 - 24510, (int) l);
                    }
                    break;
                }
            }
        }
        catch (IllegalArgumentException ex2) {
            throw ex2;
        }
        try {
            // Only codes other than 2 and 3 get a third argument, which fills the third slot of
            // the array.
            switch (n) {
                case 2:
                case 3: {
                    break;
                }
                default: {
                    array[2] = decodeString(1660919040 - 32014, -1660919040 - -15726, (int) l);
                    break;
                }
            }
        }
        catch (IllegalArgumentException ex3) {
            throw ex3;
        }
        // String.format fills the chosen pattern's placeholders from the array in order; arguments
        // beyond those the pattern uses are ignored.
        final String format = String.format(s2, array);
        throw (n == 2 || n == 3) ? new IllegalStateException(format) : new IllegalArgumentException(format);
    }

    // Decrypts the table entry selected by index and salt and caches the result
    private static String decodeString(final int index, final int key, final int salt) {
        // The slot comes from index and salt through XOR with a fixed mask, and it must fall in 0
        // to 13, the table size. For example, index 0x3BD0 with salt 0 gives slot 3.
        final int slot = (index ^ salt ^ 0x3BD3) & 0xFFFF;
        // Decoding runs only on the first request for a slot; later calls return the cached
        // string.
        if (LicenseState.decodedStrings[slot] == null) {
            final char[] value = LicenseState.encryptedStrings[slot].toCharArray();
            int seed;
            // The low byte of the first encrypted character picks the seed from this fixed table,
            // with one case per value 0 to 254 and the default for 255.
            switch (value[0] & '\u00ff') {
                case 0: {
                    seed = 63;
                    break;
                }
                case 1: {
                    seed = 5;
                    break;
                }
                case 2: {
                    seed = 98;
                    break;
                }
                case 3: {
                    seed = 81;
                    break;
                }
                case 4: {
                    seed = 167;
                    break;
                }
                case 5: {
                    seed = 186;
                    break;
                }
                case 6: {
                    seed = 55;
                    break;
                }
                case 7: {
                    seed = 119;
                    break;
                }
                case 8: {
                    seed = 179;
                    break;
                }
                case 9: {
                    seed = 123;
                    break;
                }
                case 10: {
                    seed = 18;
                    break;
                }
                case 11: {
                    seed = 145;
                    break;
                }
                case 12: {
                    seed = 233;
                    break;
                }
                case 13: {
                    seed = 103;
                    break;
                }
                case 14: {
                    seed = 232;
                    break;
                }
                case 15: {
                    seed = 212;
                    break;
                }
                case 16: {
                    seed = 80;
                    break;
                }
                case 17: {
                    seed = 42;
                    break;
                }
                case 18: {
                    seed = 133;
                    break;
                }
                case 19: {
                    seed = 156;
                    break;
                }
                case 20: {
                    seed = 252;
                    break;
                }
                case 21: {
                    seed = 182;
                    break;
                }
                case 22: {
                    seed = 234;
                    break;
                }
                case 23: {
                    seed = 150;
                    break;
                }
                case 24: {
                    seed = 180;
                    break;
                }
                case 25: {
                    seed = 45;
                    break;
                }
                case 26: {
                    seed = 26;
                    break;
                }
                case 27: {
                    seed = 151;
                    break;
                }
                case 28: {
                    seed = 125;
                    break;
                }
                case 29: {
                    seed = 54;
                    break;
                }
                case 30: {
                    seed = 111;
                    break;
                }
                case 31: {
                    seed = 236;
                    break;
                }
                case 32: {
                    seed = 138;
                    break;
                }
                case 33: {
                    seed = 216;
                    break;
                }
                case 34: {
                    seed = 207;
                    break;
                }
                case 35: {
                    seed = 121;
                    break;
                }
                case 36: {
                    seed = 244;
                    break;
                }
                case 37: {
                    seed = 222;
                    break;
                }
                case 38: {
                    seed = 9;
                    break;
                }
                case 39: {
                    seed = 84;
                    break;
                }
                case 40: {
                    seed = 76;
                    break;
                }
                case 41: {
                    seed = 82;
                    break;
                }
                case 42: {
                    seed = 160;
                    break;
                }
                case 43: {
                    seed = 228;
                    break;
                }
                case 44: {
                    seed = 230;
                    break;
                }
                case 45: {
                    seed = 71;
                    break;
                }
                case 46: {
                    seed = 243;
                    break;
                }
                case 47: {
                    seed = 201;
                    break;
                }
                case 48: {
                    seed = 235;
                    break;
                }
                case 49: {
                    seed = 174;
                    break;
                }
                case 50: {
                    seed = 177;
                    break;
                }
                case 51: {
                    seed = 112;
                    break;
                }
                case 52: {
                    seed = 16;
                    break;
                }
                case 53: {
                    seed = 10;
                    break;
                }
                case 54: {
                    seed = 183;
                    break;
                }
                case 55: {
                    seed = 152;
                    break;
                }
                case 56: {
                    seed = 88;
                    break;
                }
                case 57: {
                    seed = 249;
                    break;
                }
                case 58: {
                    seed = 2;
                    break;
                }
                case 59: {
                    seed = 162;
                    break;
                }
                case 60: {
                    seed = 75;
                    break;
                }
                case 61: {
                    seed = 253;
                    break;
                }
                case 62: {
                    seed = 184;
                    break;
                }
                case 63: {
                    seed = 241;
                    break;
                }
                case 64: {
                    seed = 221;
                    break;
                }
                case 65: {
                    seed = 214;
                    break;
                }
                case 66: {
                    seed = 120;
                    break;
                }
                case 67: {
                    seed = 172;
                    break;
                }
                case 68: {
                    seed = 8;
                    break;
                }
                case 69: {
                    seed = 190;
                    break;
                }
                case 70: {
                    seed = 170;
                    break;
                }
                case 71: {
                    seed = 206;
                    break;
                }
                case 72: {
                    seed = 67;
                    break;
                }
                case 73: {
                    seed = 37;
                    break;
                }
                case 74: {
                    seed = 242;
                    break;
                }
                case 75: {
                    seed = 22;
                    break;
                }
                case 76: {
                    seed = 62;
                    break;
                }
                case 77: {
                    seed = 224;
                    break;
                }
                case 78: {
                    seed = 142;
                    break;
                }
                case 79: {
                    seed = 196;
                    break;
                }
                case 80: {
                    seed = 132;
                    break;
                }
                case 81: {
                    seed = 0;
                    break;
                }
                case 82: {
                    seed = 147;
                    break;
                }
                case 83: {
                    seed = 68;
                    break;
                }
                case 84: {
                    seed = 113;
                    break;
                }
                case 85: {
                    seed = 176;
                    break;
                }
                case 86: {
                    seed = 65;
                    break;
                }
                case 87: {
                    seed = 161;
                    break;
                }
                case 88: {
                    seed = 144;
                    break;
                }
                case 89: {
                    seed = 250;
                    break;
                }
                case 90: {
                    seed = 217;
                    break;
                }
                case 91: {
                    seed = 146;
                    break;
                }
                case 92: {
                    seed = 53;
                    break;
                }
                case 93: {
                    seed = 169;
                    break;
                }
                case 94: {
                    seed = 237;
                    break;
                }
                case 95: {
                    seed = 192;
                    break;
                }
                case 96: {
                    seed = 226;
                    break;
                }
                case 97: {
                    seed = 104;
                    break;
                }
                case 98: {
                    seed = 110;
                    break;
                }
                case 99: {
                    seed = 47;
                    break;
                }
                case 100: {
                    seed = 107;
                    break;
                }
                case 101: {
                    seed = 143;
                    break;
                }
                case 102: {
                    seed = 85;
                    break;
                }
                case 103: {
                    seed = 61;
                    break;
                }
                case 104: {
                    seed = 24;
                    break;
                }
                case 105: {
                    seed = 38;
                    break;
                }
                case 106: {
                    seed = 231;
                    break;
                }
                case 107: {
                    seed = 96;
                    break;
                }
                case 108: {
                    seed = 99;
                    break;
                }
                case 109: {
                    seed = 130;
                    break;
                }
                case 110: {
                    seed = 164;
                    break;
                }
                case 111: {
                    seed = 43;
                    break;
                }
                case 112: {
                    seed = 49;
                    break;
                }
                case 113: {
                    seed = 52;
                    break;
                }
                case 114: {
                    seed = 31;
                    break;
                }
                case 115: {
                    seed = 208;
                    break;
                }
                case 116: {
                    seed = 51;
                    break;
                }
                case 117: {
                    seed = 202;
                    break;
                }
                case 118: {
                    seed = 129;
                    break;
                }
                case 119: {
                    seed = 56;
                    break;
                }
                case 120: {
                    seed = 58;
                    break;
                }
                case 121: {
                    seed = 95;
                    break;
                }
                case 122: {
                    seed = 245;
                    break;
                }
                case 123: {
                    seed = 92;
                    break;
                }
                case 124: {
                    seed = 83;
                    break;
                }
                case 125: {
                    seed = 74;
                    break;
                }
                case 126: {
                    seed = 44;
                    break;
                }
                case 127: {
                    seed = 205;
                    break;
                }
                case 128: {
                    seed = 139;
                    break;
                }
                case 129: {
                    seed = 227;
                    break;
                }
                case 130: {
                    seed = 64;
                    break;
                }
                case 131: {
                    seed = 203;
                    break;
                }
                case 132: {
                    seed = 210;
                    break;
                }
                case 133: {
                    seed = 50;
                    break;
                }
                case 134: {
                    seed = 41;
                    break;
                }
                case 135: {
                    seed = 199;
                    break;
                }
                case 136: {
                    seed = 128;
                    break;
                }
                case 137: {
                    seed = 223;
                    break;
                }
                case 138: {
                    seed = 191;
                    break;
                }
                case 139: {
                    seed = 91;
                    break;
                }
                case 140: {
                    seed = 141;
                    break;
                }
                case 141: {
                    seed = 102;
                    break;
                }
                case 142: {
                    seed = 198;
                    break;
                }
                case 143: {
                    seed = 73;
                    break;
                }
                case 144: {
                    seed = 238;
                    break;
                }
                case 145: {
                    seed = 188;
                    break;
                }
                case 146: {
                    seed = 116;
                    break;
                }
                case 147: {
                    seed = 17;
                    break;
                }
                case 148: {
                    seed = 70;
                    break;
                }
                case 149: {
                    seed = 247;
                    break;
                }
                case 150: {
                    seed = 101;
                    break;
                }
                case 151: {
                    seed = 93;
                    break;
                }
                case 152: {
                    seed = 4;
                    break;
                }
                case 153: {
                    seed = 185;
                    break;
                }
                case 154: {
                    seed = 12;
                    break;
                }
                case 155: {
                    seed = 157;
                    break;
                }
                case 156: {
                    seed = 246;
                    break;
                }
                case 157: {
                    seed = 218;
                    break;
                }
                case 158: {
                    seed = 97;
                    break;
                }
                case 159: {
                    seed = 69;
                    break;
                }
                case 160: {
                    seed = 219;
                    break;
                }
                case 161: {
                    seed = 127;
                    break;
                }
                case 162: {
                    seed = 46;
                    break;
                }
                case 163: {
                    seed = 28;
                    break;
                }
                case 164: {
                    seed = 240;
                    break;
                }
                case 165: {
                    seed = 195;
                    break;
                }
                case 166: {
                    seed = 25;
                    break;
                }
                case 167: {
                    seed = 115;
                    break;
                }
                case 168: {
                    seed = 39;
                    break;
                }
                case 169: {
                    seed = 211;
                    break;
                }
                case 170: {
                    seed = 90;
                    break;
                }
                case 171: {
                    seed = 105;
                    break;
                }
                case 172: {
                    seed = 134;
                    break;
                }
                case 173: {
                    seed = 135;
                    break;
                }
                case 174: {
                    seed = 106;
                    break;
                }
                case 175: {
                    seed = 181;
                    break;
                }
                case 176: {
                    seed = 77;
                    break;
                }
                case 177: {
                    seed = 124;
                    break;
                }
                case 178: {
                    seed = 229;
                    break;
                }
                case 179: {
                    seed = 87;
                    break;
                }
                case 180: {
                    seed = 60;
                    break;
                }
                case 181: {
                    seed = 118;
                    break;
                }
                case 182: {
                    seed = 7;
                    break;
                }
                case 183: {
                    seed = 165;
                    break;
                }
                case 184: {
                    seed = 122;
                    break;
                }
                case 185: {
                    seed = 36;
                    break;
                }
                case 186: {
                    seed = 14;
                    break;
                }
                case 187: {
                    seed = 194;
                    break;
                }
                case 188: {
                    seed = 86;
                    break;
                }
                case 189: {
                    seed = 149;
                    break;
                }
                case 190: {
                    seed = 11;
                    break;
                }
                case 191: {
                    seed = 178;
                    break;
                }
                case 192: {
                    seed = 30;
                    break;
                }
                case 193: {
                    seed = 148;
                    break;
                }
                case 194: {
                    seed = 158;
                    break;
                }
                case 195: {
                    seed = 126;
                    break;
                }
                case 196: {
                    seed = 239;
                    break;
                }
                case 197: {
                    seed = 114;
                    break;
                }
                case 198: {
                    seed = 78;
                    break;
                }
                case 199: {
                    seed = 137;
                    break;
                }
                case 200: {
                    seed = 168;
                    break;
                }
                case 201: {
                    seed = 48;
                    break;
                }
                case 202: {
                    seed = 209;
                    break;
                }
                case 203: {
                    seed = 32;
                    break;
                }
                case 204: {
                    seed = 248;
                    break;
                }
                case 205: {
                    seed = 40;
                    break;
                }
                case 206: {
                    seed = 117;
                    break;
                }
                case 207: {
                    seed = 79;
                    break;
                }
                case 208: {
                    seed = 251;
                    break;
                }
                case 209: {
                    seed = 189;
                    break;
                }
                case 210: {
                    seed = 204;
                    break;
                }
                case 211: {
                    seed = 21;
                    break;
                }
                case 212: {
                    seed = 19;
                    break;
                }
                case 213: {
                    seed = 154;
                    break;
                }
                case 214: {
                    seed = 89;
                    break;
                }
                case 215: {
                    seed = 27;
                    break;
                }
                case 216: {
                    seed = 140;
                    break;
                }
                case 217: {
                    seed = 57;
                    break;
                }
                case 218: {
                    seed = 187;
                    break;
                }
                case 219: {
                    seed = 225;
                    break;
                }
                case 220: {
                    seed = 131;
                    break;
                }
                case 221: {
                    seed = 3;
                    break;
                }
                case 222: {
                    seed = 197;
                    break;
                }
                case 223: {
                    seed = 193;
                    break;
                }
                case 224: {
                    seed = 108;
                    break;
                }
                case 225: {
                    seed = 171;
                    break;
                }
                case 226: {
                    seed = 163;
                    break;
                }
                case 227: {
                    seed = 220;
                    break;
                }
                case 228: {
                    seed = 66;
                    break;
                }
                case 229: {
                    seed = 155;
                    break;
                }
                case 230: {
                    seed = 23;
                    break;
                }
                case 231: {
                    seed = 59;
                    break;
                }
                case 232: {
                    seed = 34;
                    break;
                }
                case 233: {
                    seed = 1;
                    break;
                }
                case 234: {
                    seed = 94;
                    break;
                }
                case 235: {
                    seed = 173;
                    break;
                }
                case 236: {
                    seed = 13;
                    break;
                }
                case 237: {
                    seed = 6;
                    break;
                }
                case 238: {
                    seed = 255;
                    break;
                }
                case 239: {
                    seed = 254;
                    break;
                }
                case 240: {
                    seed = 200;
                    break;
                }
                case 241: {
                    seed = 33;
                    break;
                }
                case 242: {
                    seed = 166;
                    break;
                }
                case 243: {
                    seed = 153;
                    break;
                }
                case 244: {
                    seed = 136;
                    break;
                }
                case 245: {
                    seed = 215;
                    break;
                }
                case 246: {
                    seed = 159;
                    break;
                }
                case 247: {
                    seed = 20;
                    break;
                }
                case 248: {
                    seed = 15;
                    break;
                }
                case 249: {
                    seed = 29;
                    break;
                }
                case 250: {
                    seed = 213;
                    break;
                }
                case 251: {
                    seed = 100;
                    break;
                }
                case 252: {
                    seed = 72;
                    break;
                }
                case 253: {
                    seed = 35;
                    break;
                }
                case 254: {
                    seed = 175;
                    break;
                }
                default: {
                    seed = 109;
                    break;
                }
            }
            // Combines key and salt. Its low byte minus the seed starts the even-position key, and
            // its second byte minus the seed starts the odd-position key, both kept to 0 to 255.
            // With a combined value of 0x1234 and a seed of 5, the starting keys are 0x2F and
            // 0x0D.
            final int mixedKey = key ^ salt;
            int evenKey = ((mixedKey & 0xFF) - seed & 0xFF);
            int oddKey = (((mixedKey & 0xFFFF) >>> 8) - seed & 0xFF);
            // Even and odd positions use separate running keys, and each key update uses the
            // character just decoded, so decoding must go front to back.
            for (int i = 0; i < value.length; ++i) {
                switch (i % 2) {
                    case 0: {
                        value[i] ^= (char)evenKey;
                        // Rotates the 8-bit key right by 3 and XORs in the decoded character; for
                        // key 0x2F the rotation gives 0xE5. The & 0xFF keeps the key to one byte
                        // even when the character is above 255.
                        evenKey = ((evenKey >>> 3 | evenKey << 5) ^ value[i]) & 0xFF;
                        break;
                    }
                    default: {
                        value[i] ^= (char)oddKey;
                        // Same update for odd positions, applied to their own running key.
                        oddKey = ((oddKey >>> 3 | oddKey << 5) ^ value[i]) & 0xFF;
                        break;
                    }
                }
            }
            // Interned and cached, so repeated lookups of a slot return the same String instance.
            LicenseState.decodedStrings[slot] = new String(value).intern();
        }
        return LicenseState.decodedStrings[slot];
    }

    // Builds the encrypted string table read by decodeString
    static {
        // The table has 14 entries, the same size as the decode cache, and count advances once per
        // chunk.
        final String[] strings = new String[14];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // Data is read in chunks: this is the first chunk's length, and after each chunk the next
        // character of the data gives the next chunk's length.
        char chunkLength = '\b';
        int position = -1;
        // XORed into every character of this pass; the second pass uses another key.
        int key = 27;
        boolean lastPart = false;
        while (true) {
            ++position;
            final char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int charIndex = 0;
            // the first character is always processed, even for an empty chunk
            do {
                final int mask;
                // The mask cycles through seven fixed values by position within the chunk and is
                // combined with the pass key.
                switch (charIndex % 7) {
                    case 0: {
                        mask = 12;
                        break;
                    }
                    case 1: {
                        mask = 51;
                        break;
                    }
                    case 2: {
                        mask = 60;
                        break;
                    }
                    case 3: {
                        mask = 25;
                        break;
                    }
                    case 4: {
                        mask = 97;
                        break;
                    }
                    case 5: {
                        mask = 2;
                        break;
                    }
                    default: {
                        mask = 42;
                        break;
                    }
                }
                // Each character is XORed with key ^ mask for its position.
                chars[charIndex] = (char)(chars[charIndex] ^ (key ^ mask));
                ++charIndex;
            } while (charIndex < chars.length);
            strings[count++] = new String(chars).intern();
            // Advances past the chunk; if data remains, the character at the new position is the
            // next chunk's length, and the loop skips over it on the next round.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // After the second pass the table is complete.
            if (lastPart) {
                break;
            }
            // Starts the second pass with its own data, first chunk length, key and position, and
            // marks it as the last.
            data = "";
            dataLength = ""
                    .length();
            chunkLength = '\u0015';
            position = -1;
            key = 124;
            lastPart = true;
        }
        // Both arrays are assigned only after both passes, so decodeString always sees a finished
        // table.
        encryptedStrings = strings;
        decodedStrings = new String[14];
    }

    /**
     * The cast to the inferred type parameter is erased at runtime, so any Throwable, checked or
     * not, is thrown without being declared or wrapped. The RuntimeException return type lets
     * callers write throw sneakyThrow(t), which the compiler treats as ending the path; the method
     * itself never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
