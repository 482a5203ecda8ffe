// Stand-in for the BuildConfig that Gradle generates for @react-native-community/async-storage,
// with the defaults of its build.gradle (a 6 MB database, no dedicated executor).
package com.reactnativecommunity.asyncstorage;

public final class BuildConfig {
    public static final Long AsyncStorage_db_size = 6L;
    public static final boolean AsyncStorage_useDedicatedExecutor = false;
}
