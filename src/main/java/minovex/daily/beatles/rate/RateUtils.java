package minovex.daily.beatles.rate;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.minovex.library.base.Prefs;

public class RateUtils {
    /**
     * Written under rate_us, a key separate from key_rate_us_clicked.
     */
    public static void markRateUsShown(boolean shown) {
        Prefs.putBoolean("rate_us", shown);
    }

    /**
     * Open store link, optionally in the Play Store app
     *
     * @param preferPlayStore prefer url to open in play store native app
     * @return {@code true} if open successful
     */
    public static boolean openStoreLink(final Context context, final String url,
                                        final boolean preferPlayStore) {
        // FLAG_ACTIVITY_NEW_TASK is never added, so the context must be able to start an activity
        // without it, such as an Activity.
        return openUrlWithFlags(context, url, preferPlayStore, false);
    }

    /**
     * Open url with an ACTION_VIEW intent
     *
     * @param context         Context used to start the activity
     * @param url             url address to be opened
     * @param preferPlayStore forces url to open from play store native app
     * @param newTask         provide FLAG_ACTIVITY_NEW_TASK
     * @return {@code true} if url open success false otherwise
     */
    public static boolean openUrlWithFlags(final Context context, final String url,
                                           final boolean preferPlayStore, final boolean newTask) {
        Uri webpage = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(webpage);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (preferPlayStore) {
            // With the package fixed, a device without that app fails here instead of falling back
            // to a browser.
            intent.setPackage("com.android.vending");
        }
        boolean success = true;
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context.getApplicationContext(),
                    "Google Play Store is not available now.", Toast.LENGTH_LONG).show();
            ex.printStackTrace();
            success = false;
        }

        return success;
    }
}
