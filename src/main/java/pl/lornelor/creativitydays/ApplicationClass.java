/*
 * Android application subclass whose startup hook only calls the framework's own onCreate.
 */
package pl.lornelor.creativitydays;

import android.app.Application;

public class ApplicationClass extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
