/*
 * Builds the icon list for the add-category screen and saves a new custom category. buildSections
 * turns the icon catalog into headers and items and posts them to sections. addCategory checks the
 * chosen name, then chains a name count, a max-order lookup and an insert, and reports the outcome
 * through addSuccess.
 */
package minovex.beatles.moneymanage.viewmodel

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.text.TextUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import minovex.beatles.disposable.SubscriptionObserver
import minovex.beatles.moneymanage.CategoryIcons
import minovex.beatles.moneymanage.data.room.entity.CategoryEntity
import minovex.beatles.moneymanage.ui.bean.CategoryAddInfo
import minovex.beatles.moneymanage.ui.bean.CategoryAddItem
import minovex.beatles.moneymanage.ui.bean.CategoryAddSection
import minovex.beatles.moneymanage.utils.AnalyticsTracker
import minovex.beatles.moneymanage.utils.CommonUtils

class AddCategoryViewModel(context: Application) : BaseViewModel(context) {

    var sections = MutableLiveData<List<CategoryAddSection>>()
    val addSuccess = MutableLiveData<Boolean>()

    fun addCategory(category: CategoryAddInfo) {
        // A custom name equal to the built-in label is rejected
        if (TextUtils.equals(category.customName, CategoryIcons.getLabel(category.tag))) {
            addSuccess.postValue(false)
            return
        }
        // A count other than zero posts false and throws, which ends the chain so neither the
        // order lookup nor the insert runs.
        categoryRepository.getCategoryCount(category.customName)
                .flatMap {
                    if (it != 0) {
                        addSuccess.postValue(false)
                        throw Exception("category name already exists")
                    }
                    categoryRepository.getMaxOrder(category.type)
                }
                .flatMap {
                    // The new category takes the next order after the highest for its type, e.g. a
                    // max of 4 gives 5, with an empty image and the deleted flag false.
                    val categoryEntity = CategoryEntity(CommonUtils.generateUuid(),
                            category.type, category.tag, it + 1, "", category.customName, false)
                    categoryRepository.insertCategory(categoryEntity)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SubscriptionObserver<Long>(disposables) {
                    override fun onResult(t: Long) {
                        AnalyticsTracker.trackUi("added_custom_category", "${category.tag}+${category.customName}")
                        addSuccess.postValue(true)
                    }

                })
    }

    fun buildSections() {
        val icons = CategoryIcons.getIcons()
        val sectionList = mutableListOf<CategoryAddSection>()
        var lastType = ""

        // A header section is inserted whenever the type changes
        icons.forEach {
            // Types A, A, B give header A, two A items, header B, one B item; a type split into
            // two separate runs would get two headers.
            if (lastType != it.type) {
                lastType = it.type
                sectionList += CategoryAddSection(true, it.type)
            }
            sectionList += CategoryAddSection(CategoryAddItem(false, it.tag))
        }

        sections.postValue(sectionList)
    }

}
