/*
 * Builds a decimal amount from keypad presses and renders it as text. press sends each button
 * through handleButton, a state machine over status and two digit stacks, one for the integer part
 * and one for the fraction. formatState, toString and length read that state back. setFromString
 * replays a string as presses with parsing set, so stored values load without the eight-digit
 * typing limit; there, '-' sets the sign flag and other unknown characters are skipped.
 */
package minovex.beatles.moneymanage.utils

import java.util.Stack

class Number {
    // INIT: nothing entered, ZERO: a single "0", NX: integer digits,
    // NXM0: integer part followed by a dot, NXMY: integer part with fraction digits
    enum class Status { INIT, ZERO, NX, NXM0, NXMY }
    enum class Command { Number, Dot, Back, OK }
    enum class Button { Number0, Number1, Number2, Number3, Number4, Number5, Number6, Number7, Number8, Number9, Dot, Back, OK }
    /**
     * Stacks iterate from bottom to top, so joining them gives the digits in typing order.
     */
    data class NumberState(var status: Status = Status.INIT,
                           val leftDigits: Stack<Int> = Stack(),
                           val rightDigits: Stack<Int> = Stack()) {
        override fun toString(): String = "Num(status=$status, ln=$leftDigits, rn=$rightDigits)"
    }

    private val state = NumberState()
    private var negative = false

    /**
     * Also drops the minus sign.
     */
    private fun reset(s: NumberState) {
        negative = false
        s.status = Status.INIT
        s.leftDigits.clear()
        s.rightDigits.clear()
    }

    // set while a whole string is being parsed, lifts the limit on integer digits
    private var parsing= false
    /**
     * Example: pressing 1, 2, Dot, 5 goes from INIT to NX (push 1), NX (push 2), NXM0, then NXMY
     * (push 5) and renders 12.5. OK changes nothing in any state, and a second Dot is ignored.
     */
    private fun handleButton(s: NumberState, button: Button) {
        val command = toCommand(button)
        val digit = toDigit(button)
        when (s.status) {
            Status.INIT -> when (command) {
                // Leading zeros collapse: a 0 here, or in ZERO below, leaves the left stack empty.
                Command.Number -> if (digit == 0) s.status = Status.ZERO
                else {
                    s.leftDigits.push(digit)
                    s.status = Status.NX
                }
                // The left stack stays empty, which integerPart shows as 0, so Dot then 5 renders
                // 0.5.
                Command.Dot -> s.status = Status.NXM0
                // Back with nothing entered only clears the sign.
                Command.Back -> negative = false
                else -> {/*do nothing*/}

            }
            Status.ZERO -> when (command) {
                Command.Number -> if (digit != 0) {
                    s.leftDigits.push(digit)
                    s.status = Status.NX
                }
                Command.Dot -> s.status = Status.NXM0
                Command.Back -> s.status = Status.INIT
                else -> {/*do nothing*/}

            }
            Status.NX -> when (command) {
                Command.Number -> {
                    if(parsing){
                        s.leftDigits.push(digit)
                    }else{
                        // typed input keeps at most 8 integer digits
                        if(s.leftDigits.size<8){
                            s.leftDigits.push(digit)
                        }
                    }
                }
                Command.Dot -> s.status = Status.NXM0
                Command.Back -> {
                    // NX is only entered after a push, so there is a digit to pop; removing the
                    // last one goes back to INIT.
                    s.leftDigits.pop()
                    if (s.leftDigits.empty()) s.status = Status.INIT
                }
                else -> {/*do nothing*/}

            }
            Status.NXM0 -> when (command) {
                Command.Number -> {
                    s.rightDigits.push(digit)
                    s.status = Status.NXMY
                }
                // Removing the dot goes to ZERO when no integer digits were typed, so INIT, Dot,
                // Back renders 0 rather than an empty string.
                Command.Back -> s.status = if(s.leftDigits.empty()) Status.ZERO else Status.NX
                else -> {/*do nothing*/}

            }
            Status.NXMY -> when (command) {
                // A third fraction digit is dropped; the else null only gives the if a value as a
                // when branch.
                Command.Number -> if (s.rightDigits.size < 2) s.rightDigits.push(digit) else null
                Command.Back -> {
                    s.rightDigits.pop()
                    // The dot stays, so 1.5 then Back renders 1.
                    if (s.rightDigits.empty()) s.status = Status.NXM0
                }
                else -> {/*do nothing*/}

            }
        }
    }

    private fun formatState(s: NumberState) = when (s.status) {
        Status.INIT -> ""
        Status.ZERO -> "0"
        Status.NX -> integerPart(s)
        Status.NXM0 -> "${integerPart(s)}."
        Status.NXMY -> "${integerPart(s)}.${fractionPart(s)}"

    }

    private fun toCommand(button:Button) = when(button){
        Button.Number0 -> Command.Number
        Button.Number1 -> Command.Number
        Button.Number2 -> Command.Number
        Button.Number3 -> Command.Number
        Button.Number4 -> Command.Number
        Button.Number5 -> Command.Number
        Button.Number6 -> Command.Number
        Button.Number7 -> Command.Number
        Button.Number8 -> Command.Number
        Button.Number9 -> Command.Number
        Button.Dot -> Command.Dot
        Button.Back -> Command.Back
        Button.OK -> Command.OK
    }

    private fun toDigit(button:Button) =   when(button){
        Button.Number0 -> 0
        Button.Number1 -> 1
        Button.Number2 -> 2
        Button.Number3 -> 3
        Button.Number4 -> 4
        Button.Number5 -> 5
        Button.Number6 -> 6
        Button.Number7 -> 7
        Button.Number8 -> 8
        Button.Number9 -> 9
        else -> 0
    }

    private fun integerPart(s: NumberState) = s.leftDigits.joinToString("").let {
        if (it.isEmpty()) "0" else it
    }

    private fun fractionPart(s: NumberState)
            = s.rightDigits.joinToString("")


    fun clear() {
        reset(state)

    }

    /**
     * Example: -1234567890.125 keeps all ten integer digits because parsing is set, keeps fraction
     * 12 and drops the 5, giving -1234567890.12.
     */
    fun setFromString(s: String) {
        clear()
        parsing = true
        s.forEach {  when(it){
            '-' -> negative = true
            '.'->  press(Button.Dot)
            '0'->  press(Button.Number0)
            '1'->  press(Button.Number1)
            '2'->  press(Button.Number2)
            '3'->  press(Button.Number3)
            '4'->  press(Button.Number4)
            '5'->  press(Button.Number5)
            '6'->  press(Button.Number6)
            '7'->  press(Button.Number7)
            '8'->  press(Button.Number8)
            '9'->  press(Button.Number9)
        }  }
        parsing = false
    }


    fun press(button: Button) {
        handleButton(state, button)

    }

    /**
     * Counts the rendered digits and dot without the minus sign, for example 3 for 12 followed by
     * a dot.
     */
    fun length() = formatState(state).length

    /**
     * With the sign set and nothing entered, this renders a lone minus.
     */
    override fun toString(): String  = if(negative)"-${formatState(state)}"else formatState(state)
}
