/*
 * Shows category settings as two swipeable tabs, expense categories first and income categories
 * second, each backed by its own CategorySettingFragment. The add button opens AddCategoryActivity
 * with a type chosen from whichever tab is showing. onCreate must inject dependencies and inflate
 * the binding before anything else reads them. When the user is logged in, categories are pulled
 * from the sync engine on creation and pending changes are pushed on every pause.
 */
package minovex.beatles.moneymanage.ui.activity

import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import com.dalriren.sync.core.SyncEngine
import minovex.beatles.moneymanage.App
import minovex.beatles.moneymanage.binding.CategorySettingBinding
import minovex.beatles.moneymanage.login.LoginManager
import minovex.beatles.moneymanage.sync.CategorySyncObject
import minovex.beatles.moneymanage.ui.adapter.TabPagerAdapter
import minovex.beatles.moneymanage.ui.fragment.CategorySettingFragment
import minovex.beatles.moneymanage.utils.AnalyticsTracker
import money.expense.budget.wallet.manager.track.finance.tracker.R

class CategorySettingActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, CategorySettingActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Filled by the injector in onCreate, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var cateClient: SyncEngine<CategorySyncObject>
    lateinit var binding: CategorySettingBinding

    private fun launchAddCategory(type: Int) {
        AnalyticsTracker.trackUi("category_settings_action", "add_new_category")
        AddCategoryActivity.start(this@CategorySettingActivity, type)
    }

    private fun initViews() {
        setupToolbar()
        setupViewPager()
        // Runs after setupViewPager so the tabs can read their titles from the adapter that was
        // just attached.
        binding.tabs.setupWithViewPager(binding.viewPager)
        binding.categoryAdd.setOnClickListener({
            // category type: 1 = expense, 2 = income, 3 for any other page
            var tp: Int = 1
            // For example, on the income tab currentItem is 1, so tp becomes 2 and the add screen
            // opens with type 2.
            when (binding.viewPager.currentItem) {
                0 -> {
                    AnalyticsTracker.trackUi("add_category_page_show", "expense_category_settings")
                    tp = 1
                }
                1 -> {
                    AnalyticsTracker.trackUi("add_category_page_show", "income_category_settings")
                    tp = 2
                }
                else -> tp = 3
            }
            launchAddCategory(tp)
        })
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { finish() }
    }

    private fun setupViewPager() {
        val fragments: MutableList<CategorySettingFragment>
                = ArrayList<CategorySettingFragment>()
        // This order must match both the titles list and the page indices used in the add-button
        // handler.
        fragments.add(CategorySettingFragment.newInstance(1))
        fragments.add(CategorySettingFragment.newInstance(2))
        val titles: List<String> = listOf(getString(R.string.expenses), getString(R.string.income))
        binding.viewPager.adapter = TabPagerAdapter(supportFragmentManager, fragments, titles)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (application as App).applicationComponent.activityInjector().inject(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_category_setting)
        AnalyticsTracker.trackUi("category_settings_show")
        // Must come after the binding is set, because every view setup step reads binding.
        initViews()
        if (LoginManager.instance.isLoggedIn()) {
            cateClient.pullNow()
        }
    }

    override fun onPause() {
        super.onPause()
        if (LoginManager.instance.isLoggedIn()) {
            // This uploads local edits each time the screen leaves the foreground, and it is
            // skipped while logged out.
            cateClient.pushPending()
        }
    }

}
