/*
 * Gives Activity typed properties for the views of the record chart screen. Each getter calls
 * findViewById on every read, so nothing is cached. The debug screen's package also defines a
 * toolbar property, so a caller picks the right one by its import.
 */
package kotlinx.android.synthetic.main.activity_chart_by_record

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.widget.TextView
import com.github.mikephil.charting.charts.LineChart
import money.expense.budget.wallet.manager.track.finance.tracker.R

/**
 * View properties of layout activity_chart_by_record and its included content_chart_by_record,
 * looked up by id on each access.
 */
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)

val Activity.mainLineChart: LineChart get() = findViewById(R.id.mainLineChart)

val Activity.chartTitle: TextView get() = findViewById(R.id.chartTitle)

val Activity.chartTotal: TextView get() = findViewById(R.id.chartTotal)

val Activity.chartAverage: TextView get() = findViewById(R.id.chartAverage)

val Activity.list: RecyclerView get() = findViewById(R.id.list)
