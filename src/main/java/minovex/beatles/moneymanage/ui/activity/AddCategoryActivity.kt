/*
 * Lets the user pick an icon from a sectioned grid, name a new expense or income category, and
 * submit it through AddCategoryViewModel. onCreate wires the views, registers the observers and
 * then asks the view model to build the sections. When the sections arrive, the item at index 1 is
 * preselected and shown as a large preview. The finish menu action checks the name and calls
 * addCategory, whose boolean result either closes the screen or reports an existing category.
 * Pending category sync changes are pushed when the screen pauses for a logged-in user.
 */
package minovex.beatles.moneymanage.ui.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.SimpleItemAnimator
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dalriren.sync.core.SyncEngine
import com.chad.library.adapter.base.BaseQuickAdapter
import minovex.beatles.moneymanage.App
import minovex.beatles.moneymanage.CategoryManager
import minovex.beatles.moneymanage.binding.AddCategoryBinding
import minovex.beatles.moneymanage.login.LoginManager
import minovex.beatles.moneymanage.sync.CategorySyncObject
import minovex.beatles.moneymanage.ui.adapter.CategoryAddAdapter
import minovex.beatles.moneymanage.ui.bean.CategoryAddInfo
import minovex.beatles.moneymanage.ui.bean.CategoryAddItem
import minovex.beatles.moneymanage.ui.bean.CategoryAddSection
import minovex.beatles.moneymanage.viewmodel.AddCategoryViewModel
import money.expense.budget.wallet.manager.track.finance.tracker.R

class AddCategoryActivity : BaseActivity() {
    companion object {
        fun start(context: Context, type: Int) {
            val intent = Intent(context, AddCategoryActivity::class.java)
            intent.putExtra("category_type", type)
            context.startActivity(intent)
        }
    }

    /**
     * It is not assigned in this class, yet onPause reads it for logged-in users, so it must be
     * set before the first pause.
     */
    lateinit var cateClient: SyncEngine<CategorySyncObject>
    private lateinit var binding: AddCategoryBinding
    /**
     * Adapter position of the selected icon. It starts at 1 to match the sections observer, which
     * preselects the item at index 1.
     */
    private var selectedPosition = 1
    private lateinit var viewModel: AddCategoryViewModel
    private lateinit var adapter: CategoryAddAdapter
    /**
     * Holds the category being built: the type comes from the intent, the tag from the current
     * icon selection, and customName is filled in on submit.
     */
    private lateinit var currentIcon: CategoryAddInfo
    private fun initViews() {
        setupToolbar()
        setupList()

        binding.addCategoryName

    }

    private fun observeViewModel() {
        viewModel.sections.observe(this, object : Observer<List<CategoryAddSection>> {
            override fun onChanged(sections: List<CategoryAddSection>?) {
                sections?.let {
                    // Lists with fewer than two entries are ignored, which leaves the grid empty.
                    if (it.isNotEmpty() && it.size >= 2) {
                        applySelection(it[1].t)
                        adapter.setNewData(it)
                    }
                }
            }
        })

        viewModel.addSuccess.observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                // true closes the screen after a success toast, and false keeps it open with the
                // category-exists toast.
                if (t!!) {
                    Toast.makeText(this@AddCategoryActivity, getString(R.string.category_add_success), Toast.LENGTH_SHORT).show()
                    finish()
                } else {
                    Toast.makeText(this@AddCategoryActivity, getString(R.string.category_exists), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private fun initData() {
        // currentIcon is created after buildSections, but the sections observer only fires once
        // the activity is started, so showIcon finds currentIcon set.
        viewModel.buildSections()
        // The type defaults to 1, matching the fallback in setupToolbar.
        currentIcon = CategoryAddInfo("", intent.getIntExtra("category_type", 1), "")
    }

    private fun applySelection(item: CategoryAddItem?) {
        item?.let {
            it.isSelected = true
            showIcon(it.tag)
        }
    }

    private fun showIcon(iconTag: String) {
        currentIcon.tag = iconTag
        // Memory and disk caching are both skipped, so every selection reloads the resource and
        // replays the panel_img animation.
        Glide.with(this)
                .load(CategoryManager.getCategoryIconRes(iconTag))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .animate(R.anim.panel_img)
                .placeholder(R.mipmap.ic_placeholder)
                .into(binding.addCategory)
    }

    private fun selectSection(sectionAdapter: BaseQuickAdapter<*,*>, position: Int) {
        val section = sectionAdapter.getItem(position) as CategoryAddSection
        // Header rows cannot be selected, and a tap on one changes nothing.
        if (!section.isHeader) {
            section.t.isSelected = true
            showIcon(section.t.tag)
            sectionAdapter.notifyItemChanged(position)

            // A tap on the selected row keeps it selected.
            if (selectedPosition != position) {
                // Example: with 1 selected, a tap on 5 marks and redraws 5, then clears and
                // redraws 1 here, and selectedPosition becomes 5.
                val lastSelection = sectionAdapter.getItem(selectedPosition) as CategoryAddSection
                lastSelection.t.isSelected = false
                sectionAdapter.notifyItemChanged(selectedPosition)
            }

            selectedPosition = position
        }
    }

    private fun setupToolbar() {
        // Type 1 titles an expense screen and type 2 an income screen, while any other value
        // leaves the title empty.
        binding.toolbar.title = when (intent.getIntExtra("category_type", 1)) {
            1 -> getString(R.string.add_expense_category)
            2 -> getString(R.string.add_income_category)
            else -> ""
        }
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        binding.toolbar.setOnMenuItemClickListener(object : Toolbar.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.menu_finish -> {
                        // A name that is blank after trimming is rejected, but an accepted name is
                        // stored untrimmed.
                        if (binding.addCategoryName.text.trim().isEmpty()) {
                            showUnnamedToast()
                        } else {
                            currentIcon.customName = binding.addCategoryName.text.toString()
                            viewModel.addCategory(currentIcon)
                        }
                    }
                }
                // Every menu item click is reported as handled.
                return true
            }

        })
    }

    private fun showUnnamedToast() {
        Toast.makeText(this, getString(R.string.add_category_unnamed), Toast.LENGTH_SHORT).show()
    }

    private fun setupList() {
        adapter = CategoryAddAdapter(ArrayList())
        binding.addCategoryList.layoutManager = GridLayoutManager(this, 4)
        (binding.addCategoryList.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        adapter.bindToRecyclerView(binding.addCategoryList)
        adapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
            selectSection(adapter, position)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as App).applicationComponent.activityInjector().inject(this)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_add_category)
        viewModel = ViewModelProviders.of(this).get(AddCategoryViewModel::class.java)
        initViews()
        observeViewModel()
        initData()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.activity_add_category, menu)
        return true
    }

    override fun onPause() {
        super.onPause()
        // Category changes are pushed only for a logged-in user; otherwise nothing is pushed.
        if (LoginManager.instance.isLoggedIn()) {
            cateClient.pushPending()
        }

    }
}
