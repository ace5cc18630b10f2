/*
 * Immutable event value holding a single Date named newDate.
 */
package minovex.beatles.moneymanage.event

import java.util.Date

data class EventDateReset(val newDate: Date)
