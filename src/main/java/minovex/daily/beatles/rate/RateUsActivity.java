/*
 * Collects a one-to-five star rating plus written feedback. The rating starts from the
 * "rate_us_star" intent extra, or 3 if the extra is absent. Star taps replace it through
 * StarClickListener, and every change redraws the star images and the description line together.
 * Submitting requires non-empty feedback: a rating of 5 opens the app's store page, and any other
 * rating posts the feedback, with device and app details, as a form to the feedback endpoint. Both
 * paths set the "key_rate_us_clicked" preference and close the screen.
 */
package minovex.daily.beatles.rate;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.minovex.common.util.AppInfo;
import com.minovex.common.util.DisplayUtils;
import com.minovex.library.base.Prefs;
import com.minovex.common.util.ViewFinder;
import com.util.log.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import minovex.beatles.moneymanage.StringConstants;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import money.expense.budget.wallet.manager.track.finance.tracker.R;

public class RateUsActivity extends AppCompatActivity {
    /**
     * Assigned in setupToolbar and read by showTitleText, so setupToolbar must run first and the
     * layout must contain a toolbar.
     */
    Toolbar toolbar;
    private ImageView firstStar;
    private ImageView secondStar;
    private ImageView thirdStar;
    private ImageView fourthStar;
    private ImageView fifthStar;
    private EditText feedbackInput;
    private TextView descriptionText;
    /**
     * Current rating: 1 to 5 after a star tap, or whatever int the intent extra carried. The
     * submit handler reads it at click time.
     */
    private int starRating;

    /**
     * Maps the rating to a description string; any value other than 1 to 4, including 0, negatives
     * and 5, gets the strongly-like text.
     */
    private void showRateDescription(int starRating) {
        int resId;
        switch (starRating) {
            case 1:
                resId = R.string.rate_strongly_dislike;
                break;
            case 2:
                resId = R.string.rate_dislike;
                break;
            case 3:
                resId = R.string.rate_neither;
                break;
            case 4:
                resId = R.string.rate_like;
                break;
            default:
                resId = R.string.rate_strongly_like;
                break;
        }
        descriptionText.setText(resId);
    }

    /**
     * First empties all five stars, then fills star n whenever the rating exceeds n-1. A rating of
     * 3 fills stars one to three and leaves four and five empty; 0 or less leaves all empty, and
     * anything above 5 fills all five.
     */
    private void updateStars(int starRating) {
        firstStar.setImageResource(R.drawable.ic_rate_star_empty_big);
        secondStar.setImageResource(R.drawable.ic_rate_star_empty_big);
        thirdStar.setImageResource(R.drawable.ic_rate_star_empty_big);
        fourthStar.setImageResource(R.drawable.ic_rate_star_empty_big);
        fifthStar.setImageResource(R.drawable.ic_rate_star_empty_big);
        if (starRating > 0) {
            firstStar.setImageResource(R.drawable.ic_rate_star_full_big);
        }
        if (starRating > 1) {
            secondStar.setImageResource(R.drawable.ic_rate_star_full_big);
        }
        if (starRating > 2) {
            thirdStar.setImageResource(R.drawable.ic_rate_star_full_big);
        }
        if (starRating > 3) {
            fourthStar.setImageResource(R.drawable.ic_rate_star_full_big);
        }
        if (starRating > 4) {
            fifthStar.setImageResource(R.drawable.ic_rate_star_full_big);
        }
    }

