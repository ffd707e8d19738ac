/*
 * Describes one phone number with its type, verification status and country as enum values. These
 * are built from integer codes, and out-of-range codes fall back to fixed defaults instead of
 * throwing.
 */
package com.quatelin.request.item;

import com.quatelin.request.RequestEnum;
import com.quatelin.request.RequestJniLoveCall;

/**
 * 促销Call Me号码单元
 *
 */
public class CallPhoneItem {
    public RequestJniLoveCall.CallPhoneType phoneType;
    public RequestJniLoveCall.CallPhoneVerifyStatus verifiedStatus;
    public RequestEnum.Country country;
    public String countryCode;
    public String areaCode;
    public String number;
    public boolean isDefault;

    public CallPhoneItem() {
    }

    @Override
    public String toString() {
        return "CallPhoneItem["
                + "phoneType:" + phoneType
                + " verifiedStatus:" + verifiedStatus
                + " country:" + country
                + " countryCode:" + countryCode
                + " areaCode:" + areaCode
                + " number:" + number
                + " isDefault:" + isDefault
                + "]";
    }

    /**
     * Each int is used as an ordinal into its enum's values(); for example phoneType 1 selects the
     * second CallPhoneType constant, while -1 or a value equal to the constant count falls back.
     */
    public CallPhoneItem(int phoneType, int verifiedStatus, int country, String countryCode, String areaCode, String number, boolean isDefault) {

        if (phoneType >= 0 && phoneType < RequestJniLoveCall.CallPhoneType.values().length) {
            this.phoneType = RequestJniLoveCall.CallPhoneType.values()[phoneType];
        } else {
            this.phoneType = RequestJniLoveCall.CallPhoneType.Mobile;
        }

        if (verifiedStatus >= 0 && verifiedStatus < RequestJniLoveCall.CallPhoneVerifyStatus.values().length) {
            this.verifiedStatus = RequestJniLoveCall.CallPhoneVerifyStatus.values()[verifiedStatus];
        } else {
            this.verifiedStatus = RequestJniLoveCall.CallPhoneVerifyStatus.Unverify;
        }

        if (country >= 0 && country < RequestEnum.Country.values().length) {
            this.country = RequestEnum.Country.values()[country];
        } else {
            // An invalid country code maps to the first Country constant, so at least one constant
            // must exist or this throws ArrayIndexOutOfBoundsException.
            this.country = RequestEnum.Country.values()[0];
        }

        // The strings and the flag are stored unchecked, and null stays null.
        this.countryCode = countryCode;
        this.areaCode = areaCode;
        this.number = number;
        this.isDefault = isDefault;
    }
}
