/*
 * Converts between Date and epoch-millisecond Long, passing null through unchanged in both
 * directions.
 */
package minovex.beatles.moneymanage.data.room;

import java.util.Date;

public final class DateConverter {

	public final Long toTimestamp(Date value) {
		return value == null ? null : value.getTime();
	}

	public final Date toDate(Long value) {
		return value == null ? null : new Date(value);
	}
}
