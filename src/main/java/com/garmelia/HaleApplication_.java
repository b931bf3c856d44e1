/*
 * Concrete application that stores itself in a static field before the base startup runs.
 */
package com.garmelia;

public final class HaleApplication_
        extends BaseApplication {

    private static BaseApplication instance;

    @Override
    public void onCreate() {


        instance = this;

        isRobolectric();

        super.onCreate();
    }

    private void isRobolectric() {
    }
}
