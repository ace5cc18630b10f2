/*
 * Drives an add/subtract keypad for entering an amount, plus a date row beneath it, using views
 * looked up by id in the given activity. Each click passes through keyClickListener, which turns
 * the view id into a Button for pressButton. pressButton runs a three-state machine that keeps the
 * typed entry in number, the left operand in savedValue and the chosen operator in pendingCommand.
 * After most clicks, buildExpression renders that state for inputCallback, while the ok key either
 * delivers a finished value to resultCallback or first evaluates the pending sum. The date row
 * opens a picker, and the chosen date is shown by updateDateDisplay and passed to dateCallback.
 */
package minovex.beatles.moneymanage.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.TextView
import com.minovex.library.base.Prefs
import minovex.beatles.moneymanage.makeGone
import minovex.beatles.moneymanage.makeVisible
import money.expense.budget.wallet.manager.track.finance.tracker.R
import java.math.BigDecimal
import java.util.Calendar
import java.util.Date

/**
 * init calls setOnClickListener on every looked-up view straight away, so each id it uses must
 * exist in the activity's current layout when this is constructed.
 */
class Calculator(private val activity: Activity) {

    /**
     * RESULT means number holds a finished value; PENDING means an operator was chosen and
     * savedValue holds the left operand; INPUTTING means the right operand is being typed into
     * number.
     */
    enum class Status {
        INPUTTING,
        PENDING,
        RESULT,
    }

    /**
     * Collapses the ten digit keys into Number so pressButton can branch on the kind of key rather
     * than on each key.
     */
    enum class Command {
        Number,
        Dot,
        Back,
        OP_ADD,
        OP_MINUS,
        OP_EQUALS,
    }


    /**
     * One entry per keypad key; pressButton takes these, and mapToCommand and toNumberButton
     * translate them.
     */
    enum class Button {
        Number0,
        Number1,
        Number2,
        Number3,
        Number4,
        Number5,
        Number6,
        Number7,
        Number8,
        Number9,
        Dot,
        Back,
        OP_ADD,
        OP_MINUS,
        OP_EQUALS,
    }

    /**
     * Starting in RESULT lets the first digits go straight into number, and lets ok return them
     * without any operator.
     */
    private var status: Status = Status.RESULT

    private val number = Number()

    /**
     * Decimal text of the left operand or running total, parsed with BigDecimal; an empty value
     * counts as 0 when combined.
     */
    private var savedValue: String = ""

    /**
     * Applied when the right operand is folded in; any value other than OP_ADD subtracts and is
     * shown as "-".
     */
    private var pendingCommand: Command = Command.OP_ADD


    private val keyClickListener = View.OnClickListener {
        if (it == null) return@OnClickListener
        when (it.id) {
            R.id.number0 -> pressButton(Button.Number0)
            R.id.number1 -> pressButton(Button.Number1)
            R.id.number2 -> pressButton(Button.Number2)
            R.id.number3 -> pressButton(Button.Number3)
            R.id.number4 -> pressButton(Button.Number4)
            R.id.number5 -> pressButton(Button.Number5)
            R.id.number6 -> pressButton(Button.Number6)
            R.id.number7 -> pressButton(Button.Number7)
            R.id.number8 -> pressButton(Button.Number8)
            R.id.number9 -> pressButton(Button.Number9)
            R.id.add -> {
                pressButton(Button.OP_ADD)
                AnalyticsTracker.instance.trackUi("addpage_click", "number_key", "plus")
            }
            R.id.subtract -> {
                pressButton(Button.OP_MINUS)
                AnalyticsTracker.instance.trackUi("addpage_click", "number_key", "less")
            }
            R.id.back -> {
                pressButton(Button.Back)
                AnalyticsTracker.instance.trackUi("addpage_click", "number_key", "back")
            }
            R.id.dot -> {
                pressButton(Button.Dot)
            }
            // What ok does depends on status, and inputCallback still fires afterwards because
            // this branch does not return early.
            R.id.ok -> {
                when (status) {
                    Status.RESULT -> {
                        resultCallback?.invoke(number.toString())
                        AnalyticsTracker.instance.trackUi("addpage_click", "number_key", "ok")
                    }
                    Status.PENDING -> {
                        resultCallback?.invoke(savedValue)
                        AnalyticsTracker.instance.trackUi("addpage_click", "number_key", "ok")
                    }
                    // While the right operand is being typed, ok acts as equals, so a second ok
                    // press (now in RESULT) is what hands the value to resultCallback.
                    Status.INPUTTING -> {
                        pressButton(Button.OP_EQUALS)
                        AnalyticsTracker.instance.trackUi("addpage_click", "number_key", "equal")
                    }
                }

            }
            // Returns before the trailing inputCallback, so tapping the amount panel only hides
            // the keyboard and leaves the expression untouched.
            R.id.panel_amount -> {
                hideKeyboard()
                AnalyticsTracker.instance.trackUi("addpage_click", "number_key", "money")
                return@OnClickListener
            }
            R.id.panel_number_date_layout -> {
                showDatePicker()
                AnalyticsTracker.instance.trackUi("addpage_click", "number_key", "date")
            }
        }
        // Reached for every other id handled here, including ok and the date row, so listeners get
        // the expression after each of these clicks.
        inputCallback?.invoke(buildExpression())
    }

