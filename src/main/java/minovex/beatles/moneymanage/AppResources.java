package minovex.beatles.moneymanage;

import money.expense.budget.wallet.manager.track.finance.tracker.R;

/**
 * The app's resource values under the names some screens use: view ids and the CustomTextView
 * styleable. Each field is the matching R value.
 */
public final class AppResources {

    private AppResources() {
    }

    public static final class ViewIds {
        public static final int toolbar = R.id.toolbar;
        public static final int panel_number_dot = R.id.panel_number_dot;
        public static final int panel_number_date1 = R.id.panel_number_date1;
        public static final int panel_number_date2 = R.id.panel_number_date2;
        public static final int month_picker = R.id.month_picker;
        public static final int arrow = R.id.arrow;
        public static final int mainPieChart = R.id.mainPieChart;
        public static final int noDataHint = R.id.noDataHint;
        public static final int showType = R.id.showType;
        public static final int totalMoney = R.id.totalMoney;
        public static final int trans = R.id.trans;
        public static final int chartLegend = R.id.chartLegend;
        public static final int touchArea = R.id.touchArea;
        public static final int datePicker = R.id.datePicker;
        public static final int list = R.id.list;
        public static final int money = R.id.money;
        public static final int label = R.id.label;
        public static final int percent = R.id.percent;
        public static final int guideLine = R.id.guideLine;
        public static final int date = R.id.date;
        public static final int icon = R.id.icon;

        private ViewIds() {
        }
    }

    public static final class Styleable {
        /**
         * Read by index in CustomTextView: 0 bottom, 1 right, 2 left, 3 top.
         */
        public static final int[] CustomTextView = R.styleable.CustomTextView;

        private Styleable() {
        }
    }
}
