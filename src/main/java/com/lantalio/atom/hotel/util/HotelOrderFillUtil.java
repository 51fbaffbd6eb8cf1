/*
 * Decides from a pre-book result whether the entered contact details should be remembered, and
 * saves them into DataUtils preferences. Each key is built by getFieldNameKey as a language tag,
 * then "|", then the field name. saveAutoFill is the entry point: isAutoFill gates it, and
 * isEnglishInput picks which tag prefixes the name key. Every other field is stored under the
 * non-English tag. Each optional field is saved only when its requirement code in the result's
 * inputInfo is 1 or 2.
 */
package com.lantalio.atom.hotel.util;

import android.text.TextUtils;

import com.lantalio.atom.hotel.model.param.HotelBookParam;
import com.lantalio.atom.hotel.model.response.HotelPreBookResult;
import com.lantalio.patch.util.DataUtils;

public class HotelOrderFillUtil {
    /**
     * Field suffixes for getFieldNameKey. Renaming one moves its storage key, so values saved
     * earlier would no longer be found.
     */
    public static final String FIELD_NAME = "name";
    public static final String FIELD_PHONE = "phone";
    public static final String FIELD_IDCARD = "idcard";
    public static final String FIELD_EMAIL = "email";
    public static final String FIELD_COUNTRY_KEY = "country_key";
    public static final String FIELD_COUNTRY_VALUE = "country_value";
    public static final String FIELD_CITY = "city";
    public static final String FIELD_ADDRESS = "address";
    public static final String FIELD_ZIPCODE = "zipcode";

    public static final String SPLIT_CHAR = "|";
    public static final String CONTACT_REQUEST_ENGLISH = "contact_request_english";
    public static final String CONTACT_NOT_REQUEST_ENGLISH = "contact_not_request_english";
    /**
     * Default values for reading saved fields back. Only the country key has a non-empty default.
     */
    public static final String FIELD_VALUE_DEFAULT = "";
    public static final String FIELD_VALUE_DEFAULT_COUNTRY_KEY = "中国";
    public static final String FIELD_VALUE_DEFAULT_COUNTRY_VALUE = "";

    /**
     * The chain of null checks returns false as soon as any level is missing. True only when the
     * needTwoContactNameInput flag is set.
     */
    public static boolean isAutoFill(HotelPreBookResult preBookResult) {
        return preBookResult != null && preBookResult.data != null && preBookResult.data.inputInfo != null && preBookResult.data.inputInfo.needTwoContactNameInput;
    }

    /**
     * Returns false on any missing level. The result chooses between the English and non-English
     * tag for the name key.
     */
    public static boolean isEnglishInput(HotelPreBookResult preBookResult) {
        return preBookResult != null && preBookResult.data != null && preBookResult.data.inputInfo != null && preBookResult.data.inputInfo.needEnglishContactName;
    }

    /**
     * For example, (true, "name") gives "contact_request_english|name" and (false, "phone") gives
     * "contact_not_request_english|phone". A null or empty type returns null.
     */
    public static String getFieldNameKey(boolean isEnglish, String type) {
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        StringBuilder sb = new StringBuilder(isEnglish ? CONTACT_REQUEST_ENGLISH : CONTACT_NOT_REQUEST_ENGLISH);
        sb.append(SPLIT_CHAR);
        sb.append(type);
        return sb.toString();
    }

    public static void saveAutoFill(HotelPreBookResult preBookResult, HotelBookParam param) {
        if (param == null) {
            return;
        }
        // From here on, isAutoFill guarantees that preBookResult, its data and its inputInfo are
        // non-null, so the dereferences below cannot throw NullPointerException.
        if (!isAutoFill(preBookResult)) {
            return;
        }

        // Only the name key depends on the input language, so English and non-English names are
        // kept apart. Every other key below is built with false.
        String nameKey = getFieldNameKey(isEnglishInput(preBookResult), FIELD_NAME);
        String phoneKey = getFieldNameKey(false, FIELD_PHONE);// phone 只记录中文联系人输入的过后的值
        String idCardKey = getFieldNameKey(false, FIELD_IDCARD);
        String emailKey = getFieldNameKey(false, FIELD_EMAIL);
        String countryKeyKey = getFieldNameKey(false, FIELD_COUNTRY_KEY);
        String countryValueKey = getFieldNameKey(false, FIELD_COUNTRY_VALUE);
        String cityKey = getFieldNameKey(false, FIELD_CITY);
        String addressKey = getFieldNameKey(false, FIELD_ADDRESS);
        String zipcodeKey = getFieldNameKey(false, FIELD_ZIPCODE);

        // The name and phone are written whenever the gate passes. The fields below depend on what
        // the result requires.
        DataUtils.putPreferences(nameKey, param.contactName);
        DataUtils.putPreferences(phoneKey, param.contactPhone);

        if (preBookResult.data.needIdCard) {
            DataUtils.putPreferences(idCardKey, param.idCard);
        }
        // Codes 1 and 2 both cause saving. Any other value, such as 0, leaves the stored email
        // unchanged.
        if (preBookResult.data.inputInfo.needContactEmail == 1 || preBookResult.data.inputInfo.needContactEmail == 2 )
            DataUtils.putPreferences(emailKey, param.contactEmail);
        // The country key and its value are written together so that the pair stays consistent.
        if (preBookResult.data.inputInfo.needContactCountry == 1 || preBookResult.data.inputInfo.needContactCountry == 2) {
            DataUtils.putPreferences(countryKeyKey, param.contactCountryKey);
            DataUtils.putPreferences(countryValueKey, param.contactCountry);
        }
        if (preBookResult.data.inputInfo.needContactCity == 1 || preBookResult.data.inputInfo.needContactCity == 2) {
            DataUtils.putPreferences(cityKey, param.contactCity);
        }

        if (preBookResult.data.inputInfo.needContactAddress == 1 || preBookResult.data.inputInfo.needContactAddress == 2) {
            DataUtils.putPreferences(addressKey, param.contactAddress);
        }

        if (preBookResult.data.inputInfo.needContactZipCode == 1 || preBookResult.data.inputInfo.needContactZipCode == 2) {
            DataUtils.putPreferences(zipcodeKey, param.contactZipCode);
        }


    }
}
