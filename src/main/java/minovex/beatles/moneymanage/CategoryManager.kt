/*
 * Fills the category table from the bundled asset category.json, with expense entries as type 1
 * and income entries as type 2. Each group has its own version number stored in Prefs, so a group
 * is inserted again only when the asset's version is higher. The work runs as a CategoryLoader
 * task on the given executor. initializeDefaults sets both stored versions back to 0 and empties
 * the table, so the next load inserts everything. The lookup helpers ask CategoryIcons by tag and
 * fall back to a placeholder icon or to the tag itself.
 */
package minovex.beatles.moneymanage

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import com.minovex.library.base.Prefs
import com.util.log.Logger
import minovex.beatles.moneymanage.data.room.dao.CategoryDao
import minovex.beatles.moneymanage.data.room.entity.CategoryEntity
import minovex.beatles.moneymanage.utils.executor.SerialExecutor
import money.expense.budget.wallet.manager.track.finance.tracker.R
import org.json.JSONArray
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader

object CategoryManager {

    private var TAG = "CategoryManage"

    /**
     * Runs on the executor thread. Exceptions from reading the asset or parsing the JSON are not
     * caught here.
     */
    class CategoryLoader(private val context: Context, private val categoryDao: CategoryDao) : Runnable {
        override fun run() {
            val time = System.currentTimeMillis()
            val stream = context.assets.open("category.json")
            val bufferedReader = BufferedReader(InputStreamReader(stream))
            val sb = StringBuilder()
            // readLines drops line terminators, so the lines are joined with nothing between them.
            // That is harmless for JSON.
            bufferedReader.readLines().forEach {
                sb.append(it)
            }
            Logger.d("TAG", sb.toString())
            bufferedReader.close()
            applyCategoryJson(sb.toString(), categoryDao)
            Logger.d(TAG, "time: ${System.currentTimeMillis() - time}")
        }
    }

    /**
     * Fields missing from an entry become "" through optString, and a missing order becomes 0.
     * group is always empty and the last flag is always false.
     */
    private fun parseCategories(array: JSONArray, type: Int): ArrayList<CategoryEntity> {
        val cats = arrayListOf<CategoryEntity>()
        val length = array.length()
        (0 until length).map {
            val item = array.getJSONObject(it)
            val id = item.optString("id")
            val tag = item.optString("tag")
            val icon = item.optString("icon")
            val order = item.optInt("order")
            val group = ""
            val entity = CategoryEntity(id, type, tag, order, icon, group, false)

            cats.add(entity)
        }

        return cats
    }

    /**
     * Example: stored version 0 and asset expensesVersion 3 means the list is inserted and 3 is
     * stored, so the next launch skips it. A missing version reads as 0 and never exceeds the
     * stored value. The version is saved only after insertAll returns, so a throwing insert is
     * tried again next run.
     */
    private fun applyCategoryJson(str: String, categoryDao: CategoryDao) {
        val root = JSONObject(str)
        val expensesVersion = root.optInt("expensesVersion")
        val category = root.optJSONObject("category")

        Logger.d(TAG, "expensesVersion：$expensesVersion")
        val currentExpenseVersion = Prefs.getInt("default_expenses_version", 0)
        if (currentExpenseVersion < expensesVersion) {
            Logger.d(TAG, "update expenses")
            val expenses = category.optJSONArray("expenses")
            val expensesCats = parseCategories(expenses, 1)
            categoryDao.insertAll(expensesCats)
            Logger.d(TAG, "update expenses size: ${expensesCats.size}")
            Prefs.putInt("default_expenses_version", expensesVersion)
        }

        val incomeVersion = root.optInt("incomeVersion")
        val currentIncomeVersion = Prefs.getInt("default_income_version", 0)
        if (currentIncomeVersion < incomeVersion) {
            Logger.d(TAG, "update income")
            val income = category.optJSONArray("income")
            val incomeCats = parseCategories(income, 2)
            categoryDao.insertAll(incomeCats)
            Logger.d(TAG, "update income size: ${incomeCats.size}")
            Prefs.putInt("default_income_version", incomeVersion)
        }
    }

    /**
     * Needs App.instance for the placeholder, so it can only be called after App.onCreate has set
     * it.
     */
    fun getCategoryIcon(tag: String): Drawable {
        CategoryIcons.ensureLoaded()
        val iconName = CategoryIcons.getNormalIcon(tag)
        return iconName ?: ContextCompat.getDrawable(App.instance, R.mipmap.ic_placeholder)!!

    }

    /**
     * Returns a resource id rather than a drawable, with the same placeholder when the tag has no
     * entry.
     */
    fun getCategoryIconRes(tag: String): Int {
        val iconRes = CategoryIcons.getClickIconId(tag)
        return iconRes ?: R.mipmap.ic_placeholder
    }

    fun getLocalizedName(tag: String): String {
        CategoryIcons.ensureLoaded()
        val label = CategoryIcons.getLabel(tag)
        return label ?: tag
    }

    /**
     * deleteAll runs on the calling thread before the reload is queued. Resetting both versions to
     * 0 makes the loader insert both lists again.
     */
    fun initializeDefaults(context: Context, categoryDao: CategoryDao, diskIOThreadExecutor: SerialExecutor) {
        Prefs.putInt("default_expenses_version", 0)
        Prefs.putInt("default_income_version", 0)

        categoryDao.deleteAll()
        loadCategoriesAsync(context, categoryDao, diskIOThreadExecutor)
    }

    /**
     * Returns at once. The parse and insert happen when the executor runs the task.
     */
    fun loadCategoriesAsync(context: Context, categoryDao: CategoryDao, diskIOThreadExecutor: SerialExecutor) {
        val task = CategoryLoader(context, categoryDao)
        diskIOThreadExecutor.execute(task)
    }
}
