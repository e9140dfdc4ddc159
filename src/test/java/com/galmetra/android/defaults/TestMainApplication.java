package com.galmetra.android.defaults;

/**
 * MainApplication as Robolectric runs it (robolectric.properties names it for every test).
 * Android gives each installed app a folder for its native libraries; Robolectric leaves
 * ApplicationInfo.nativeLibraryDir null, and Fresco's SoLoader reads it in Fresco.initialize.
 * Here it is an empty folder of the app, as for an APK that holds no native code.
 */
public class TestMainApplication extends MainApplication {

    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = getDir("lib", MODE_PRIVATE).getPath();
        super.onCreate();
    }
}
