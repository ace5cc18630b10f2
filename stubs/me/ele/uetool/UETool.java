// Stand-in for UETool's me.ele.uetool.UETool (UETool, not served): showUETMenu puts a small menu on the
// current screen whose entries open TransparentActivity (extra_type 1 edit attributes, 2 gridding,
// 3 relative position) over that screen, the target the tools inspect; dismissUETMenu takes the menu away.
package me.ele.uetool;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Map;

import me.ele.uetool.base.DimenUtil;

public class UETool {

    private static volatile UETool instance;

    private Activity targetActivity;
    private Activity resumedActivity;
    private View menu;

    private UETool() {
        // Tracks the resumed screen, for when the process's activity records cannot be read.
        Application application = currentApplication();
        if (application != null) {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
                @Override public void onActivityStarted(Activity activity) { }
                @Override public void onActivityResumed(Activity activity) { resumedActivity = activity; }
                @Override public void onActivityPaused(Activity activity) { }
                @Override public void onActivityStopped(Activity activity) { }
                @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
                @Override public void onActivityDestroyed(Activity activity) {
                    if (resumedActivity == activity) {
                        resumedActivity = null;
                    }
                }
            });
        }
    }

    static UETool getInstance() {
        if (instance == null) {
            synchronized (UETool.class) {
                if (instance == null) {
                    instance = new UETool();
                }
            }
        }
        return instance;
    }

    /**
     * In this stub the menu is added to the current activity's decor view, so it leaves with that
     * screen, and nothing is returned; UETool's own showUETMenu puts its menu in a floating
     * overlay window and returns whether it could show it.
     */
    public static void showUETMenu() {
        getInstance().showMenu();
    }

    public static void dismissUETMenu() {
        getInstance().dismissMenu();
    }

    /** The screen the open tool inspects. */
    Activity getTargetActivity() {
        return targetActivity;
    }

    void release() {
        targetActivity = null;
    }

    private void showMenu() {
        Activity activity = currentActivity();
        if (activity == null) {
            activity = resumedActivity;
        }
        if (activity == null) {
            return;
        }
        dismissMenu();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xCC000000);
        addEntry(layout, activity, "Edit attributes", 1);
        addEntry(layout, activity, "Gridding", 2);
        addEntry(layout, activity, "Relative position", 3);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(layout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
        menu = layout;
    }

    private void addEntry(LinearLayout layout, final Activity activity, String title, final int type) {
        TextView entry = new TextView(activity);
        int padding = DimenUtil.dip2px(10);
        entry.setPadding(padding, padding, padding, padding);
        entry.setTextColor(Color.WHITE);
        entry.setText(title);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                targetActivity = activity;
                activity.startActivity(new Intent().setClassName(activity, "me.ele.uetool.TransparentActivity")
                        .putExtra("extra_type", type));
                activity.overridePendingTransition(0, 0);
            }
        });
        layout.addView(entry);
    }

    private void dismissMenu() {
        if (menu != null && menu.getParent() != null) {
            ((ViewGroup) menu.getParent()).removeView(menu);
        }
        menu = null;
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /** The resumed activity among the process's activity records, as UETool finds it; null if unreadable. */
    private static Activity currentActivity() {
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = threadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            for (Object record : ((Map<?, ?>) activitiesField.get(thread)).values()) {
                Field activityField = record.getClass().getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(record);
                // The activity's own resumed flag: a record's "paused" is not kept up by every host (Robolectric).
                Field resumedField = Activity.class.getDeclaredField("mResumed");
                resumedField.setAccessible(true);
                if (resumedField.getBoolean(activity)) {
                    return activity;
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
