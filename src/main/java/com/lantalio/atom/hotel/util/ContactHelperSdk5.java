/*
 * Reads a contact through ContactsContract. The caller's cursor must sit on the picked contact.
 * The contact's phone rows are scanned in order and the first mobile number is returned with the
 * name. If the contact has no mobile number, number is "".
 */
package com.lantalio.atom.hotel.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;

@TargetApi(Build.VERSION_CODES.ECLAIR)
final class ContactHelperSdk5 implements ContactHelper.IHelper {
    @Override
    public String[] getContactInfo(Context context, Cursor cursor) {
        // The index of this column is looked up but never used in the lookup below.
        int hasNumberIndex = cursor
                .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
        String number = "";
        int contactIdIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID);
        String name = cursor.getString(cursor.getColumnIndex(
                ContactsContract.Contacts.DISPLAY_NAME));
        // The contact id limits the phone query to the rows of this contact alone.
        String contactId = cursor.getString(contactIdIndex);
        Cursor phone = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                        + " = " + contactId, null, null);
        if (phone.moveToFirst()) {
            // Walks every phone row until it finds a mobile one, so a work number listed first is
            // skipped. For example, rows of home and then mobile type return the second number.
            while (!phone.isAfterLast()) {
                int phoneIndex = phone
                        .getColumnIndex(ContactsContract.CommonDataKinds
                                .Phone.NUMBER);
                int typeIndex = phone
                        .getColumnIndex(ContactsContract.CommonDataKinds
                                .Phone.TYPE);
                int phone_type = phone.getInt(typeIndex);
                String phoneNumber = phone.getString(phoneIndex);
                switch (phone_type) {
                    case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                        number = phoneNumber;
                        // Closed here because the method returns from inside the loop.
                        phone.close();
                        return new String[]{number, name};
                    default:
                        phone.moveToNext();
                        break;
                }
            }
        }
        // Closed only when no mobile row was found, since the early return has already closed it.
        if (!phone.isClosed()) {
            phone.close();
        }
        return new String[]{number, name};
    }

    @Override
    public Intent getIntent() {
        // Pick intent over Contacts whose result cursor getContactInfo expects.
        return new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
    }
}
