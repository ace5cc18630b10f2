/*
 * Declares one member-injection entry point for each of five activity types plus BaseViewModel. A
 * caller passes an instance it has already built, and the implementation fills its dependencies in
 * place without returning anything.
 */
package minovex.beatles.moneymanage.di.component;

import minovex.beatles.moneymanage.ui.activity.AddCategoryActivity;
import minovex.beatles.moneymanage.ui.activity.AddEditNoteActivity;
import minovex.beatles.moneymanage.ui.activity.CategorySettingActivity;
import minovex.beatles.moneymanage.ui.activity.ChartByRecordActivity;
import minovex.beatles.moneymanage.ui.activity.MainActivity;
import minovex.beatles.moneymanage.viewmodel.BaseViewModel;

/**
 * Activity Component with activity member injections.
 */
public abstract class ActivityInjector {
    public abstract void inject(AddCategoryActivity activity);

    public abstract void inject(AddEditNoteActivity activity);

    public abstract void inject(CategorySettingActivity activity);

    public abstract void inject(ChartByRecordActivity activity);

    public abstract void inject(MainActivity activity);

    /**
     * BaseViewModel is injected through this same object, and DaggerAppComponent gives it six
     * providers, more than any of the five activities.
     */
    public abstract void inject(BaseViewModel model);
}
