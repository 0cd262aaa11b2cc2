// Stand-in for the device's OAID provider (the system service that gives each app the device's
// open anonymous device id; this host has none). The first request makes a random id for this
// install and keeps it in SharedPreferences, so every later call and start answers the same id.
package oaid.provider.standin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class OaidProvider {
    private static final String SP_NAME = "oaid_provider";
    private static final String KEY_OAID = "oaid";

    private OaidProvider() {
    }

    /** The OAID this device gives the app. */
    public static synchronized String getOaid(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String oaid = sp.getString(KEY_OAID, null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            sp.edit().putString(KEY_OAID, oaid).commit();
        }
        return oaid;
    }
}
