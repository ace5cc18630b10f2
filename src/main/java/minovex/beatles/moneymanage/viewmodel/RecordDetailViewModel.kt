/*
 * Turns one stored record and its category into the bean the detail screen binds to, and deletes
 * that record on request. loadRecord subscribes to the repository stream. Each emission refreshes
 * the cached entity and is posted to detailLiveData on the main thread. deleteRecord uses that
 * cached entity, so it does nothing until loadRecord has emitted at least once.
 */
package minovex.beatles.moneymanage.viewmodel

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.minovex.library.base.Prefs
import com.minovex.common.util.StringUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import minovex.beatles.disposable.SubscriptionObserver
import minovex.beatles.moneymanage.CategoryManager
import minovex.beatles.moneymanage.TypeLabels
import minovex.beatles.moneymanage.data.room.entity.RecordEntity
import minovex.beatles.moneymanage.ui.bean.RecordDetailViewBean
import minovex.beatles.moneymanage.utils.CommonUtils
import minovex.beatles.moneymanage.utils.DateHelper

class RecordDetailViewModel(context: Application) : BaseViewModel(context) {
    private var record: RecordEntity? = null
    val detailLiveData = MutableLiveData<RecordDetailViewBean>()

    fun loadRecord(recordId: String) {
        getRecordRepository()
            .observeRecordById(recordId)
            .map {
                // This is cached in the map step, before observeOn, so deleteRecord always acts on
                // the latest emitted entity.
                record = it.record
                // A custom category name takes precedence over the localized default
                val categoryName = if (it.category.customName.isEmpty())
                    CategoryManager.getLocalizedName(it.category.tag)
                else it.category.customName
                val typeName = TypeLabels.getLabel(it.category.type)
                val date = DateHelper.formatDateDots(it.record.date)!!

                // An empty remark shows the category name instead. For example, a record with no
                // remark under a custom-named category shows that custom name.
                val remark = if (StringUtils.isEmpty(it.record.remark)) categoryName else it.record.remark
                RecordDetailViewBean(
                    it.record.id, categoryName, it.category.iconUrl, typeName, it.category.type,
                    CommonUtils.formatMoney(it.record.money.toString()),
                    date, remark, it.category.tag
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SubscriptionObserver<RecordDetailViewBean>(getDisposables()) {
                public override fun onNext(t: RecordDetailViewBean) {
                    getDetailLiveData().postValue(t)
                }
            })
    }

    /**
     * The property already compiles to a JVM getter named getDetailLiveData, so this function
     * needs another JVM name to avoid a signature clash.
     */
    @JvmName("detailLiveDataOf")
    fun getDetailLiveData(): MutableLiveData<RecordDetailViewBean> {
        return detailLiveData
    }

    /**
     * Returns false and touches no storage when nothing has loaded yet. Otherwise it returns true
     * as soon as the delete starts, before that delete finishes.
     */
    fun deleteRecord(): Boolean {
        if (record == null) {
            return false
        } else {
            // The flag is written before the delete subscription starts, whether or not the delete
            // later succeeds.
            Prefs.putBoolean("is_delete_record", true)
            getRecordRepository().deleteRecord(record!!)
                .subscribe(object : SubscriptionObserver<Int>(getDisposables()) {
                    public override fun onNext(i: Int) {
                    }
                })
            return true
        }
    }
}
