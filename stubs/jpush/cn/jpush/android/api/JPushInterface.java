// Stand-in for JPush's JPushInterface (push service, not rebuilt): no network; it gives the
// install a registration id, keeps the alias it is given and answers the callback with code 0.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
    private static final String PREFS = "jpush";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_ALIAS = "alias";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        SharedPreferences sp = prefs(context);
        if (!sp.contains(KEY_REGISTRATION_ID)) {
            sp.edit().putString(KEY_REGISTRATION_ID,
                    UUID.randomUUID().toString().replace("-", "")).commit();
        }
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        prefs(context).edit().putString(KEY_ALIAS, alias).commit();
        callback.gotResult(0, alias, null);
    }

    /** The id given by init, "" before it. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
