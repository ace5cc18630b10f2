/*
 * Gives view models one entry point to records. Every method hands back RecordRoomStore's
 * Observable unchanged, so scheduling, sync queueing and the delayed push all come from the store.
 * The second group of methods are alternative names. Each one forwards to a method in the first
 * group, which in turn reaches the same store call.
 */
package minovex.beatles.moneymanage.data.repository

import io.reactivex.Observable
import minovex.beatles.moneymanage.data.ExpenseData
import minovex.beatles.moneymanage.data.impl.RecordRoomStore
import minovex.beatles.moneymanage.data.room.entity.RecordEntity
import java.util.Date

class RecordRepository(
        private val local: RecordRoomStore) {


    fun observeAllRecords(): Observable<List<ExpenseData>> {
        return local.observeAllRecords()
    }

    /**
     * Passes the id through as a string, unchanged.
     */
    fun observeRecordById(id: String): Observable<ExpenseData> {
        return local.observeRecordById(id)
    }

    fun observeRecordsBetween(from: Date, to: Date): Observable<List<ExpenseData>> {
        return local.observeRecordsBetween(from, to)
    }

    fun observeRecordsBetweenByCategory(
            from: Date,
            to: Date,
            cid: String
    ): Observable<List<ExpenseData>> =
            local.observeRecordsBetweenByCategory(from, to, cid)



    fun insertRecord(recordEntity: RecordEntity): Observable<Long> = local.insertRecord(recordEntity)

    /**
     * This is the one read that emits a single list and then completes. The other reads adapt the
     * DAO's own streams.
     */
    fun observeRecordsByRange(from: Date, to: Date): Observable<List<ExpenseData>> =
            local.observeRecordsByRange(from, to)

    fun deleteRecord(recordEntity: RecordEntity): Observable<Int> =
            local.deleteRecord(recordEntity)


    fun updateRecord(recordEntity: RecordEntity): Observable<Int> = local.updateRecord(recordEntity)

    // The names the main and chart view models call.
    fun getAll(): Observable<List<ExpenseData>> = observeAllRecords()

    fun getBetween(from: Date, to: Date): Observable<List<ExpenseData>> = observeRecordsBetween(from, to)

    /**
     * The export path uses the one-shot ordered query, not getBetween, even though both take the
     * same range.
     */
    fun getBetweenForExport(from: Date, to: Date): Observable<List<ExpenseData>> = observeRecordsByRange(from, to)

    /**
     * The arguments go through in the same order: from, to, then cid.
     */
    fun loadRecords(from: Date, to: Date, cid: String): Observable<List<ExpenseData>> =
            observeRecordsBetweenByCategory(from, to, cid)
}
