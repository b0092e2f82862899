/*
 * Holds one product entry of a license: a product code, a fallback date, a paid-up-to date, an
 * extended flag and a map of string properties, which LicenseData keeps in its products list.
 * Besides storing its arguments, the full constructor may replace the shared handle array in
 * ProductDataProperties, which a LicenseData constructor reads later.
 */
package com.jetbrains.ls.data;

import com.intellij.ide.G.I;

import java.util.Date;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class ProductData {
    String code;
    /**
     * Date objects are mutable and are stored and returned by reference, so a caller that changes
     * one also changes this entry.
     */
    Date fallbackDate;
    Date paidUpTo;
    Boolean extended;
    /**
     * Stored by reference without a copy; the no-arg constructor leaves it null.
     */
    Map<String, String> properties;

    public ProductData() {
    }

    public ProductData(String code, Date fallbackDate, Date paidUpTo,
                       Boolean extended, Map<String, String> properties) {
        this.code = code;
        this.fallbackDate = fallbackDate;
        this.paidUpTo = paidUpTo;
        this.extended = extended;
        this.properties = properties;
        // A fresh two-element array replaces the shared cache only when the static call returns
        // non-null; otherwise the cache is left as it was.
        if (I.G() != null) {
            ProductDataProperties.setCache(new I[2]);
        }
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * May be null, for example after the no-arg constructor or when null was passed in.
     */
    @Nullable
    public Date getFallbackDate() {
        return fallbackDate;
    }

    public void setFallbackDate(Date fallbackDate) {
        this.fallbackDate = fallbackDate;
    }

    @Nullable
    public Date getPaidUpTo() {
        return paidUpTo;
    }

    public void setPaidUpTo(Date paidUpTo) {
        this.paidUpTo = paidUpTo;
    }

    @Nullable
    public Boolean getExtended() {
        return extended;
    }

    public void setExtended(Boolean extended) {
        this.extended = extended;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public void setProperties(Map<String, String> properties) {
        this.properties = properties;
    }
}