    /**
     * Assigned in init to the ok view; its icon switches to ico_equal while an operand is being
     * typed and back to ico_save otherwise.
     */
    private val actionImage: ImageView

    private fun mapToCommand(button: Button): Command {
        return when (button) {
            Button.Number0, Button.Number1, Button.Number2, Button.Number3,
            Button.Number4, Button.Number5, Button.Number6, Button.Number7,
            Button.Number8, Button.Number9 -> Command.Number
            Button.Dot -> Command.Dot
            Button.Back -> Command.Back
            Button.OP_ADD -> Command.OP_ADD
            Button.OP_MINUS -> Command.OP_MINUS
            Button.OP_EQUALS -> Command.OP_EQUALS
        }
    }

    /**
     * Digits, Dot and Back map one to one; all three operators become Number.Button.OK.
     */
    private fun toNumberButton(button: Button): Number.Button {
        return when (button) {
            Button.Number0 -> Number.Button.Number0
            Button.Number1 -> Number.Button.Number1
            Button.Number2 -> Number.Button.Number2
            Button.Number3 -> Number.Button.Number3
            Button.Number4 -> Number.Button.Number4
            Button.Number5 -> Number.Button.Number5
            Button.Number6 -> Number.Button.Number6
            Button.Number7 -> Number.Button.Number7
            Button.Number8 -> Number.Button.Number8
            Button.Number9 -> Number.Button.Number9
            Button.Dot -> Number.Button.Dot
            Button.Back -> Number.Button.Back

            Button.OP_ADD,
            Button.OP_MINUS,
            Button.OP_EQUALS -> Number.Button.OK
        }
    }

    /**
     * Worked trace: entry 5, press + → "5+"; press 3 → "5+3" with the equal icon; press − → "8-";
     * press 2, then ok → entry 6 in RESULT.
     */
    private fun pressButton(button: Button) {
        when (status) {
            Status.RESULT -> {
                when (mapToCommand(button)) {
                    // The current entry becomes the left operand and is cleared, so the next
                    // digits start the right operand.
                    Command.OP_ADD, Command.OP_MINUS -> {
                        savedValue = number.toString()
                        pendingCommand = mapToCommand(button)
                        status = Status.PENDING
                        number.clear()
                    }
                    else -> {
                        number.press(toNumberButton(button))
                    }
                }
            }
            Status.PENDING -> {
                when (mapToCommand(button)) {
                    Command.OP_ADD, Command.OP_MINUS -> {
                        pendingCommand = mapToCommand(button)
                    }
                    // Back right after an operator undoes it, restoring the saved operand as the
                    // entry and returning to RESULT.
                    Command.Back -> {
                        status = Status.RESULT
                        number.setFromString(savedValue)
                    }
                    else -> {
                        number.press(toNumberButton(button))
                        status = Status.INPUTTING
                        showEqualIcon()
                    }
                }
            }
            Status.INPUTTING -> {
                when (mapToCommand(button)) {
                    Command.Back -> {
                        // Checked before the press: if Back is about to erase the only character,
                        // the state falls back to PENDING, so the expression reverts to something
                        // like "5+".
                        if (number.length() == 1) {
                            status = Status.PENDING
                            showSaveIcon()
                        }
                        number.press(toNumberButton(button))
                    }
                    // Chains operators: with savedValue "5", pending add and entry "3", pressing −
                    // stores "8" and makes OP_MINUS the pending operator.
                    Command.OP_ADD, Command.OP_MINUS -> {
                        //integrate
                        val left = if (savedValue.isEmpty()) BigDecimal("0") else BigDecimal(savedValue)
                        val right = BigDecimal(number.toString())
                        val result = if (pendingCommand == Command.OP_ADD) left.add(right) else left.subtract(right)
                        savedValue = result.toString()
                        status = Status.PENDING
                        number.clear()
                        pendingCommand = mapToCommand(button)
                        showSaveIcon()
                    }
                    // Folds in the right operand and puts the result in the entry; savedValue
                    // keeps its old text until the next operator in RESULT overwrites it.
                    Command.OP_EQUALS -> {
                        val left = if (savedValue.isEmpty()) BigDecimal("0") else BigDecimal(savedValue)
                        val right = BigDecimal(number.toString())
                        val result = if (pendingCommand == Command.OP_ADD) left.add(right) else left.subtract(right)
                        status = Status.RESULT
                        number.setFromString(result.toString())
                        showSaveIcon()
                    }
                    else -> {
                        number.press(toNumberButton(button))
                    }
                }
            }
        }
    }

