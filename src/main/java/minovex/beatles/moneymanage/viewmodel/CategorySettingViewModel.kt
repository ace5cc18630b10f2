/*
 * Backs the category settings screen: it lists a type's categories with a separator wherever the
 * deleted state changes, and saves drag reordering, restores and removals. Each write builds
 * CategoryEntity values from the screen items. When the repository returns, it posts one of three
 * Void signals: resetDone after reordering, insertDone after a restore, updateDone after a
 * removal. Restore and removal also change the item in memory before the write.
 */
package minovex.beatles.moneymanage.viewmodel

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import minovex.beatles.disposable.SubscriptionObserver
import minovex.beatles.moneymanage.data.room.entity.CategoryEntity
import minovex.beatles.moneymanage.ui.bean.CategorySettingItem
import minovex.beatles.moneymanage.utils.AnalyticsTracker

class CategorySettingViewModel(context: Application) : BaseViewModel(context) {

    private val app = context

    val categories = MutableLiveData<List<CategorySettingItem>>()
    val updateDone = MutableLiveData<Void>()
    val insertDone = MutableLiveData<Void>()
    val resetDone = MutableLiveData<Void>()

    private object CategoryListMapper {

        // The flag starts at false, so a list that opens with a deleted entry gets a separator
        // first. Example: active, active, deleted, deleted maps to active, active, separator,
        // deleted, deleted, and each further switch adds another separator.
        fun mapTo(last: List<CategoryEntity>): List<CategorySettingItem> {
            val data = mutableListOf<CategorySettingItem>()
            var lastDeleted = false
            last.forEach {
                // A separator item is inserted whenever the deleted state changes
                if (lastDeleted != it.isDeleted) {
                    lastDeleted = !lastDeleted
                    // The separator has empty id, tag, image and name, zero type and order, and
                    // both trailing flags true.
                    data.add(CategorySettingItem("", 0, "", 0, "", "", true, true))
                }
                data.add(CategorySettingItem(
                        it.id,
                        it.type,
                        it.tag,
                        it.order,
                        it.img,
                        it.customName,
                        it.isDeleted,
                        false
                ))
            }
            return data
        }
    }

    fun loadCategories(type: Int) {
        categoryRepository.loadCategoriesOrdered(type)
                .map { CategoryListMapper.mapTo(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SubscriptionObserver<List<CategorySettingItem>>(disposables) {
                    override fun onResult(t: List<CategorySettingItem>) {
                        categories.postValue(t)
                    }

                })
    }

    /**
     * The order values at positions start..end inclusive are sorted and handed back in
     * position order. Values 3, 1, 2 become 1, 2, 3, so the range keeps the same set of values. If
     * start > end, an empty list is written. An index outside data throws.
     */
    fun saveOrder(start: Int, end: Int, data: List<CategorySettingItem>) {
        val indexArr = ArrayList<Int>()
        for (i in start..end) {
            indexArr.add(data[i].order)
        }
        indexArr.sort()
        var index = 0
        val itemArr = ArrayList<CategoryEntity>()
        for (i in start..end) {
            // The sorted value is also written back into the screen item, so data matches what is
            // saved; every entity in the range is saved as not deleted.
            data[i].order = indexArr[index]
            itemArr.add(CategoryEntity(data[i].categoryId, data[i].type,
                    data[i].tag,
                    data[i].order,
                    data[i].categoryImg,
                    data[i].categoryCustomName, false))
            index++
        }
        categoryRepository.updateCategories(itemArr)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SubscriptionObserver<Int>(disposables) {
                    override fun onResult(t: Int) {
                        resetDone.postValue(null)
                    }

                })
    }

    fun restoreCategory(item: CategorySettingItem) {
        // The deleted flag changes at once, before the write finishes.
        item.isDeleted = false
        // The restored category gets the highest order plus one, e.g. a max of 5 gives 6, and is
        // written with the deleted flag false.
        categoryRepository.getMaxOrder(item.type)
                .flatMap {
                    val entity = CategoryEntity(item.categoryId, item.type,
                            item.tag, it + 1, item.categoryImg, item.categoryCustomName, false)
                    categoryRepository.updateCategory(entity)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SubscriptionObserver<Int>(disposables) {
                    override fun onResult(t: Int) {
                        insertDone.postValue(null)
                    }

                })
    }

    fun removeCategory(item: CategorySettingItem) {
        // As in restoreCategory, the in-memory flag changes before the order lookup and the write.
        item.isDeleted = true
        categoryRepository.getMinOrder(item.type)
                .flatMap {
                    // The value written is one less than the lowest order, for example 8 becomes 7.
                    // Entities with a custom name go to deleteCategory. Built-in ones are tracked
                    // and then updated.
                    val entity = CategoryEntity(item.categoryId, item.type,
                            item.tag, it - 1, item.categoryImg, item.categoryCustomName, true)
                    // Both branches yield an Int, so one observer handles either the delete or the
                    // update.
                    if (item.categoryCustomName.isNotEmpty()) {
                        categoryRepository.deleteCategory(entity)
                    } else {
                        AnalyticsTracker.trackUi("delete_default_category", item.tag)
                        categoryRepository.updateCategory(entity)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SubscriptionObserver<Int>(disposables) {
                    override fun onResult(t: Int) {
                        updateDone.postValue(null)
                    }

                })
    }

}
