/*
 * Shows one month of money split by category as a pie chart, a legend and a list, all fed by
 * ChartViewModel. onCreate binds the layout, wires the month picker, adapters and chart, and
 * passes the year, month and type extras to the view model. It then observes pieData, records and
 * total, and calls load(). Choosing a month in the picker pushes the new range into the view
 * model, whose LiveData updates redraw the chart and list. Tapping a list row opens
 * ChartByRecordActivity for the current range, type and the clicked value.
 */
package minovex.beatles.moneymanage.ui.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.support.v7.util.DiffUtil
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView

import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.minovex.common.utils.Utils

import java.util.Calendar

import minovex.beatles.moneymanage.binding.ChartBinding
import minovex.beatles.moneymanage.ui.adapter.ChartCategoryAdapter
import minovex.beatles.moneymanage.ui.adapter.ChartLegendAdapter
import minovex.beatles.moneymanage.ui.widget.DatePickerView
import minovex.beatles.moneymanage.ui.widget.MonthPicker
import minovex.beatles.moneymanage.utils.AnalyticsTracker
import minovex.beatles.moneymanage.viewmodel.ChartViewModel

import money.expense.budget.wallet.manager.track.finance.tracker.R

class ChartByCategoryActivity : BaseActivity() {

    /**
     * Declared as DatePickerView but holds the layout's MonthPicker. It is assigned in
     * initMonthPicker, so that must run before onBackPressed or the date-header click touch it.
     */
    private lateinit var monthPicker: DatePickerView
    private lateinit var listAdapter: ChartCategoryAdapter
    private lateinit var legendAdapter: ChartLegendAdapter
    /**
     * Five-colour palette filled in setupChart; the pieData observer hands these to slices and
     * legend entries by index.
     */
    private var colors = arrayListOf<Int>()
    private var emptyColor = 0

