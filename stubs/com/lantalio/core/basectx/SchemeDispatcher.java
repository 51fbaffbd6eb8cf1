// Stand-in for the in-house framework's scheme router (not the real framework): it hands the URL
// on as a VIEW intent.
package com.lantalio.core.basectx;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SchemeDispatcher {
    /** Opens the URL with the screens above it closed. */
    public static void sendSchemeAndClearStack(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
