/*
 * Shows one category's expense records for a chosen date range as a line chart above a list.
 * onCreate injects dependencies, binds the layout to the view model and reads the year, month,
 * type and cid extras. It records an analytics event off the main thread and sets up the chart and
 * list. It then observes the view model's records, total and chart entries before passing it the
 * range, type and filter and calling load. Each new set of chart entries rebuilds the whole data
 * set, sets the circle colours and draws a limit line at the highest value.
 */
package minovex.beatles.moneymanage.ui.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.databinding.DataBindingUtil
import android.graphics.Color
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.MenuItem
import android.view.MotionEvent

import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.minovex.base.utils.ViewUtils

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_chart_by_record.*

import minovex.beatles.moneymanage.App
import minovex.beatles.moneymanage.data.ExpenseData
import minovex.beatles.moneymanage.data.room.AppDatabase
import minovex.beatles.moneymanage.binding.ChartByRecordBinding
import minovex.beatles.moneymanage.ui.adapter.ChartRecordAdapter
import minovex.beatles.moneymanage.ui.widget.BitmapCircleRenderer
import minovex.beatles.moneymanage.ui.widget.CustomXAxisRenderer
import minovex.beatles.moneymanage.utils.AnalyticsTracker
import minovex.beatles.moneymanage.utils.executor.SerialExecutor
import minovex.beatles.moneymanage.viewmodel.ChartByRecordViewModel

import money.expense.budget.wallet.manager.track.finance.tracker.R

class ChartByRecordActivity : BaseActivity() {
    companion object

    /**
     * Runs the category lookup for analytics away from the UI thread; it is filled by the
     * injection in onCreate before first use.
     */
    @Inject
    lateinit var executors: SerialExecutor
    @Inject
    lateinit var db: AppDatabase