    private fun hideKeyboard() {
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Falls back to a new View when nothing has focus, so there is always a view whose
        // windowToken can be passed.
        val view = activity.currentFocus ?: View(activity)
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun showDatePicker() {
        // Storing false means init will hide the guide dot from then on; the dot is also hidden
        // immediately here.
        Prefs.putBoolean("isNeedDateClickGuide", false)
        val dotImage = activity.findViewById<ImageView>(R.id.panel_number_dot)
        dotImage.makeGone()
        // The picker always opens on today's date, not on the date currently shown in the row.
        val c = Calendar.getInstance()
        val dialog = DatePickerDialog(activity, object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                val newCal = Calendar.getInstance()
                // Only year, month and day are replaced, so the time of day stays at the moment of
                // picking; month is 0-based, as the picker supplies it.
                newCal.set(year, month, dayOfMonth)
                updateDateDisplay(newCal.time)
                dateCallback?.invoke(newCal.time)
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
        dialog.show()
    }

    private fun showEqualIcon() {
        actionImage.setImageResource(R.drawable.ico_equal)
    }

    private fun showSaveIcon() {
        actionImage.setImageResource(R.drawable.ico_save)
    }

    /**
     * Examples: RESULT with an empty entry gives "0"; PENDING gives "5+"; INPUTTING gives "5+3".
     */
    private fun buildExpression(): String {
        val op = if (pendingCommand == Command.OP_ADD) "+" else "-"
        return when (status) {
            Status.RESULT -> {
                if (number.toString().isEmpty()) "0" else number.toString()
            }
            Status.PENDING -> {
                (savedValue) + op
            }
            Status.INPUTTING -> {
                (savedValue) + op + (number)
            }
        }
    }

    /**
     * Receives buildExpression's text after each handled key, except the amount panel.
     */
    var inputCallback: ((String)->Unit )? = null
    /**
     * Receives the picked date after the row has already been updated.
     */
    var dateCallback: ((Date)->Unit )? = null
    /**
     * Receives the value when ok is pressed in RESULT (the entry) or PENDING (savedValue).
     */
    var resultCallback: ((String)->Unit )? = null

    /**
     * Replaces the entry through setFromString; status, savedValue and pendingCommand are
     * unchanged, and no inputCallback fires.
     */
    fun appendInput(str: String) {
        number.setFromString(str)
    }

    init {
        activity.findViewById<View>(R.id.number0).setOnClickListener(keyClickListener)
        activity.findViewById<View>(R.id.number1).setOnClickListener(keyClickListener)
        activity.findViewById<View>(R.id.number2).setOnClickListener(keyClickListener)
        activity.findViewById<View>(R.id.number3).setOnClickListener(keyClickListener)
        activity.findViewById<View>(R.id.number4).setOnClickListener(keyClickListener)
        activity.findViewById<View>(R.id.number5).setOnClickListener(keyClickListener)
        activity.findViewById<View>(R.id.number6).setOnClickListener(keyClickListener)
        activity.findViewById<View>(R.id.number7).setOnClickListener(keyClickListener)
        activity.findViewById<View>(R.id.number8).setOnClickListener(keyClickListener)
        activity.findViewById<View>(R.id.number9).setOnClickListener(keyClickListener)

        activity.findViewById<View>(R.id.add).setOnClickListener(keyClickListener)
        activity.findViewById<View>(R.id.subtract).setOnClickListener(keyClickListener)
        activity.findViewById<View>(R.id.back).setOnClickListener(keyClickListener)
        activity.findViewById<View>(R.id.dot).setOnClickListener(keyClickListener)

        activity.findViewById<View>(R.id.panel_amount).setOnClickListener(keyClickListener)
        actionImage = activity.findViewById<ImageView>(R.id.ok)
        actionImage.setOnClickListener(keyClickListener)
        activity.findViewById<View>(R.id.panel_number_date_layout).setOnClickListener(keyClickListener)

        
        // The guide dot stays visible until showDatePicker stores false, because the default is
        // true.
        val isNeedDateClickGuide = Prefs.getBoolean("isNeedDateClickGuide", true)
        if (isNeedDateClickGuide) {
            val dotImage = activity.findViewById<ImageView>(R.id.panel_number_dot)
            dotImage.makeVisible()
        } else {
            val dotImage = activity.findViewById<ImageView>(R.id.panel_number_dot)
            dotImage.makeGone()
        }

        updateDateDisplay(Date())
    }

    @SuppressLint("SetTextI18n")
    fun updateDateDisplay(date: Date) {
        val calendar = Calendar.getInstance()
        calendar.setTime(date)

        if (DateHelper.instance.isSameDay(date, Date())) {
            val dateText = activity.findViewById<TextView>(R.id.panel_number_date1)
            dateText.text = activity.resources.getString(R.string.today)
            val dayText = activity.findViewById<TextView>(R.id.panel_number_date2)
            dayText.text = "${calendar.get(Calendar.MONTH) + 1}/${calendar.get(Calendar.DAY_OF_MONTH)}"
        } else {
            val dateText = activity.findViewById<TextView>(R.id.panel_number_date1)
            dateText.text = "${calendar.get(Calendar.MONTH) + 1}/${calendar.get(Calendar.DAY_OF_MONTH)}"

            val dayText = activity.findViewById<TextView>(R.id.panel_number_date2)
            dayText.text = calendar.get(Calendar.YEAR).toString()
        }
    }
}
