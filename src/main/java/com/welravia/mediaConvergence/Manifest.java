package com.welravia.mediaConvergence;

public final class Manifest {
    /**
     * JPUSH_MESSAGE is built from APPLICATION_ID, so it follows the application id. The custom
     * permission below is a fixed string.
     */
    public static final class permission {
        /**
         * Permission required by the App for JPush service <br>
         * Value: com.iqgtv.guangdian.permission.JPUSH_MESSAGE
         */
        public static final String JPUSH_MESSAGE = BuildConfig.APPLICATION_ID + ".permission.JPUSH_MESSAGE";
        public static final String permission = "com.iqgtv.guangdian.custom.permission";
    }
}
