/*
 * Screen for creating or editing one money note: a type spinner, a grid of categories and an input
 * panel with a calculator, date and remark. The optional "noteId" and "categoryType" extras set
 * the start state. The view model feeds the screen through noteData (the note being edited),
 * itemList (the categories for the chosen type) and saveEvent (closes the screen). Picking a
 * category or loading a note builds the panel and Calculator the first time. The calculator's
 * result, or a "yes" in the discard dialog, becomes a Note passed to saveNote. Back and toolbar
 * navigation first close the panel, then offer to save edits, and only then leave.
 */
package minovex.beatles.moneymanage.ui.activity

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.SimpleItemAnimator
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import com.dalriren.sync.core.SyncEngine
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.minovex.library.base.Prefs
import kotlinx.android.synthetic.main.activity_add_edit_note.*
import kotlinx.android.synthetic.main.activity_add_edit_note.view.*
import money.expense.budget.wallet.manager.track.finance.tracker.R
import java.util.ArrayList
import java.util.Date
import javax.inject.Inject
import minovex.beatles.moneymanage.App
import minovex.beatles.moneymanage.CategoryManager
import minovex.beatles.moneymanage.binding.AddEditNoteBinding
import minovex.beatles.moneymanage.hideWithFade
import minovex.beatles.moneymanage.isVisible
import minovex.beatles.moneymanage.showWithFade
import minovex.beatles.moneymanage.makeGone
import minovex.beatles.moneymanage.makeVisible
import minovex.beatles.moneymanage.login.LoginManager
import minovex.beatles.moneymanage.sync.CategorySyncObject
import minovex.beatles.moneymanage.ui.adapter.CategoryAdapter
import minovex.beatles.moneymanage.ui.adapter.CategoryTypeAdapter
import minovex.beatles.moneymanage.ui.bean.CategoryType
import minovex.beatles.moneymanage.ui.bean.Note
import minovex.beatles.moneymanage.ui.bean.SpinnerType
import minovex.beatles.moneymanage.utils.AnalyticsTracker
import minovex.beatles.moneymanage.utils.Calculator
import minovex.beatles.moneymanage.utils.CommonUtils
import minovex.beatles.moneymanage.utils.DateHelper
import minovex.beatles.moneymanage.viewmodel.AddEditNoteViewModel

class AddEditNoteActivity : BaseActivity() {
    companion object {
        /**
         * An extra is added only when its argument is non-null, so readers fall back to their
         * defaults: a null noteId, and type 1 in setupTypeSpinner.
         */
        fun start(context: Context, noteId: String?, categoryType: Int?) {
            val intent = Intent(context, AddEditNoteActivity::class.java)
            if (noteId != null) {
                intent.putExtra("noteId", noteId)
            }
            if (categoryType != null) {
                intent.putExtra("categoryType", categoryType)
            }
            context.startActivity(intent)
        }
    }

    private lateinit var viewModel: AddEditNoteViewModel
    private lateinit var binding: AddEditNoteBinding
    private lateinit var adapter: CategoryAdapter
    /**
     * Null until initKeyboardView first runs; the code checks this field to know whether the panel
     * and viewPanel exist yet.
     */
    private var calculator: Calculator? = null
    /**
     * Set by selectCategory or applyNote; the save paths unwrap it with !!, so a category must be
     * chosen before any save.
     */
    private var categoryId: String? = null
    /**
     * Stays 0 until a category is tapped or a note is loaded.
     */
    private var categoryType = 0
    private var noteId: String? = null
    /**
     * Lateinit, assigned only by inflatePanel; reading it before the first initKeyboardView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewPanel: View
    /**
     * Defaults to now; the calculator's dateCallback or a loaded note replaces it.
     */
    private var date = Date()
    /**
     * Null for a new note, in which case the save paths use the current time as the creation date.
     */
    private var createDate: Date? = null
    /**
     * Adapter index of the grid cell marked selected, or null when none is; reset whenever the
     * spinner reloads the list.
     */
    private var selectedPosition: Int? = null
    /**
     * The loaded note, or null when creating; its presence decides the edit flag for saveNote and
     * enables the unsaved-change check.
     */
    private var note: Note? = null
    private var isCustomCategory = false
    /**
     * Lateinit, set only by selectCategory or the noteData observer.
     */
    private lateinit var categoryTag: String

    @Inject
    lateinit var cateClient: SyncEngine<CategorySyncObject>

