package minovex.daily.beatles.dialog;

import android.content.Context;
import android.support.v7.app.d;

import minovex.daily.beatles.rate.RateResources;

public class AppInfoDialog {
    /**
     * The message is a blank line, then "<version label>: versionName" on one line and "<code
     * label>: versionCode" on the next.
     */
    public static void showAppInfo(Context context, String versionName, String versionCode) {
        String version = context.getString(RateResources.StringRes.version);
        String versionCodeStr = context.getString(RateResources.StringRes.version_code);
        new d.a_2(context)
                .a(RateResources.StringRes.app_name)
                .b("\n" + version + ": " + versionName + "\n"
                        + versionCodeStr + ": " + versionCode)
                .a(RateResources.StringRes.str_ok, (dialog, which) -> dialog.dismiss())
                .c();
    }
}