    /**
     * Installs the layout's toolbar as the action bar and wires its back button to normal back
     * handling; it does nothing if no toolbar is found.
     */
    protected void setupToolbar(Activity activity) {
        toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ImageView backBtn = (ImageView) toolbar.findViewById(R.id.back_btn);
            if (backBtn != null) {
                backBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }
            // Hides the action bar's built-in title so only the custom title view shows; the broad
            // catch keeps a missing action bar from aborting setup.
            try {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Writes into the toolbar's own title view and relies on setupToolbar having found a toolbar.
     */
    public void showTitleText(int resId) {
        TextView tv = (TextView) toolbar.findViewById(R.id.title);
        tv.setText(resId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_us);
        setupToolbar(this);
        showTitleText(R.string.rate);

        // Each star gets a listener bound to its fixed rating, so tapping the third star sets the
        // rating to 3.
        firstStar = ViewFinder.find(this, R.id.img_star1);
        secondStar = ViewFinder.find(this, R.id.img_star2);
        thirdStar = ViewFinder.find(this, R.id.img_star3);
        fourthStar = ViewFinder.find(this, R.id.img_star4);
        fifthStar = ViewFinder.find(this, R.id.img_star5);
        firstStar.setOnClickListener(new StarClickListener(1));
        secondStar.setOnClickListener(new StarClickListener(2));
        thirdStar.setOnClickListener(new StarClickListener(3));
        fourthStar.setOnClickListener(new StarClickListener(4));
        fifthStar.setOnClickListener(new StarClickListener(5));

        descriptionText = ViewFinder.find(this, R.id.tv_desc);
        Button submitButton = ViewFinder.find(this, R.id.btn_submit);
        feedbackInput = ViewFinder.find(this, R.id.et_input);

        // Falls back to 3 when the launcher passes no extra; the initial stars and description are
        // drawn before any tap.
        starRating = getIntent().getIntExtra("rate_us_star", 3);
        updateStars(starRating);
        showRateDescription(starRating);
        submitButton.setOnClickListener(v -> {
            // The text is trimmed, so input of only spaces counts as empty and just shows a toast
            // without leaving the screen.
            String inputString = feedbackInput.getText().toString().trim();

            if (TextUtils.isEmpty(inputString)) {
                Toast.makeText(this, R.string.feedback_input_empty, Toast.LENGTH_SHORT).show();
            } else {
                // Only a rating of exactly 5 goes to the store; in that branch the typed feedback
                // is not sent anywhere.
                if (starRating == 5) {
                    String url = "market://details?id=" + getPackageName();
                    RateUtils.openStoreLink(this, url, true);
                    Prefs.putBoolean("key_rate_us_clicked", true);
                } else {
                    String language = getResources().getConfiguration().locale.getDisplayLanguage();
                    // Puts element 1 of the screen-size array first, then "x", then element 0, so
                    // {1080, 1920} becomes "1920x1080".
                    String device_resolution = String.valueOf(DisplayUtils.getScreenSize(this)[1]) + "x" + String.valueOf(DisplayUtils.getScreenSize(this)[0]);
                    Map<String, String> params = new HashMap<>();
                    params.put("language", language);
                    params.put("app", AppInfo.getAppName());
                    params.put("device_version", String.valueOf(Build.VERSION.SDK_INT));
                    params.put("device_display", Build.DISPLAY);
                    params.put("device_resolution", device_resolution);
                    params.put("device_brand", Build.BRAND);
                    params.put("version_name", AppInfo.getVersionName());
                    params.put("version_code", String.valueOf(AppInfo.getVersionCode()));
                    params.put("feedback", inputString);
                    params.put("star", String.valueOf(starRating));
                    // A new client is built on every submit, with request and response bodies
                    // logged in full.
                    HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
                    httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                    OkHttpClient mClient = new OkHttpClient.Builder()
                            .addInterceptor(httpLoggingInterceptor)
                            .build();

                    // The form carries the same ten fields as the map above, with numeric values
                    // sent as decimal strings.
                    FormBody formBody = new FormBody.Builder()
                            .add("language", language)
                            .add("app", AppInfo.getAppName())
                            .add("device_version", String.valueOf(Build.VERSION.SDK_INT))
                            .add("device_display", Build.DISPLAY)
                            .add("device_resolution", device_resolution)
                            .add("device_brand", Build.BRAND)
                            .add("version_name", AppInfo.getVersionName())
                            .add("version_code", String.valueOf(AppInfo.getVersionCode()))
                            .add("feedback", inputString)
                            .add("star", String.valueOf(starRating))
                            .build();

                    // Posts to the "feedback" path under the configured base URL, with a
                    // User-Agent of app name, slash, version name, for example "App/1.2".
                    Request.Builder builder = new Request.Builder().url(StringConstants.apiBaseUrl + "feedback")
                            .addHeader("User-Agent", AppInfo.getAppName() + "/" + AppInfo.getVersionName())
                            .post(formBody);

                    // enqueue runs the call on OkHttp's background threads and returns at once.
                    // The preference is therefore set and the activity finishes without waiting,
                    // and the callbacks only log the outcome.
                    mClient.newCall(builder.build())
                            .enqueue(new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    Logger.d("RateUsActivity", "onFailure");
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    Logger.d("RateUsActivity", "response:" + response.toString());
                                }
                            })


                    ;
                    Prefs.putBoolean("key_rate_us_clicked", true);
                }
                // Reached on both branches once feedback is non-empty, so the screen closes after
                // the store launch or the queued post.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home (up) item closes the activity; any other item goes to the default handling.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds one fixed rating to a star view; a click makes it the current rating and refreshes the
     * stars and the description.
     */
    private class StarClickListener implements View.OnClickListener {
        private int rating;

        public StarClickListener(int rating) {
            this.rating = rating;
        }

        @Override
        public void onClick(View view) {
            starRating = rating;
            updateStars(starRating);
            showRateDescription(starRating);
        }
    }
}