    /**
     * Gives the chart and its header views the same elevation and installs custom circle and
     * x-axis renderers. It hides the legend, description, right axis and the left axis's labels
     * and lines, so only the limit line marks the y scale.
     */
    private fun setupChart() {

        val eightDp = ViewUtils.dpToPx(this, 8)
        ViewCompat.setElevation(mainLineChart, eightDp)
        ViewCompat.setElevation(chartTitle, eightDp)
        ViewCompat.setElevation(chartTotal, eightDp)
        ViewCompat.setElevation(chartAverage, eightDp)

        mainLineChart.setRenderer(BitmapCircleRenderer(mainLineChart, mainLineChart.animator, mainLineChart.viewPortHandler))
        // The x-axis renderer maps values with the left-axis transformer, the side the data set is
        // plotted against once the right axis is disabled.
        mainLineChart.setXAxisRenderer(CustomXAxisRenderer(mainLineChart.viewPortHandler, mainLineChart.xAxis, mainLineChart.getTransformer(YAxis.AxisDependency.LEFT)))
        mainLineChart.setScaleEnabled(false)
        mainLineChart.legend.isEnabled = false
        mainLineChart.description.isEnabled = false
        mainLineChart.xAxis.setTextColor(Color.parseColor("#FF6C6C6C"))
        mainLineChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        mainLineChart.xAxis.setDrawGridLines(false)
        mainLineChart.xAxis.setDrawLabels(true)
        mainLineChart.xAxis.setAxisLineColor(Color.parseColor("#00FFFFFF"))

        mainLineChart.axisLeft.setDrawLabels(false)
        mainLineChart.axisLeft.setDrawZeroLine(false)
        mainLineChart.axisLeft.setDrawGridLines(false)
        mainLineChart.axisLeft.setDrawAxisLine(false)
        // Keeps the maximum limit line drawn under the plotted points rather than over them.
        mainLineChart.axisLeft.setDrawLimitLinesBehindData(true)
        mainLineChart.axisLeft.setAxisLineColor(Color.parseColor("#00FFFFFF"))

        mainLineChart.setOnChartGestureListener(object : OnChartGestureListener {
            override fun onChartLongPressed(me: MotionEvent) {

            }

            override fun onChartSingleTapped(me: MotionEvent) {

            }

            override fun onChartFling(me1: MotionEvent, me2: MotionEvent, velocityX: Float, velocityY: Float) {

            }

            override fun onChartScale(me: MotionEvent, scaleX: Float, scaleY: Float) {

            }

            override fun onChartGestureStart(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {

            }

            override fun onChartDoubleTapped(me: MotionEvent) {
            }

            override fun onChartTranslate(me: MotionEvent, dX: Float, dY: Float) {
            }

            // Clears any highlight when a gesture ends, so a value picked by touch shows only
            // while the finger is down.
            override fun onChartGestureEnd(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {
                mainLineChart.highlightValues(null)
            }

        })

        val rightAxis = mainLineChart.axisRight
        rightAxis.isEnabled = false
    }

    /**
     * Each access asks ViewModelProviders again; the provider returns the same instance for this
     * activity, so every call shares one view model.
     */
    private val viewModel: ChartByRecordViewModel
        get() {
            return ViewModelProviders.of(this).get(ChartByRecordViewModel::class.java)
        }

    private lateinit var listAdapter: ChartRecordAdapter;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (application as App).applicationComponent.activityInjector().inject(this);

        val binding = DataBindingUtil.setContentView<ChartByRecordBinding>(this, R.layout.activity_chart_by_record)
        binding.viewModel = viewModel

        // Each missing extra falls back to the view model's current value; cid has no fallback and
        // may be null.
        val year = intent.getIntExtra("year", viewModel.dateRange.year)
        val month = intent.getIntExtra("month", viewModel.dateRange.month)
        val dateRangeType = intent.getIntExtra("type", viewModel.state.type)
        val requestCid = intent.getStringExtra("cid")

        // The category lookup and tracking run on the serial executor, so the database query stays
        // off the main thread.
        executors.execute(Runnable {
            val category = db.categoryDao.getCategory(requestCid)
            AnalyticsTracker.trackUi("chart_category_details_show", category.tag)
        })

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle("")

        setupChart()

        listAdapter = ChartRecordAdapter(this)

        list.layoutManager = LinearLayoutManager(this)
        list.adapter = listAdapter

        // A non-null list replaces the adapter's records outright and refreshes every row; null
        // emissions are ignored.
        viewModel.records.observe(this, Observer<List<ExpenseData>> { t ->
            if (t != null) {
                listAdapter.records = t
                listAdapter.notifyDataSetChanged()
            }
        })

        // Only non-null totals are stored on the adapter.
        viewModel.total.observe(this, android.arch.lifecycle.Observer { total ->
            if (total != null) {
                listAdapter.total = total
            }
        })

        viewModel.chartEntries.observe(this, android.arch.lifecycle.Observer { entries ->
            if (entries != null) {

                // Builds one circle colour per entry, in the same order: -0x1 is 0xFFFFFFFF,
                // opaque white, for zero values, and yellow for the rest. For example, y values
                // [0, 12.5, 0] give [white, yellow, white].
                val colors = IntArray(entries.size)
                for (i in colors.indices) {
                    colors[i] = if (entries[i].y == 0f) -0x1 else Color.parseColor("#ffFEDB5E")
                }
                // Starts at 0, so values below zero never lower the line and an empty list leaves
                // it at 0. The backward scan only takes the maximum, so order does not matter: [3,
                // 8, 5] gives 8.
                var maxLine = 0f
                if (!entries.isEmpty()) {
                    val iterator = entries.listIterator(entries.size)
                    while (iterator.hasPrevious()) {
                        maxLine = Math.max(iterator.previous().y, maxLine)
                    }
                }

                val limitLine = LimitLine(maxLine)
                limitLine.setLineColor(Color.parseColor("#ffa6a6a6"))
                limitLine.setLineWidth(0.2f)

                // Old limit lines are removed first so each new emission draws only one line.
                mainLineChart.axisLeft.removeAllLimitLines()
                mainLineChart.axisLeft.addLimitLine(limitLine)

                val dataSet = LineDataSet(entries, "")
                dataSet.setColor(Color.parseColor("#ff888888"))
                dataSet.setLineWidth(0.2f)
                dataSet.setCircleColors(colors.toList())
                dataSet.setCircleRadius(2.6f)
                // A 2.4 hole inside a 2.6 circle leaves a thin ring in the entry's colour around a
                // dark centre.
                dataSet.setCircleHoleRadius(2.4f)
                dataSet.setCircleHoleColor(Color.parseColor("#ff343233"))
                dataSet.setDrawValues(false)

                // The data set is replaced whole each time, and invalidate triggers the redraw.
                mainLineChart.data = LineData(dataSet)

                mainLineChart.invalidate()
            }
        })

        // The range, type and filter are set before load so the first query uses them, and the
        // observers above are already attached to receive the results.
        viewModel.setYearMonth(year, month)
        viewModel.setType(dateRangeType)
        viewModel.filter = requestCid
        viewModel.load()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow closes this screen; other items go to the default handling.
        return if (item != null && item.itemId == android.R.id.home) {
            finish()
            true
        } else super.onOptionsItemSelected(item)
    }
}