    companion object {
        /**
         * Same as startWithType with type 1, which the analytics labels report as "expense" (2 is
         * "income").
         */
        fun start(context: Context, year: Int, month: Int) {
            startWithType(context, year, month, 1)
        }

        /**
         * onCreate reads these extras back, using the current year and month when they are absent.
         */
        fun startWithType(context: Context, year: Int, month: Int, type: Int) {
            val intent = Intent(context, ChartByCategoryActivity::class.java)
            intent.putExtra("year", year)
            intent.putExtra("month", month)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    private fun initMonthPicker() {
        monthPicker = findViewById<MonthPicker>(R.id.month_picker)
        monthPicker.setOnDateSelectListener { year, month ->
            when (obtainViewModel().getType()) {
                1 -> {
                    // Months are zero-based here, so month 11 is logged with the suffix " - 12".
                    AnalyticsTracker.trackUi("change_date", "expense",
                            "$year - ${month + 1}")
                }
                2 -> {
                    AnalyticsTracker.trackUi("change_date", "income",
                            "$year - ${month + 1}")
                }
            }
            // The view model takes the new range first, and only then is the picker closed.
            obtainViewModel().setYearMonth(year, month)
            hidePicker()
        }

        monthPicker.setOnPickerOpenListener {
            // Turns the arrow half a turn about its centre. fillAfter keeps it at 180 degrees,
            // which is where the closing animation starts.
            val animation = RotateAnimation(0f, 180f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f)
            animation.duration = 150
            animation.fillAfter = true
            findViewById<ImageView>(R.id.arrow).startAnimation(animation)
        }

        monthPicker.setOnPickerClosedListener {
            val animation = RotateAnimation(180f, 0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f)
            animation.duration = 150
            animation.fillAfter = true
            findViewById<ImageView>(R.id.arrow).startAnimation(animation)
        }
    }

    private fun applyPickerDate(year: Int, month: Int) {
        // The date is set before show() so the picker opens on the view model's current range.
        monthPicker.setDate(year, month)
        monthPicker.show()
    }

    private fun hidePicker() {
        monthPicker.hide()
    }

    private fun setupChart() {
        colors = arrayListOf(ContextCompat.getColor(this, R.color.chart_color0),
                ContextCompat.getColor(this, R.color.chart_color1),
                ContextCompat.getColor(this, R.color.chart_color2),
                ContextCompat.getColor(this, R.color.chart_color3),
                ContextCompat.getColor(this, R.color.chart_color4))

        emptyColor = ContextCompat.getColor(this, R.color.chart_empty)
        // Base elevation for the chart layer. The labels, the legend and the touchArea view sit
        // one and two units above it, so they draw over the pie.
        val elevation = Utils.convertPixelsToDp(this, 8)

        ViewCompat.setElevation(findViewById<PieChart>(R.id.mainPieChart), elevation)
        ViewCompat.setElevation(findViewById<TextView>(R.id.noDataHint), elevation)
        ViewCompat.setElevation(findViewById<TextView>(R.id.showType), 1 + elevation)
        ViewCompat.setElevation(findViewById<TextView>(R.id.totalMoney), 1 + elevation)
        ViewCompat.setElevation(findViewById<ImageView>(R.id.trans), 1 + elevation)
        ViewCompat.setElevation(findViewById<RecyclerView>(R.id.chartLegend), 1 + elevation)
        ViewCompat.setElevation(findViewById<View>(R.id.touchArea), elevation + 2)

        findViewById<PieChart>(R.id.mainPieChart).setExtraOffsets(0f, 0f, 0f, 0f)

        findViewById<PieChart>(R.id.mainPieChart).apply {
            legend.isEnabled = false
            isDrawHoleEnabled = true
            description = null
            // The transparent circle's radius equals the hole's, so no translucent ring shows
            // around the hole.
            setHoleRadius(68f)
            setTransparentCircleRadius(68f)
            setDrawEntryLabels(false)
            setRotationEnabled(false)
        }
    }

    private fun obtainViewModel(): ChartViewModel {
        // ViewModelProviders returns the same instance for this activity on every call, so the
        // repeated calls here all share one state.
        return ViewModelProviders.of(this).get(ChartViewModel::class.java)
    }

    override fun onBackPressed() {
        // Back closes an open picker before it leaves the screen.
        if (monthPicker.isShowing) {
            hidePicker()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout is inflated here, and every findViewById below depends on it.
        val binding = DataBindingUtil.setContentView<ChartBinding>(this, R.layout.activity_chart)
        binding.viewModel = obtainViewModel()

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        title = ""

        initMonthPicker()

        // Toggles the picker. "date" is tracked on each click, while "date_show" is tracked only
        // when the picker opens.
        findViewById<ConstraintLayout>(R.id.datePicker).setOnClickListener {
            if (monthPicker.isShowing) {
                hidePicker()
            } else {
                AnalyticsTracker.trackUi("chart_click", "date_show")
                applyPickerDate(obtainViewModel().dateRange.year,
                        obtainViewModel().dateRange.month)
            }
            AnalyticsTracker.trackUi("chart_click", "date")
        }


        listAdapter = ChartCategoryAdapter(this)
        // The clicked item's value is sent as "cid" along with the view model's current year,
        // month and type.
        listAdapter.onItemClick = {
            val intent = Intent()
            intent.setClass(this@ChartByCategoryActivity, ChartByRecordActivity::class.java)
            intent.putExtra("year", obtainViewModel().dateRange.year)
            intent.putExtra("month", obtainViewModel().dateRange.month)
            intent.putExtra("type", obtainViewModel().getType())
            intent.putExtra("cid", it)
            startActivity(intent)
        }

        legendAdapter = ChartLegendAdapter()

        findViewById<RecyclerView>(R.id.list).apply {
            layoutManager = LinearLayoutManager(this@ChartByCategoryActivity)
            adapter = listAdapter
        }

        findViewById<RecyclerView>(R.id.chartLegend).apply {
            layoutManager = LinearLayoutManager(this@ChartByCategoryActivity)
        }

        // The legend list gets its adapter through bindToRecyclerView instead of the adapter
        // property.
        legendAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.chartLegend))

        setupChart()

        findViewById<PieChart>(R.id.mainPieChart).setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                AnalyticsTracker.trackUi("chart_click", "pie")
            }

            override fun onNothingSelected() {

            }
        })

        // The type is chosen before the range is set and before load() runs at the end of
        // onCreate.
        val type = intent.getIntExtra("type", 1)

        obtainViewModel().selectType(type)
        obtainViewModel().setYearMonth(intent.getIntExtra("year", Calendar.getInstance().get(Calendar.YEAR)),
                intent.getIntExtra("month", Calendar.getInstance().get(Calendar.MONTH)))

        obtainViewModel().pieData.observe(this, Observer {
            // Clears any slice selected under the previous data before the new data is shown.
            findViewById<PieChart>(R.id.mainPieChart).highlightValues(null)
            it?.apply {
                // A colour of 0 is fully transparent ARGB, which hides the value text on the
                // slices.
                setValueTextColor(0)
                (dataSet as PieDataSet).setColors(this@ChartByCategoryActivity.colors.toMutableList())

                val values = (dataSet as PieDataSet).values
                // The loop is bounded by the shorter of the two lists. With 3 entries it covers
                // indices 0..2, with 7 entries it covers 0..4, and with no entries the range 0..-1
                // is empty.
                for (i in 0..Math.min(values.size - 1, this@ChartByCategoryActivity.colors.size - 1)) {
                    // Each entry carries its palette colour as data, for the legend adapter's use.
                    values[i].data = this@ChartByCategoryActivity.colors[i]
                    // slices holding the placeholder value are drawn in the empty colour
                    if (values[i].value == 0.0001f) {
                        (dataSet as PieDataSet).colors[i] = emptyColor
                    }
                }

                val nonEmpty = values.filter { entry -> entry.value != 0.0001f }

                // Tapping a slice highlights it only when at least two slices hold real values.
                findViewById<PieChart>(R.id.mainPieChart).isHighlightPerTapEnabled = nonEmpty.size > 1

                // If every entry is the placeholder, the legend still lists them all instead of
                // showing nothing.
                legendAdapter.setNewData(if (nonEmpty.isNotEmpty()) nonEmpty else values)
            }
            // This is assigned even when the emission is null, which clears the chart.
            findViewById<PieChart>(R.id.mainPieChart).data = it
            findViewById<PieChart>(R.id.mainPieChart).invalidate()
        })

        obtainViewModel().records.observe(this, Observer {
            it?.let {
                // The diff reads the old list from listAdapter.items, so it must be computed
                // before items is replaced. Rows match by category id, and contents always count
                // as changed, so every kept row is rebound.
                val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                    override fun areItemsTheSame(oldPosition: Int, newPosition: Int)
                            = listAdapter.items[oldPosition].category.id == it[newPosition].category.id

                    override fun getOldListSize(): Int
                            = listAdapter.items.size

                    override fun getNewListSize(): Int
                            = it.size

                    override fun areContentsTheSame(oldPosition: Int, newPosition: Int)
                            = false

                })
                listAdapter.items = it
                diff.dispatchUpdatesTo(listAdapter)
                // This is tracked on every records emission, including each month change.
                AnalyticsTracker.trackUi("chart_show", if (obtainViewModel().getType() == 1) "expense" else "income")
            }

        })


        obtainViewModel().total.observe(this, Observer {
            it?.let {
                // The list adapter takes the total, while the list items themselves come from the
                // records observer.
                listAdapter.total = it
            }
        })

        // Runs after type, range and all observers are in place.
        obtainViewModel().load()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow closes this screen.
        return if (item != null && item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
