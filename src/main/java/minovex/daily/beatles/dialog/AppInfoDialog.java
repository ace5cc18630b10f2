package minovex.daily.beatles.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import minovex.daily.beatles.rate.RateResources;

public class AppInfoDialog {
    /**
     * The message is a blank line, then "<version label>: versionName" on one line and "<code
     * label>: versionCode" on the next.
     */
    public static void showAppInfo(Context context, String versionName, String versionCode) {
        String version = context.getString(RateResources.StringRes.version);
        String versionCodeStr = context.getString(RateResources.StringRes.version_code);
        new AlertDialog.Builder(context)
                .setTitle(RateResources.StringRes.app_name)
                .setMessage("\n" + version + ": " + versionName + "\n"
                        + versionCodeStr + ": " + versionCode)
                .setPositiveButton(RateResources.StringRes.str_ok, (dialog, which) -> dialog.dismiss())
                .show();
    }
}
