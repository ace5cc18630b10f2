package minovex.daily.beatles.rate;

import money.expense.budget.wallet.manager.track.finance.tracker.R;

/**
 * The app resources the rate-us screens and the app-info dialog use, grouped by kind.
 */
public final class RateResources {

    public static final class LayoutRes {
        public static final int activity_rate_us = R.layout.activity_rate_us;
        public static final int fragment_rate_us = R.layout.fragment_rate_us;
    }

    public static final class IdRes {
        public static final int toolbar = R.id.toolbar;
        public static final int back_btn = R.id.back_btn;
        public static final int title = R.id.title;
        public static final int img_star1 = R.id.img_star1;
        public static final int img_star2 = R.id.img_star2;
        public static final int img_star3 = R.id.img_star3;
        public static final int img_star4 = R.id.img_star4;
        public static final int img_star5 = R.id.img_star5;
        public static final int tv_desc = R.id.tv_desc;
        public static final int btn_submit = R.id.btn_submit;
        public static final int et_input = R.id.et_input;
        public static final int starView = R.id.starView;
        public static final int close = R.id.close;
    }

    public static final class StringRes {
        public static final int app_name = R.string.app_name;
        public static final int version = R.string.version;
        public static final int version_code = R.string.version_code;
        public static final int str_ok = R.string.str_ok;
        public static final int rate = R.string.rate;
        public static final int rate_strongly_dislike = R.string.rate_strongly_dislike;
        public static final int rate_dislike = R.string.rate_dislike;
        public static final int rate_neither = R.string.rate_neither;
        public static final int rate_like = R.string.rate_like;
        public static final int rate_strongly_like = R.string.rate_strongly_like;
        public static final int feedback_input_empty = R.string.feedback_input_empty;
        public static final int slide_up_and_leave_your_comments = R.string.slide_up_and_leave_your_comments;
    }

    public static final class DrawableRes {
        public static final int ic_rate_star_empty_big = R.drawable.ic_rate_star_empty_big;
        public static final int ic_rate_star_full_big = R.drawable.ic_rate_star_full_big;
    }
}
