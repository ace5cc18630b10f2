/*
 * Shows a year-and-month picker: a year header with back and forward arrows above twelve month
 * cells, on a backdrop that closes it when tapped. The init block inflates the layout, collects
 * the month labels and their tappable frames by index 0 to 11, and wires the clicks. setDate
 * stores a reference year and month, which the arrows compare with the shown year to decide
 * whether that month stays highlighted. A tapped cell reports the shown year and its index to the
 * date-select listener. show animates the picker in and calls the open listener; hide calls the
 * close listener and hides it.
 */
package minovex.beatles.moneymanage.ui.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import java.util.Calendar
import minovex.beatles.moneymanage.makeGone
import minovex.beatles.moneymanage.makeVisible
import minovex.beatles.moneymanage.utils.DateHelper
import money.expense.budget.wallet.manager.track.finance.tracker.R

class MonthPicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr), DatePickerView {

    /**
     * Gets the year and the zero-based month; while unset, a tap only highlights the cell.
     */
    private var dateSelectListener: ((Int, Int) -> Unit?)? = null
    private var pickerOpenListener: (() -> Unit?)? = null
    private var pickerClosedListener: (() -> Unit?)? = null


    private lateinit var monthPickerContent: LinearLayout
    private lateinit var monthPickerBackground: LinearLayout
    private lateinit var yearText: TextView
    private var enabled = true
    /**
     * These start at the device's current year and month, but the header keeps its layout text
     * until setDate runs, and the arrows and taps parse that text as an integer.
     */
    private var year = Calendar.getInstance()[Calendar.YEAR]
    private var month = Calendar.getInstance()[Calendar.MONTH]
    private val monthViews: MutableList<TextView> = ArrayList()
    private val groupViews: MutableList<FrameLayout> = ArrayList()


    /**
     * Selects and bolds only the cell at index; any index outside 0 to 11, such as -1, clears them
     * all.
     */
    private fun highlightMonth(index: Int) {
        for (i in monthViews.indices) {
            monthViews[i].isSelected = index == i
            if (index == i) {
                monthViews[i].typeface = Typeface.DEFAULT_BOLD
            } else {
                monthViews[i].typeface = Typeface.DEFAULT
            }
        }
    }


    init {
        // Inflating with this as root attaches the layout's views to the picker itself.
        val rootView = LayoutInflater.from(context).inflate(R.layout.layout_month_picker, this)
        monthPickerBackground = rootView.findViewById(R.id.month_picker_bg)
        monthPickerBackground.setOnClickListener { hide() }
        monthPickerContent = rootView.findViewById(R.id.month_picker_content)
        rootView.findViewById<ImageView>(R.id.last_year).apply {
            setOnClickListener {
                previousYear()
            }
        }
        rootView.findViewById<ImageView>(R.id.next_year).apply {
            setOnClickListener {
                nextYear()
            }
        }
        yearText = rootView.findViewById(R.id.year)
        // Both lists must stay in month order, since a tap on groupViews[i] highlights
        // monthViews[i] and reports month i.
        rootView.apply {
            monthViews.add(findViewById(R.id.month1))
            monthViews.add(findViewById(R.id.month2))
            monthViews.add(findViewById(R.id.month3))
            monthViews.add(findViewById(R.id.month4))
            monthViews.add(findViewById(R.id.month5))
            monthViews.add(findViewById(R.id.month6))
            monthViews.add(findViewById(R.id.month7))
            monthViews.add(findViewById(R.id.month8))
            monthViews.add(findViewById(R.id.month9))
            monthViews.add(findViewById(R.id.month10))
            monthViews.add(findViewById(R.id.month11))
            monthViews.add(findViewById(R.id.month12))


            groupViews.add(findViewById(R.id.group1))

            groupViews.add(findViewById(R.id.group2))

            groupViews.add(findViewById(R.id.group3))

            groupViews.add(findViewById(R.id.group4))

            groupViews.add(findViewById(R.id.group5))

            groupViews.add(findViewById(R.id.group6))

            groupViews.add(findViewById(R.id.group7))

            groupViews.add(findViewById(R.id.group8))

            groupViews.add(findViewById(R.id.group9))

            groupViews.add(findViewById(R.id.group10))

            groupViews.add(findViewById(R.id.group11))

            groupViews.add(findViewById(R.id.group12))
        }
        for (i in monthViews.indices) {
            // Labels come from getShortMonth with the same zero-based index the listener later
            // receives.
            monthViews.get(i).setText(DateHelper.instance.getShortMonth(i))
        }

        for (i in 0 until groupViews.size) {
            // Each lambda captures its own i, so tapping the fourth frame highlights index 3 and
            // reports month 3.
            groupViews[i].setOnClickListener {
                highlightMonth(i)
                // The year comes from the header, not from the stored year, so a cell tapped after
                // one nextYear reports the stored year plus one.
                dateSelectListener.let { it?.invoke(yearText.text.toString().toInt(), i) }
            }
        }
    }

    override fun show() {
        // Skipped when already visible, so a repeated call neither restarts the animation nor
        // calls the open listener again.
        if (!isShowing()) {

            // The content grows vertically from zero to full height, pivoting at its top-left
            // corner, while fading in over 150 ms.
            val scaleAnimation = ScaleAnimation(1f, 1f, 0f, 1f)
            val alphaAnimation = AlphaAnimation(0f, 1f)
            val animationSet = AnimationSet(true)
            animationSet.addAnimation(scaleAnimation)
            animationSet.addAnimation(alphaAnimation)
            animationSet.interpolator = CubicInterpolator
            animationSet.duration = 150
            monthPickerContent.startAnimation(animationSet)

            // The backdrop only fades in, with no scaling, over the same 150 ms.
            val alphaAnimation2 = AlphaAnimation(0f, 1f)
            alphaAnimation2.duration = 150
            monthPickerBackground.startAnimation(alphaAnimation2)

            monthPickerContent.makeVisible()
            this.makeVisible()
            pickerOpenListener?.invoke()
        }

    }


    override fun hide() {
        // Unlike show, there is no visibility check, so the close listener runs on each call,
        // before the views are hidden.
        pickerClosedListener?.let { it.invoke() }
        monthPickerContent.makeGone()
        this.makeGone()

    }

    override fun isShowing(): Boolean {
        return visibility == View.VISIBLE
    }

    fun nextYear() {
        yearText.text = (yearText.text.toString().toInt() + 1).toString()
        // Returning to the stored year highlights the stored month again; any other year shows no
        // highlight.
        if (yearText.text.toString().toInt() != year)
            highlightMonth(-1)
        else
            highlightMonth(month)
    }

    fun previousYear() {
        yearText.text = (yearText.text.toString().toInt() - 1).toString()

        if (yearText.text.toString().toInt() != year)
            highlightMonth(-1)
        else
            highlightMonth(month)

    }

    /**
     * month is zero-based, 0 to 11, because it indexes the cells directly.
     */
    override fun setDate(year: Int, month: Int) {
        this.year = year
        this.month = month
        yearText.text = year.toString()
        highlightMonth(month)
    }


    override fun setOnDateSelectListener(listener: (Int, Int) -> Unit?) {
        this.dateSelectListener = listener
    }

    override fun setOnPickerClosedListener(closePickerListener: () -> Unit?) {
        pickerClosedListener = closePickerListener
    }

    override fun setOnPickerOpenListener(openListener: () -> Unit?) {
        pickerOpenListener = openListener
    }


}
