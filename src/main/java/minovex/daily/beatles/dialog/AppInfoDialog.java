/*
 * Shows a modal alert titled with the app name, listing the given version name and version code
 * after their localized labels, with an OK button that closes it.
 */
package minovex.daily.beatles.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import money.expense.budget.wallet.manager.track.finance.tracker.R;

public class AppInfoDialog {
    /**
     * The message begins with a newline, so it reads as a blank line, then "Version: 1.2", then
     * "Version code: 12" for inputs "1.2" and "12".
     */
    public static void showAppInfo(Context context, String versionName, String versionCode) {
        String version = context.getString(R.string.version);
        String versionCodeStr = context.getString(R.string.version_code);
        new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage("\n" + version + ": " + versionName + "\n"
                        + versionCodeStr + ": " + versionCode)
                .setPositiveButton(R.string.str_ok, (dialog, which) -> dialog.dismiss())
                .show();
    }
}
