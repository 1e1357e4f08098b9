/*
 * Four public booleans, each with an is-getter; the last field already starts with is, so its
 * getter reads isIsipaykycapproved. Any flag never set stays false, as Java defaults it.
 */
package com.beldelin.model;

/**
 * The flags of the stored login reply that are JSON booleans.
 */
public class LoginResponse {
    public boolean enableutilities, enablewalletrecharge, ipaydmrkycmandatory, isipaykycapproved;

    public boolean isEnableutilities() {
        return enableutilities;
    }

    public boolean isEnablewalletrecharge() {
        return enablewalletrecharge;
    }

    public boolean isIpaydmrkycmandatory() {
        return ipaydmrkycmandatory;
    }

    public boolean isIsipaykycapproved() {
        return isipaykycapproved;
    }
}
