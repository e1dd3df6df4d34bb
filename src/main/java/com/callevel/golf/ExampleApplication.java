/*
 * Application subclass whose startup only runs the default framework initialization.
 */
package com.callevel.golf;

import android.app.Application;

public class ExampleApplication extends Application {

    @Override
    public void onCreate() {
        // 必须调用父类方法
        super.onCreate();

    }

}
