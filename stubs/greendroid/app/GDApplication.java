/*
 * Plain stand-in for GreenDroid's greendroid.app.GDApplication (a UI library that no registry
 * serves): the app's Application class extends it and uses nothing of its own.
 */
package greendroid.app;

public class GDApplication extends android.app.Application
    {
    }