    override fun onCreate(savedInstanceState: Bundle?) {
        super<BaseActivity>.onCreate(savedInstanceState)
        (application as App).applicationComponent.activityInjector().inject(this)
        // The layout is bound before the setup calls because they reach views through binding and
        // the synthetic properties.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_add_edit_note)
        initViewModel()
        setupViews()
        // Runs after setupViews because the observers use the adapter created in
        // setupCategoryList.
        observeViewModel()
        // A category sync pull is requested only when a user is logged in.
        if(LoginManager.instance.isLoggedIn()) {
            cateClient.pullNow()
        }
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(AddEditNoteViewModel::class.java)
    }

    private fun setupViews() {
        setupToolbar()
        setupTypeSpinner()
        setupCategoryList()
    }

    @SuppressLint("SetTextI18n")
    private fun observeViewModel() {
        // The extra may be absent, in which case null is passed as the id.
        viewModel.loadNote(intent.getStringExtra("noteId"))
        viewModel.noteData.observe(this, Observer<Note> { noteItem ->
            note = noteItem
            // Only a non-null note fills the panel; initKeyboardView comes first so calculator and
            // viewPanel exist before use.
            if (noteItem != null) {
                initKeyboardView()
                Glide.with(this).load(CategoryManager.getCategoryIconRes(noteItem.tag))
                        .placeholder(R.mipmap.ic_placeholder)
                        .into(panel_img)
                panel_remark.setText(noteItem.remark)
                panel_amount.setText(CommonUtils.formatMoney(noteItem.amount))
                // The stored amount is fed into the calculator, so further key presses continue
                // from that value rather than from an empty input.
                calculator!!.appendInput(CommonUtils.formatMoney(noteItem.amount))
                calculator!!.updateDateDisplay(noteItem.date)
                noteId = noteItem.noteId
                categoryType = noteItem.categoryType
                // The note's own date and creation date are kept so saving an edit does not reset
                // them.
                date = noteItem.date
                createDate = noteItem.createDate
                categoryTag = noteItem.tag

                // A list still empty has nothing to select; the itemList observer applies the
                // note when the list comes.
                if (adapter.data.isNotEmpty()) applyNote(noteItem)
            }
        })

        // Runs on each category reload, such as a spinner change.
        viewModel.itemList.observe(this, Observer<List<CategoryType>> { categoryTypes ->
            adapter.setNewData(categoryTypes)
            // With no note being edited, a panel left from a previous list is hidden; the
            // calculator check stands in for whether viewPanel has been inflated.
            if (note == null && calculator != null) {
                viewPanel.hideWithFade()
            }

            // While editing, the note's category is looked up again in each new list, so switching
            // types back and forth restores or hides its selection.
            note?.let {
                applyNote(it)
            }
        })

        viewModel.saveEvent.observe(this, Observer<Void> {
            finish()
        })
    }

    /**
     * Marks the note's category in the grid and shows the panel. For example, if that category
     * sits at index 7, the item is flagged, its icon goes into panel_img, selectedPosition becomes
     * 7 and the grid scrolls there. If the category is not in the current list, the panel is
     * hidden instead.
     */
    private fun applyNote(item: Note) {
        categoryId = item.categoryId
        val index = adapter.data.indexOfFirst { it.categoryId == item.categoryId }
        if (index != -1) {
            val findItem = adapter.data.first { it.categoryId == item.categoryId }
            viewPanel.showWithFade()
            findItem.selected = true
            Glide.with(this).load(CategoryManager.getCategoryIconRes(findItem.tag))
                    .placeholder(R.mipmap.ic_placeholder).into(panel_img)
            selectedPosition = index
            binding.categoryList.scrollToPosition(index)
        } else {
            viewPanel.hideWithFade()
        }
    }

    /**
     * Navigation up uses the same unsaved-change check as the back key, but skips the step that
     * only closes the panel.
     */
    private fun setupToolbar() {
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener {
            if (hasUnsavedChanges()) {
                showDiscardDialog()
            } else {
                finish()
            }
        }
    }

    private fun setupTypeSpinner() {
        val data = ArrayList<SpinnerType>()
        val spend = SpinnerType(resources.getString(R.string.expenses), true)
        val income = SpinnerType(resources.getString(R.string.income), false)
        data.add(spend)
        data.add(income)
        val adapter = CategoryTypeAdapter(data)
        binding.toolbarSpinner.adapter = adapter
        // A missing extra gives 1. Value 1 selects "expenses" at position 0 and 2 selects "income"
        // at position 1; any other value leaves the spinner selection untouched.
        val type = intent.getIntExtra("categoryType", 1)
        when (type) {
            1 -> {
                spend.selected = true
                income.selected = false
                binding.toolbarSpinner.setSelection(0)
            }
            2 -> {
                spend.selected = false
                income.selected = true
                binding.toolbarSpinner.setSelection(1)
            }
        }
        // The dropdown is pushed down by one action-bar height.
        binding.toolbarSpinner.dropDownVerticalOffset = getActionBarSize()
        binding.toolbarSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // loadCategories is called only from this listener in this activity. Position 0 loads
            // type 1 and any other position loads type 2. selectedPosition is cleared because the
            // old index does not belong to the new list.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                when (pos) {
                    0 -> {
                        spend.selected = true
                        income.selected = false
                        selectedPosition = null
                        viewModel.loadCategories(1)
                    }
                    else -> {
                        spend.selected = false
                        income.selected = true
                        selectedPosition = null
                        viewModel.loadCategories(2)
                    }
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

    }

