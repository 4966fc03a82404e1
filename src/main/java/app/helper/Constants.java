package app.helper;

/**
 * Constants shared by the screens.
 */
public class Constants {

    /** Keys of the "com.dorrolor.first_pref" preferences. */
    public static class Keys {
        /** True until the guide has been gone through. */
        public static final String FIRST_LAUNCH = ShareConfig.Keys.firstLaunchKey;
    }
}
