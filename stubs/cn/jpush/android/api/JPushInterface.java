// Stand-in for JPush's Android SDK (served by no registry here). No push server is reached: it keeps
// what the app gives it, as the service would, the alias and the notification builders by id.
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class JPushInterface {
    public static boolean debugMode;
    public static Context context;
    public static String alias;
    public static int lastSequence;
    public static final Map<Integer, CustomPushNotificationBuilder> builders = new HashMap<>();

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context appContext) {
        context = appContext;
    }

    public static void setAlias(Context appContext, int sequence, String newAlias) {
        lastSequence = sequence;
        alias = newAlias;
    }

    public static void deleteAlias(Context appContext, int sequence) {
        lastSequence = sequence;
        alias = null;
    }

    public static void setPushNotificationBuilder(Integer id, CustomPushNotificationBuilder builder) {
        builders.put(id, builder);
    }
}
