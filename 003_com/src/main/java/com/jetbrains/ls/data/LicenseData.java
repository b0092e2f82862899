/*
 * Mutable holder for one license record: licence and licensee identity, assignee details,
 * restriction text, concurrent-use, trial and AI flags, a list of products, metadata, a hash and a
 * grace period in days. Fields are package-private, so same-package code can read or write them
 * without the accessors. Auto-prolongation lives in two fields that the full constructor and the
 * setter always write together, while the getter reads only the newer one. The full constructor
 * also reads the shared handle array in ProductDataProperties, which a ProductData constructor may
 * have set earlier. clone gives a shallow copy that shares the products list with the original.
 */
package com.jetbrains.ls.data;

import com.intellij.ide.G.I;

import java.util.List;

public class LicenseData implements Cloneable {
    String licenseId;
    String licenseeName;
    String licenseeType;
    String assigneeName;
    String assigneeEmail;
    String licenseRestriction;
    Boolean checkConcurrentUse;
    /**
     * Stored by reference in both the constructor and the setter, so later changes by the caller
     * to the list show through this object.
     */
    List<ProductData> products;
    String metadata;
    String hash;
    /**
     * Primitive, so the no-arg constructor leaves it at 0, whereas every Boolean flag starts as
     * null and must be null-checked before unboxing.
     */
    int gracePeriodDays;
    /**
     * Kept only as a mirror of isAutoProlongated, so code that reads either field directly sees
     * the same value.
     */
    @Deprecated
    Boolean autoProlongated;
    Boolean isAutoProlongated;
    Boolean isTrial;
    Boolean isAiAllowed;

    /**
     * Leaves every reference field null and gracePeriodDays at 0; the setters fill them in
     * afterwards.
     */
    public LicenseData() {
    }

    public LicenseData(String licenseId, String licenseeName, String licenseeType, String assigneeName,
                       String assigneeEmail, String licenseRestriction, Boolean checkConcurrentUse,
                       Boolean isAutoProlongated, List<ProductData> products, String hash, int gracePeriodDays,
                       String metadata, Boolean isTrial, Boolean isAIAllowed) {
        this.licenseId = licenseId;
        this.licenseeName = licenseeName;
        this.licenseeType = licenseeType;
        // Read before the assignments below; it stays null unless a ProductData constructor or
        // some other caller has already stored an array through setCache.
        I[] handles = ProductDataProperties.getCache();
        this.assigneeName = assigneeName;
        this.assigneeEmail = assigneeEmail;
        this.licenseRestriction = licenseRestriction;
        this.checkConcurrentUse = checkConcurrentUse;
        this.isAutoProlongated = isAutoProlongated;
        // Both auto-prolongation fields get the same argument, which keeps the pair in step from
        // the start.
        this.autoProlongated = isAutoProlongated;
        this.products = products;
        this.metadata = metadata;
        this.hash = hash;
        this.gracePeriodDays = gracePeriodDays;
        this.isTrial = isTrial;
        this.isAiAllowed = isAIAllowed;
        // The static call runs only when the array read above was non-null; otherwise construction
        // does nothing beyond the field assignments.
        if (handles != null) {
            I.G(new I[1]);
        }
    }

    public String getLicenseId() {
        return licenseId;
    }

    public void setLicenseId(String licenseId) {
        this.licenseId = licenseId;
    }

    public String getLicenseeName() {
        return licenseeName;
    }

    public void setLicenseeName(String licenseeName) {
        this.licenseeName = licenseeName;
    }

    public String getLicenseeType() {
        return licenseeType;
    }

    public void setLicenseeType(String licenseeType) {
        this.licenseeType = licenseeType;
    }

    public String getAssigneeName() {
        return assigneeName;
    }

    public void setAssigneeName(String assigneeName) {
        this.assigneeName = assigneeName;
    }

    public String getAssigneeEmail() {
        return assigneeEmail;
    }

    public void setAssigneeEmail(String assigneeEmail) {
        this.assigneeEmail = assigneeEmail;
    }

    public String getLicenseRestriction() {
        return licenseRestriction;
    }

    public void setLicenseRestriction(String licenseRestriction) {
        this.licenseRestriction = licenseRestriction;
    }

    public Boolean getCheckConcurrentUse() {
        return checkConcurrentUse;
    }

    public void setCheckConcurrentUse(Boolean checkConcurrentUse) {
        this.checkConcurrentUse = checkConcurrentUse;
    }

    public List<ProductData> getProducts() {
        return products;
    }

    public void setProducts(List<ProductData> products) {
        this.products = products;
    }

    public String getMetadata() {
        return metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public int getGracePeriodDays() {
        return gracePeriodDays;
    }

    public void setGracePeriodDays(int gracePeriodDays) {
        this.gracePeriodDays = gracePeriodDays;
    }

    /**
     * Returns isAutoProlongated, not the deprecated field, so anything that writes only the
     * deprecated field directly is not seen here.
     */
    public Boolean getAutoProlongated() {
        return isAutoProlongated;
    }

    public void setAutoProlongated(Boolean autoProlongated) {
        // Writes both fields, just as the full constructor does, so the deprecated mirror never
        // falls behind through this path.
        this.isAutoProlongated = autoProlongated;
        this.autoProlongated = autoProlongated;
    }

    public Boolean getTrial() {
        return isTrial;
    }

    public void setTrial(Boolean trial) {
        isTrial = trial;
    }

    public Boolean getAiAllowed() {
        return isAiAllowed;
    }

    public void setAiAllowed(Boolean aiAllowed) {
        isAiAllowed = aiAllowed;
    }

    /**
     * Computed once, when the class initializes, and used only as the message of the
     * AssertionError in clone.
     */
    private static final String cloneErrorMessage = decode("");

    // Removes the position-dependent XOR mask from an encoded constant
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int mask;
            // Picks one of seven masks from the position modulo 7, so the pattern repeats every
            // seven chars; for example, index 8 gives 8 % 7 = 1 and mask 88.
            switch (index % 7) {
                case 0:
                    mask = 26;
                    break;
                case 1:
                    mask = 88;
                    break;
                case 2:
                    mask = 33;
                    break;
                case 3:
                    mask = 108;
                    break;
                case 4:
                    mask = 45;
                    break;
                case 5:
                    mask = 34;
                    break;
                default:
                    mask = 103;
                    break;
            }
            // Each char is XORed with 1 ^ mask; for index 8 that is 1 ^ 88 = 89.
            chars[index] = (char) (chars[index] ^ (1 ^ mask));
            index++;
        } while (index < chars.length);
        // intern returns the pooled instance, so equal results share one String object.
        return new String(chars).intern();
    }

    @Override
    public LicenseData clone() {
        try {
            // Object.clone copies each field by reference, so the copy and the original share the
            // same products list and ProductData objects, and a change to one shows in the other.
            return (LicenseData) super.clone();
        }
        catch (CloneNotSupportedException e) {
            // should not happen
            throw new AssertionError(cloneErrorMessage, e);
        }
    }
}
