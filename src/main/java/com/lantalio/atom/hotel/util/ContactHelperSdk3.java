/*
 * Reads a contact through the older Contacts provider. The caller's cursor must already sit on the
 * picked person. Only that person's first phone row is checked, and its number is used only if it
 * is a mobile number; otherwise number stays "".
 */
package com.lantalio.atom.hotel.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.Contacts;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
final class ContactHelperSdk3 implements ContactHelper.IHelper {
    @Override
    public String[] getContactInfo(Context context, Cursor cursor) {
        int numberFieldColumnIndex = cursor
                .getColumnIndex(Contacts.PhonesColumns.NUMBER);
        String number = "";
        // The person id here is used to query that person's rows in Contacts.Phones.
        int contactIdIndex = cursor.getColumnIndex(Contacts.People._ID);
        String name = cursor.getString(
                cursor.getColumnIndex(Contacts.PeopleColumns.DISPLAY_NAME));
        String contactId = cursor.getString(contactIdIndex);
        Cursor phone = context.getContentResolver().query(
                Contacts.Phones.CONTENT_URI, null,
                "person = " + contactId, null, null);
        // Only the first row is read, so a mobile number stored after another phone type is not
        // found.
        if (phone.moveToFirst()) {
            int phoneIndex = phone
                    .getColumnIndex(Contacts.PhonesColumns.NUMBER);
            int typeIndex = phone
                    .getColumnIndex(Contacts.PhonesColumns.TYPE);
            int phone_type = phone.getInt(typeIndex);
            String phoneNumber = phone.getString(phoneIndex);
            switch (phone_type) {
                case Contacts.PhonesColumns.TYPE_MOBILE:
                    number = phoneNumber;
                    break;
            }
        }
        phone.close();
        // Order is number first, then name.
        return new String[]{number, name};
    }

    @Override
    public Intent getIntent() {
        // Pick intent for the person list whose result row this helper reads.
        return new Intent(Intent.ACTION_PICK, Contacts.People.CONTENT_URI);
    }
}