    /**
     * Resolves the theme's actionBarSize attribute and converts it to pixels for the display; for
     * example, 56dp at density 3 gives 168 px.
     */
    private fun getActionBarSize(): Int {
        val tv = TypedValue()
        theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)
        return TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
    }

    private fun setupCategoryList() {
        adapter = CategoryAdapter(ArrayList())
        // Four cells per grid row.
        binding.categoryList.layoutManager = GridLayoutManager(this, 4)
        adapter.bindToRecyclerView(binding.categoryList)
        (binding.categoryList.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // With 9 items, a tap on position 8 opens category creation, and positions 0 to 7 select a
        // category.
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { quickAdapter, _, pos ->
            // the last cell of the grid opens category creation
            if (pos == quickAdapter.data.size - 1) {
                openCategoryCreation()
            } else {
                selectCategory(pos, quickAdapter)
            }
        }

    }

    /**
     * Clears the "never_click_add" preference, then maps the spinner position to a category type
     * for AddCategoryActivity.
     */
    private fun openCategoryCreation() {
        Prefs.put("never_click_add", false)
        val curPosition: Int = binding.toolbarSpinner.selectedItemPosition
        val type: Int
        when (curPosition) {
            0 -> {

                type = 1
                AnalyticsTracker.trackUi("add_category_page_show", "expense")
            }
            1 -> {
                type = 2
                AnalyticsTracker.trackUi("add_category_page_show", "income")
            }
            else -> {
                // Reached when the spinner has no selection, such as AdapterView.INVALID_POSITION,
                // -1.
                type = 3
            }
        }
        AddCategoryActivity.start(this, type)
    }

    private fun selectCategory(pos: Int, quickAdapter: BaseQuickAdapter<*, *>) {
        // Called first so that viewPanel exists before its visibility is checked below.
        initKeyboardView()
        val item = quickAdapter.getItem(pos) as CategoryType
        categoryId = item.categoryId
        categoryType = item.type
        categoryTag = item.tag
        isCustomCategory = item.isCustomCategory

        item.selected = true

        // The icon loads with both memory and disk caches bypassed, so each selection performs a
        // new load with the panel_img animation.
        Glide.with(this)
                .load(CategoryManager.getCategoryIconRes(item.tag))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .animate(R.anim.panel_img)
                .placeholder(R.mipmap.ic_placeholder)
                .into(panel_img)
        quickAdapter.notifyItemChanged(pos)
        binding.categoryList.scrollToPosition(pos)
        AnalyticsTracker.trackUi(
                "addpage_click",
                "category_click",
                item.tag)
        // Only a different earlier cell is cleared. For example, with selectedPosition 2 and a tap
        // on 5, item 2 is unflagged and redrawn, and 5 becomes the selection. Tapping 2 again
        // leaves it selected.
        if (selectedPosition != null && selectedPosition != pos) {
            val lastItem = quickAdapter.getItem(selectedPosition!!) as CategoryType
            lastItem.selected = false
            quickAdapter.notifyItemChanged(selectedPosition!!)
        }
        selectedPosition = pos

        if (!viewPanel.isVisible()) {
            viewPanel.showWithFade()
        }
    }

    /**
     * The panel and calculator are built only once, but the callbacks below are reassigned on
     * every call, so repeat calls only replace them with equivalent ones.
     */
    private fun initKeyboardView() {
        if (calculator == null) {
            inflatePanel()
            calculator = Calculator(this)
        }

        // Mirrors the calculator's text into panel_amount and puts the cursor at its end.
        calculator!!.inputCallback = { input ->
            panel_amount.setText( input )
            panel_amount.setSelection(panel_amount.text.toString().length)
        }

        calculator!!.dateCallback = { newDate -> date = newDate }

        // An empty or zero result shows a toast and saves nothing.
        calculator!!.resultCallback = { result ->
            if (!result.isEmpty() && result.toDouble() != 0.0) {
                saveCustomCategoryTimes()

                // The sign is dropped: a result of "-12.5" is stored as "12.5"; the category type
                // carries the direction.
                val amount = Math.abs(result.toDouble()).toString()
                // noteId is null for a new note; createDate falls back to now when none was
                // loaded.
                val note = Note(noteId, categoryType, categoryId!!, categoryTag,
                        amount, date, createDate ?: Date(),
                        panel_remark.text.toString())
                // The flag is true only when an existing note was loaded.
                viewModel.saveNote(note, this@AddEditNoteActivity.note != null)
            } else {
                Toast.makeText(this, resources.getString(R.string.amount_is_zero), Toast.LENGTH_SHORT).show()
            }
        }

        // While the soft keyboard is up, such as for the remark, the number pad is hidden if it
        // and the input row are both shown.
        binding.rootLayout.onKeyboardShow = {
            AnalyticsTracker.trackUi(
                    "addpage_click",
                    "number_key",
                    "memo")
            panel_remark.isCursorVisible = true

            if (viewPanel.panel_number.isVisible() &&
                   viewPanel.panel_input.isVisible()) {
                viewPanel.panel_number.makeGone()
            }
        }

        // When the keyboard closes, the number pad returns, but only while the input row is
        // visible.
        binding.rootLayout.onKeyboardHide = {
            panel_remark.isCursorVisible = false

            if (viewPanel.panel_input.isVisible() &&
                    !viewPanel.panel_number.isVisible()) {
                viewPanel.panel_number.makeVisible()
            }
        }
    }

    /**
     * A save with a custom category while the counter is 0 sets it to 1; every other save sets it
     * to 2. So custom, then any category, gives 0, 1, 2, while a first save with a built-in
     * category goes straight to 2.
     */
    private fun saveCustomCategoryTimes() {
        if ((isCustomCategory.and(Prefs.get("add_custom_category_times", 0)
                        == 0))) {
            Prefs.put("add_custom_category_times", 1)
        } else {
            Prefs.put("add_custom_category_times", 2)
        }
    }

    /**
     * Always false when no note is loaded, when the amount text holds a "+" or "-", or when the ok
     * button is disabled. Otherwise it is true if the day, category, absolute amount or remark
     * differs from the loaded note. For example, a note of 12.5 with the field showing 12.5 and
     * only the remark changed counts as changed.
     */
    private fun hasUnsavedChanges(): Boolean {
        return !(note == null
                || (panel_amount.text.contains("+") || panel_amount.text.contains("-"))
                || !ok.isEnabled)
                && (!DateHelper.isSameDay(date, note!!.date)
                || categoryId != note!!.categoryId
                || !(Math.abs((panel_amount.text.toString().toDouble())) == note!!.amount.toDouble())
                || panel_remark.text.toString() != note!!.remark)
    }

    /**
     * "No" discards the edits and closes the screen. "Yes" saves with the edit flag set, which
     * fits because this dialog is reached only when a note is loaded. A zero amount shows a toast
     * and leaves the screen open.
     */
    private fun showDiscardDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.notice)
                .setMessage(R.string.is_change)
                .setNegativeButton(R.string.no) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    this@AddEditNoteActivity.finish()
                }
                .setPositiveButton(R.string.yes) { dialogInterface, _ ->
                    val amount = Math.abs((panel_amount.text.toString().toDouble())).toString()

                    if (panel_amount.text.toString().toDouble() == 0.0) {
                        Toast.makeText(this, resources.getString(R.string.amount_is_zero), Toast.LENGTH_SHORT).show()
                        dialogInterface.dismiss()
                    } else {
                        saveCustomCategoryTimes()
                        val note = Note(noteId, categoryType, categoryId!!,
                                categoryTag, amount, date,
                                createDate ?: Date(), panel_remark.text.toString())
                        viewModel.saveNote(note, true)
                        dialogInterface.dismiss()
                        this@AddEditNoteActivity.finish()
                    }
                }
        builder.create().show()
    }

    /**
     * Back works in steps: first it fades out an open panel, then it offers the discard dialog if
     * edits exist, and only then does the default back behavior run.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            when {
                calculator != null && viewPanel.isVisible() -> {
                    viewPanel.hideWithFade()
                    false
                }
                hasUnsavedChanges() -> {
                    showDiscardDialog()
                    false
                }
                else -> super.onKeyDown(keyCode, event)
            }
        } else super.onKeyDown(keyCode, event)
    }

    private fun inflatePanel() {
        // The stub has a parent only until it is inflated, and ViewStub.inflate throws once the
        // stub has been removed, so this check limits inflation to one time.
        if (binding.stubPanel.viewStub.parent != null) {
            viewPanel = binding.stubPanel.viewStub.inflate()
        }
    }
}
