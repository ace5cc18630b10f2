/*
 * Drives the screen for adding or editing one money record. loadNote fills noteData from the
 * stored record, and loadCategories replaces the category list in itemList. saveNote inserts or
 * updates a RecordEntity and signals saveEvent once the write completes. Every subscription joins
 * the shared disposables, and the category one is also kept in disposable so that switching type
 * cancels the old list.
 */
package minovex.beatles.moneymanage.viewmodel

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.text.TextUtils
import com.util.log.Logger
import com.minovex.library.base.Prefs
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import minovex.beatles.disposable.SubscriptionObserver
import minovex.beatles.moneymanage.CategoryManager
import minovex.beatles.moneymanage.event.EventDateReset
import minovex.beatles.moneymanage.data.ExpenseData
import minovex.beatles.moneymanage.data.room.entity.CategoryEntity
import minovex.beatles.moneymanage.data.room.entity.RecordEntity
import minovex.beatles.moneymanage.ui.bean.CategoryType
import minovex.beatles.moneymanage.ui.bean.Note
import minovex.beatles.moneymanage.utils.AnalyticsTracker
import minovex.beatles.moneymanage.utils.CommonUtils
import org.greenrobot.eventbus.EventBus

class AddEditNoteViewModel(context: Application) : BaseViewModel(context) {

    /**
     * Holds only the latest category-list subscription; it is set in onSubscribe and disposed
     * before each new loadCategories.
     */
    var disposable: Disposable? = null
    /**
     * Time in milliseconds of the last accepted save; dropped taps do not move it.
     */
    private var lastClickTime: Long = 0
    val noteData = MutableLiveData<Note>()
    val itemList = MutableLiveData<List<CategoryType>>()
    val saveEvent = MutableLiveData<Void>()

    private object NoteListMapper {

        // Each entity's label is its custom name when set, otherwise the localized name for its
        // tag, and the last field marks it as custom. One extra entry is always appended, so an
        // empty input still yields one item.
        fun mapTo(t: List<CategoryEntity>): MutableList<CategoryType> {
            val data = mutableListOf<CategoryType>()
            t.forEach {
                data.add(CategoryType(
                        it.type,
                        it.id,
                        false,
                        if (it.customName.isNotEmpty()) it.customName else CategoryManager.getLocalizedName(it.tag),
                        it.tag,
                        it.customName.isNotEmpty()
                ))
            }
            // Trailing placeholder entry
            data.add(CategoryType(-1, System.currentTimeMillis().toString(), false, "", "", false, true))
            return data
        }
    }

    private fun fetchNote(noteId: String) {
        recordRepository.observeRecordById(noteId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SubscriptionObserver<ExpenseData>(disposables) {
                    override fun onResult(t: ExpenseData) {
                        // observeOn puts this on the main thread, so value is set directly; the
                        // amount is turned into text with toString.
                        noteData.value = Note(
                                t.record.id,
                                t.categoryType,
                                t.record.categoryId,
                                t.category.tag,
                                t.record.money.toString(),
                                t.record.date,
                                t.record.createDate,
                                t.record.remark
                        )
                    }

                })
    }

    fun loadNote(id: String?) {
        if (!TextUtils.isEmpty(id)) {
            fetchNote(id!!)
        }
    }

    fun loadCategories(type: Int) {
        // Disposing first stops the previous type's list from still posting into itemList after a
        // switch.
        disposable?.dispose()
        observeItems(categoryRepository.loadCategoriesByType(type))
    }

    private fun observeItems(obser: Observable<List<CategoryEntity>>) {
        // There is no observeOn here, so results go out through postValue, which can be called
        // from any thread.
        obser.map { NoteListMapper.mapTo(it) }
                .subscribe(object : SubscriptionObserver<List<CategoryType>>(disposables) {
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        disposable = d
                    }

                    override fun onResult(t: List<CategoryType>) {
                        itemList.postValue(t)
                    }

                })
    }

    private fun trackAnalytics(note: Note) {
        // Type 1 is tracked as expense and 2 as income; any other type sends no category event,
        // though a memo is still tracked.
        when (note.categoryType) {
            1 ->
                AnalyticsTracker.trackUi("Item_category", "expense", note.tag)
            2 ->
                AnalyticsTracker.trackUi("Item_category", "income", note.tag)
        }
        if (note.remark.isNotEmpty()) {
            AnalyticsTracker.trackUi("Item_with_memo")
        }
    }

    private fun insertNote(note: Note) {
        val record = RecordEntity(CommonUtils.generateUuid(), note.amount.toDouble(), note.remark, note.categoryId, note.date, note.createDate)
        // The date event is posted before the insert starts, so listeners receive it whatever the
        // write's outcome.
        EventBus.getDefault().post(EventDateReset(note.date))
        recordRepository.insertRecord(record)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SubscriptionObserver<Long>(disposables) {
                    override fun onResult(t: Long) {
                        Logger.d("Kp", "newId:$t")
                        trackAnalytics(note)
                        saveEvent.postValue(null)
                    }

                })
    }

    private fun updateNote(note: Note) {
        // Editing keeps the record's own id, so noteId must be non-null here or the !! throws.
        val record = RecordEntity(note.noteId!!, note.amount.toDouble(), note.remark, note.categoryId, note.date, note.createDate)
        EventBus.getDefault().post(EventDateReset(note.date))
        recordRepository.updateRecord(record)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SubscriptionObserver<Int>(disposables) {
                    override fun onResult(t: Int) {
                        Logger.d("Kp", t.toString())
                        trackAnalytics(note)
                        saveEvent.postValue(null)
                    }
                })
    }

    fun saveNote(note: Note, isEdit: Boolean) {
        // Ignores repeated saves within two seconds
        if (System.currentTimeMillis() - lastClickTime < 2000) {
            return
        }
        lastClickTime = System.currentTimeMillis()
        Prefs.putBoolean("is_delete_record", false)
        if (isEdit) {
            updateNote(note)
        } else {
            // add_record goes from 0 to 1 on the first insert and to 2 on any later insert.
            val addRecordCount = Prefs.getInt("add_record", 0)
            if (addRecordCount == 0) {
                Prefs.putInt("add_record", 1)
            } else {
                Prefs.putInt("add_record", 2)
            }
            insertNote(note)
        }
    }
}
