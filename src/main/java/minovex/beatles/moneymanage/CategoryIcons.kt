/*
 * Keeps one in-memory catalogue of category icons and labels, keyed by short string tags, and
 * answers lookups from it. The init block stores the `*_click` resource ids as soon as the object
 * is first touched. The localized labels, the grouped icon list and the normal Drawables are built
 * in a single pass by ensureLoaded. Every public getter calls ensureLoaded before it reads, so the
 * first lookup pays the whole loading cost and later lookups are plain map or list reads. A tag is
 * what ties the structures together: the tag of an Icon in the list is also the key for its normal
 * Drawable and for its click resource id.
 */
package minovex.beatles.moneymanage

import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v4.util.ArrayMap
import com.util.log.Logger
import money.expense.budget.wallet.manager.track.finance.tracker.R

/**
 * A Kotlin object, so there is one shared instance per process, and its fields and init block are
 * set up on first access to any member. As shown, the four collections are written only inside
 * init and ensureLoaded; callers only read them, apart from the list that getIcons hands out.
 */
object CategoryIcons{

    /**
     * Maps a tag to its localized display text. ensureLoaded fills it with 40 entries, one per
     * top-level tag such as "food" or "salary". Numbered tags such as "food1" get no entry, so
     * getLabel("food1") returns null.
     */
    private val labels = ArrayMap<String, String>()
    /**
     * Maps a tag to a Drawable decoded once from an `ic_*_normal*` mipmap. After ensureLoaded it
     * holds the 40 top-level tags plus 138 numbered tags, and a lookup returns the same Drawable
     * object for a tag every time.
     */
    private val normalIcons = ArrayMap<String, Drawable>()
    /**
     * Maps a tag to the integer mipmap id of its click artwork. It stores ids rather than
     * Drawables, so nothing is decoded for it. init fills it with the same 40 top-level tags and
     * 138 numbered tags that normalIcons later receives.
     */
    private val clickIconIds = ArrayMap<String, Int>()
    /**
     * Flat ordered list of every numbered icon paired with its localized group title. The order is
     * by group, then by number within the group. For example, index 0 is "food1" and index 19 is
     * "transportation1", because the food group has 19 entries.
     */
    private val icons = ArrayList<Icon>()

    /**
     * Runs once during object initialization. Because Kotlin initializes members in textual order,
     * it runs before the `loaded` initializer declared below it. It stores only integer R ids, so
     * it never reads App.instance or any other Context.
     */
    init {
        // The 40 top-level tags, each mapped to ic_category_<tag>_click. A tag must be spelled the
        // same here, in labels and in normalIcons, because callers use one tag string to query all
        // three maps.
        clickIconIds.put("food", R.mipmap.ic_category_food_click)
        clickIconIds.put("hamburger", R.mipmap.ic_category_hamburger_click)
        clickIconIds.put("vegetables", R.mipmap.ic_category_vegetables_click)
        clickIconIds.put("fruits", R.mipmap.ic_category_fruits_click)
        clickIconIds.put("snacks", R.mipmap.ic_category_snacks_click)
        clickIconIds.put("shopping", R.mipmap.ic_category_shopping_click)
        clickIconIds.put("clothing", R.mipmap.ic_category_clothing_click)
        clickIconIds.put("beauty", R.mipmap.ic_category_beauty_click)
        clickIconIds.put("cigarette", R.mipmap.ic_category_cigarette_click)
        clickIconIds.put("wine", R.mipmap.ic_category_wine_click)
        clickIconIds.put("travel", R.mipmap.ic_category_travel_click)
        clickIconIds.put("entertainment", R.mipmap.ic_category_entertainment_click)
        clickIconIds.put("social", R.mipmap.ic_category_social_click)
        clickIconIds.put("electronics", R.mipmap.ic_category_electronics_click)
        clickIconIds.put("pet", R.mipmap.ic_category_pet_click)
        clickIconIds.put("transportation", R.mipmap.ic_category_transportation_click)
        clickIconIds.put("book", R.mipmap.ic_category_book_click)
        clickIconIds.put("health", R.mipmap.ic_category_health_click)
        clickIconIds.put("sport", R.mipmap.ic_category_sport_click)
        clickIconIds.put("baby", R.mipmap.ic_category_baby_click)
        clickIconIds.put("home", R.mipmap.ic_category_home_click)
        clickIconIds.put("gift", R.mipmap.ic_category_gift_click)
        clickIconIds.put("office", R.mipmap.ic_category_office_click)
        clickIconIds.put("bills", R.mipmap.ic_category_bills_click)
        clickIconIds.put("telephone", R.mipmap.ic_category_telephone_click)
        // "others" sits in the middle of this list, but order is irrelevant in a map. Lookups
        // depend only on the exact key string.
        clickIconIds.put("others", R.mipmap.ic_category_others_click)
        clickIconIds.put("insurance", R.mipmap.ic_category_insurance_click)
        clickIconIds.put("education", R.mipmap.ic_category_education_click)
        clickIconIds.put("car", R.mipmap.ic_category_car_click)
        clickIconIds.put("tax", R.mipmap.ic_category_tax_click)
        clickIconIds.put("salary", R.mipmap.ic_category_salary_click)
        clickIconIds.put("awards", R.mipmap.ic_category_awards_click)
        clickIconIds.put("grants", R.mipmap.ic_category_grants_click)
        clickIconIds.put("sale", R.mipmap.ic_category_sale_click)
        clickIconIds.put("rental", R.mipmap.ic_category_rental_click)
        clickIconIds.put("refunds", R.mipmap.ic_category_refunds_click)
        clickIconIds.put("coupons", R.mipmap.ic_category_coupons_click)
        clickIconIds.put("lottery", R.mipmap.ic_category_lottery_click)
        clickIconIds.put("dividends", R.mipmap.ic_category_dividends_click)
        clickIconIds.put("investments", R.mipmap.ic_category_investments_click)

        // Numbered tags use the group name plus an unpadded number, while the resource name pads
        // to two digits, so "food1" maps to ic_click_food_01. These 138 keys must match the Icon
        // tags added in ensureLoaded, or getClickIconId returns null for an icon that getIcons
        // lists.
        clickIconIds.put("food1", R.mipmap.ic_click_food_01)
        clickIconIds.put("food2", R.mipmap.ic_click_food_02)
        clickIconIds.put("food3", R.mipmap.ic_click_food_03)
        clickIconIds.put("food4", R.mipmap.ic_click_food_04)
        clickIconIds.put("food5", R.mipmap.ic_click_food_05)
        clickIconIds.put("food6", R.mipmap.ic_click_food_06)
        clickIconIds.put("food7", R.mipmap.ic_click_food_07)
        clickIconIds.put("food8", R.mipmap.ic_click_food_08)
        clickIconIds.put("food9", R.mipmap.ic_click_food_09)
        clickIconIds.put("food10", R.mipmap.ic_click_food_10)
        clickIconIds.put("food11", R.mipmap.ic_click_food_11)
        clickIconIds.put("food12", R.mipmap.ic_click_food_12)
        clickIconIds.put("food13", R.mipmap.ic_click_food_13)
        clickIconIds.put("food14", R.mipmap.ic_click_food_14)
        clickIconIds.put("food15", R.mipmap.ic_click_food_15)
        clickIconIds.put("food16", R.mipmap.ic_click_food_16)
        clickIconIds.put("food17", R.mipmap.ic_click_food_17)
        clickIconIds.put("food18", R.mipmap.ic_click_food_18)
        clickIconIds.put("food19", R.mipmap.ic_click_food_19)

        // The 16 transportation entries, "transportation1" to "transportation16". The group counts
        // here must equal the counts in icons and normalIcons.
        clickIconIds.put("transportation1", R.mipmap.ic_click_transportation_01)
        clickIconIds.put("transportation2", R.mipmap.ic_click_transportation_02)
        clickIconIds.put("transportation3", R.mipmap.ic_click_transportation_03)
        clickIconIds.put("transportation4", R.mipmap.ic_click_transportation_04)
        clickIconIds.put("transportation5", R.mipmap.ic_click_transportation_05)
        clickIconIds.put("transportation6", R.mipmap.ic_click_transportation_06)
        clickIconIds.put("transportation7", R.mipmap.ic_click_transportation_07)
        clickIconIds.put("transportation8", R.mipmap.ic_click_transportation_08)
        clickIconIds.put("transportation9", R.mipmap.ic_click_transportation_09)
        clickIconIds.put("transportation10", R.mipmap.ic_click_transportation_10)
        clickIconIds.put("transportation11", R.mipmap.ic_click_transportation_11)
        clickIconIds.put("transportation12", R.mipmap.ic_click_transportation_12)
        clickIconIds.put("transportation13", R.mipmap.ic_click_transportation_13)
        clickIconIds.put("transportation14", R.mipmap.ic_click_transportation_14)
        clickIconIds.put("transportation15", R.mipmap.ic_click_transportation_15)
        clickIconIds.put("transportation16", R.mipmap.ic_click_transportation_16)

        // The 22 shopping entries, the largest group. From "shopping10" on, the resource suffix
        // already has two digits, so key and suffix share the same digits.
        clickIconIds.put("shopping1", R.mipmap.ic_click_shopping_01)
        clickIconIds.put("shopping2", R.mipmap.ic_click_shopping_02)
        clickIconIds.put("shopping3", R.mipmap.ic_click_shopping_03)
        clickIconIds.put("shopping4", R.mipmap.ic_click_shopping_04)
        clickIconIds.put("shopping5", R.mipmap.ic_click_shopping_05)
        clickIconIds.put("shopping6", R.mipmap.ic_click_shopping_06)
        clickIconIds.put("shopping7", R.mipmap.ic_click_shopping_07)
        clickIconIds.put("shopping8", R.mipmap.ic_click_shopping_08)
        clickIconIds.put("shopping9", R.mipmap.ic_click_shopping_09)
        clickIconIds.put("shopping10", R.mipmap.ic_click_shopping_10)
        clickIconIds.put("shopping11", R.mipmap.ic_click_shopping_11)
        clickIconIds.put("shopping12", R.mipmap.ic_click_shopping_12)
        clickIconIds.put("shopping13", R.mipmap.ic_click_shopping_13)
        clickIconIds.put("shopping14", R.mipmap.ic_click_shopping_14)
        clickIconIds.put("shopping15", R.mipmap.ic_click_shopping_15)
        clickIconIds.put("shopping16", R.mipmap.ic_click_shopping_16)
        clickIconIds.put("shopping17", R.mipmap.ic_click_shopping_17)
        clickIconIds.put("shopping18", R.mipmap.ic_click_shopping_18)
        clickIconIds.put("shopping19", R.mipmap.ic_click_shopping_19)
        clickIconIds.put("shopping20", R.mipmap.ic_click_shopping_20)
        clickIconIds.put("shopping21", R.mipmap.ic_click_shopping_21)
        clickIconIds.put("shopping22", R.mipmap.ic_click_shopping_22)

        // The 18 entertainment entries, numbered 1 to 18.
        clickIconIds.put("entertainment1", R.mipmap.ic_click_entertainment_01)
        clickIconIds.put("entertainment2", R.mipmap.ic_click_entertainment_02)
        clickIconIds.put("entertainment3", R.mipmap.ic_click_entertainment_03)
        clickIconIds.put("entertainment4", R.mipmap.ic_click_entertainment_04)
        clickIconIds.put("entertainment5", R.mipmap.ic_click_entertainment_05)
        clickIconIds.put("entertainment6", R.mipmap.ic_click_entertainment_06)
        clickIconIds.put("entertainment7", R.mipmap.ic_click_entertainment_07)
        clickIconIds.put("entertainment8", R.mipmap.ic_click_entertainment_08)
        clickIconIds.put("entertainment9", R.mipmap.ic_click_entertainment_09)
        clickIconIds.put("entertainment10", R.mipmap.ic_click_entertainment_10)
        clickIconIds.put("entertainment11", R.mipmap.ic_click_entertainment_11)
        clickIconIds.put("entertainment12", R.mipmap.ic_click_entertainment_12)
        clickIconIds.put("entertainment13", R.mipmap.ic_click_entertainment_13)
        clickIconIds.put("entertainment14", R.mipmap.ic_click_entertainment_14)
        clickIconIds.put("entertainment15", R.mipmap.ic_click_entertainment_15)
        clickIconIds.put("entertainment16", R.mipmap.ic_click_entertainment_16)
        clickIconIds.put("entertainment17", R.mipmap.ic_click_entertainment_17)
        clickIconIds.put("entertainment18", R.mipmap.ic_click_entertainment_18)

        // The smaller groups follow: fitness 6, medical 8, family 7, furniture 17, electronics 7,
        // education 7, personal 4, life 4 and income 3. Adding a numbered tag means adding a line
        // here, an Icon in ensureLoaded and a normalIcons entry, all under the same key string.
        clickIconIds.put("fitness1", R.mipmap.ic_click_fitness_01)
        clickIconIds.put("fitness2", R.mipmap.ic_click_fitness_02)
        clickIconIds.put("fitness3", R.mipmap.ic_click_fitness_03)
        clickIconIds.put("fitness4", R.mipmap.ic_click_fitness_04)
        clickIconIds.put("fitness5", R.mipmap.ic_click_fitness_05)
        clickIconIds.put("fitness6", R.mipmap.ic_click_fitness_06)

        // The 8 medical entries. They have no top-level "medical" tag, so labels has no text for
        // this group name.
        clickIconIds.put("medical1", R.mipmap.ic_click_medical_01)
        clickIconIds.put("medical2", R.mipmap.ic_click_medical_02)
        clickIconIds.put("medical3", R.mipmap.ic_click_medical_03)
        clickIconIds.put("medical4", R.mipmap.ic_click_medical_04)
        clickIconIds.put("medical5", R.mipmap.ic_click_medical_05)
        clickIconIds.put("medical6", R.mipmap.ic_click_medical_06)
        clickIconIds.put("medical7", R.mipmap.ic_click_medical_07)
        clickIconIds.put("medical8", R.mipmap.ic_click_medical_08)

        clickIconIds.put("family1", R.mipmap.ic_click_family_01)
        clickIconIds.put("family2", R.mipmap.ic_click_family_02)
        clickIconIds.put("family3", R.mipmap.ic_click_family_03)
        clickIconIds.put("family4", R.mipmap.ic_click_family_04)
        clickIconIds.put("family5", R.mipmap.ic_click_family_05)
        clickIconIds.put("family6", R.mipmap.ic_click_family_06)
        clickIconIds.put("family7", R.mipmap.ic_click_family_07)

        // The 17 furniture entries, numbered 1 to 17.
        clickIconIds.put("furniture1", R.mipmap.ic_click_furniture_01)
        clickIconIds.put("furniture2", R.mipmap.ic_click_furniture_02)
        clickIconIds.put("furniture3", R.mipmap.ic_click_furniture_03)
        clickIconIds.put("furniture4", R.mipmap.ic_click_furniture_04)
        clickIconIds.put("furniture5", R.mipmap.ic_click_furniture_05)
        clickIconIds.put("furniture6", R.mipmap.ic_click_furniture_06)
        clickIconIds.put("furniture7", R.mipmap.ic_click_furniture_07)
        clickIconIds.put("furniture8", R.mipmap.ic_click_furniture_08)
        clickIconIds.put("furniture9", R.mipmap.ic_click_furniture_09)
        clickIconIds.put("furniture10", R.mipmap.ic_click_furniture_10)
        clickIconIds.put("furniture11", R.mipmap.ic_click_furniture_11)
        clickIconIds.put("furniture12", R.mipmap.ic_click_furniture_12)
        clickIconIds.put("furniture13", R.mipmap.ic_click_furniture_13)
        clickIconIds.put("furniture14", R.mipmap.ic_click_furniture_14)
        clickIconIds.put("furniture15", R.mipmap.ic_click_furniture_15)
        clickIconIds.put("furniture16", R.mipmap.ic_click_furniture_16)
        clickIconIds.put("furniture17", R.mipmap.ic_click_furniture_17)

        // The 7 electronics entries. "electronics" is also a top-level key, but "electronics1"
        // through "electronics7" are separate keys with their own artwork.
        clickIconIds.put("electronics1", R.mipmap.ic_click_electronics_01)
        clickIconIds.put("electronics2", R.mipmap.ic_click_electronics_02)
        clickIconIds.put("electronics3", R.mipmap.ic_click_electronics_03)
        clickIconIds.put("electronics4", R.mipmap.ic_click_electronics_04)
        clickIconIds.put("electronics5", R.mipmap.ic_click_electronics_05)
        clickIconIds.put("electronics6", R.mipmap.ic_click_electronics_06)
        clickIconIds.put("electronics7", R.mipmap.ic_click_electronics_07)

        clickIconIds.put("education1", R.mipmap.ic_click_education_01)
        clickIconIds.put("education2", R.mipmap.ic_click_education_02)
        clickIconIds.put("education3", R.mipmap.ic_click_education_03)
        clickIconIds.put("education4", R.mipmap.ic_click_education_04)
        clickIconIds.put("education5", R.mipmap.ic_click_education_05)
        clickIconIds.put("education6", R.mipmap.ic_click_education_06)
        clickIconIds.put("education7", R.mipmap.ic_click_education_07)

        // Personal, life and income each have 4 or fewer entries. income1 to income3 are the last
        // keys added to this map.
        clickIconIds.put("personal1", R.mipmap.ic_click_personal_01)
        clickIconIds.put("personal2", R.mipmap.ic_click_personal_02)
        clickIconIds.put("personal3", R.mipmap.ic_click_personal_03)
        clickIconIds.put("personal4", R.mipmap.ic_click_personal_04)

        clickIconIds.put("life1", R.mipmap.ic_click_life_01)
        clickIconIds.put("life2", R.mipmap.ic_click_life_02)
        clickIconIds.put("life3", R.mipmap.ic_click_life_03)
        clickIconIds.put("life4", R.mipmap.ic_click_life_04)

        clickIconIds.put("income1", R.mipmap.ic_click_income_01)
        clickIconIds.put("income2", R.mipmap.ic_click_income_02)
        clickIconIds.put("income3", R.mipmap.ic_click_income_03)
    }

    /**
     * Guard flag for ensureLoaded. It is declared after the init block, so its `= false` runs
     * after init. If init ever called ensureLoaded, this initializer would reset the flag, and a
     * later getter would load again and append every Icon a second time.
     */
    private var loaded = false

    /**
     * Wraps ContextCompat.getDrawable with the application Context and asserts the result is
     * non-null. If it returns null, a NullPointerException is thrown here rather than a null being
     * stored. Only the numbered normalIcons entries go through this helper.
     */
    private fun getDrawable(iconId: Int): Drawable {
        return ContextCompat.getDrawable(App.instance, iconId)!!
    }

    /**
     * Returns the localized text for a top-level tag, or null for an unknown or numbered tag. The
     * text is read from resources once, on the first load. Later calls return the strings captured
     * then, even if the app's resources would now give different text.
     */
    fun getLabel(tag: String): String? {
        CategoryIcons.ensureLoaded()
        return labels.get(tag)
    }

    /**
     * On the first call, fills labels, then icons, then normalIcons; every later call returns
     * immediately. The work runs on the calling thread, reads App.instance for every string and
     * Drawable, and logs the elapsed milliseconds after the labels and again at the end.
     */
    public fun ensureLoaded() {
        // Without this early return, a second call would append all 138 Icon entries again, and
        // getIcons would list each icon twice. The map puts would merely overwrite existing keys
        // with new values.
        if (loaded) {
            return
        }
        // Set before any loading starts rather than after it. A later call that reaches the check
        // above therefore returns without repeating any of the work below.
        loaded = true
        // Wall-clock start time in milliseconds, used by both Logger.d timings below.
        val s = System.currentTimeMillis()
        // `run` only groups these statements into a block; it changes nothing about how they
        // execute.
        run {
            // The 40 labels, one per top-level tag, each taken from the string resource with the
            // same name. The order differs from clickIconIds (here "car" comes before
            // "insurance"), which has no effect on map lookups.
            labels.put("food", App.instance.getString(R.string.food))
            labels.put("hamburger", App.instance.getString(R.string.hamburger))
            labels.put("vegetables", App.instance.getString(R.string.vegetables))
            labels.put("fruits", App.instance.getString(R.string.fruits))
            labels.put("snacks", App.instance.getString(R.string.snacks))
            labels.put("shopping", App.instance.getString(R.string.shopping))
            labels.put("clothing", App.instance.getString(R.string.clothing))
            labels.put("beauty", App.instance.getString(R.string.beauty))
            labels.put("cigarette", App.instance.getString(R.string.cigarette))
            labels.put("wine", App.instance.getString(R.string.wine))
            labels.put("travel", App.instance.getString(R.string.travel))
            labels.put("entertainment", App.instance.getString(R.string.entertainment))
            labels.put("social", App.instance.getString(R.string.social))
            labels.put("electronics", App.instance.getString(R.string.electronics))
            labels.put("pet", App.instance.getString(R.string.pet))
            labels.put("transportation", App.instance.getString(R.string.transportation))
            labels.put("book", App.instance.getString(R.string.book))
            labels.put("health", App.instance.getString(R.string.health))
            labels.put("sport", App.instance.getString(R.string.sport))
            labels.put("baby", App.instance.getString(R.string.baby))
            labels.put("home", App.instance.getString(R.string.home))
            labels.put("gift", App.instance.getString(R.string.gift))
            labels.put("office", App.instance.getString(R.string.office))
            labels.put("bills", App.instance.getString(R.string.bills))
            labels.put("telephone", App.instance.getString(R.string.telephone))
            // "others" is stored like any other tag. getLabel has no fallback text, so any tag not
            // in this block yields null.
            labels.put("others", App.instance.getString(R.string.others))
            labels.put("car", App.instance.getString(R.string.car))
            labels.put("tax", App.instance.getString(R.string.tax))
            labels.put("salary", App.instance.getString(R.string.salary))
            labels.put("awards", App.instance.getString(R.string.awards))
            labels.put("grants", App.instance.getString(R.string.grants))
            labels.put("sale", App.instance.getString(R.string.sale))
            labels.put("rental", App.instance.getString(R.string.rental))
            labels.put("refunds", App.instance.getString(R.string.refunds))
            labels.put("coupons", App.instance.getString(R.string.coupons))
            labels.put("lottery", App.instance.getString(R.string.lottery))
            labels.put("dividends", App.instance.getString(R.string.dividends))
            labels.put("investments", App.instance.getString(R.string.investments))
            labels.put("insurance", App.instance.getString(R.string.insurance))
            labels.put("education", App.instance.getString(R.string.education))
        }

        // Logs the time spent on the labels. For example, with s = 1000 and a clock reading of
        // 1012, the message is "end 1 12".
        Logger.d("loadRes", "end 1 " + (System.currentTimeMillis() - s))

        //all icons
        run {
            // `type` holds the localized group title. It is reassigned before each group, and
            // every Icon added after a reassignment carries that title until the next one. Icons
            // in the same group therefore share one String object.
            var type = App.instance.getString(R.string.type_food)
            // Each Icon pairs the group title with the tag that keys normalIcons and clickIconIds.
            // The 19 food entries take indices 0 to 18.
            icons.add(Icon(type, "food1"))
            icons.add(Icon(type, "food2"))
            icons.add(Icon(type, "food3"))
            icons.add(Icon(type, "food4"))
            icons.add(Icon(type, "food5"))
            icons.add(Icon(type, "food6"))
            icons.add(Icon(type, "food7"))
            icons.add(Icon(type, "food8"))
            icons.add(Icon(type, "food9"))
            icons.add(Icon(type, "food10"))
            icons.add(Icon(type, "food11"))
            icons.add(Icon(type, "food12"))
            icons.add(Icon(type, "food13"))
            icons.add(Icon(type, "food14"))
            icons.add(Icon(type, "food15"))
            icons.add(Icon(type, "food16"))
            icons.add(Icon(type, "food17"))
            icons.add(Icon(type, "food18"))
            icons.add(Icon(type, "food19"))

            // The transportation group takes indices 19 to 34.
            type = App.instance.getString(R.string.type_transportation)
            icons.add(Icon(type, "transportation1"))
            icons.add(Icon(type, "transportation2"))
            icons.add(Icon(type, "transportation3"))
            icons.add(Icon(type, "transportation4"))
            icons.add(Icon(type, "transportation5"))
            icons.add(Icon(type, "transportation6"))
            icons.add(Icon(type, "transportation7"))
            icons.add(Icon(type, "transportation8"))
            icons.add(Icon(type, "transportation9"))
            icons.add(Icon(type, "transportation10"))
            icons.add(Icon(type, "transportation11"))
            icons.add(Icon(type, "transportation12"))
            icons.add(Icon(type, "transportation13"))
            icons.add(Icon(type, "transportation14"))
            icons.add(Icon(type, "transportation15"))
            icons.add(Icon(type, "transportation16"))

            // The shopping group takes indices 35 to 56.
            type = App.instance.getString(R.string.type_shopping)
            icons.add(Icon(type, "shopping1"))
            icons.add(Icon(type, "shopping2"))
            icons.add(Icon(type, "shopping3"))
            icons.add(Icon(type, "shopping4"))
            icons.add(Icon(type, "shopping5"))
            icons.add(Icon(type, "shopping6"))
            icons.add(Icon(type, "shopping7"))
            icons.add(Icon(type, "shopping8"))
            icons.add(Icon(type, "shopping9"))
            icons.add(Icon(type, "shopping10"))
            icons.add(Icon(type, "shopping11"))
            icons.add(Icon(type, "shopping12"))
            icons.add(Icon(type, "shopping13"))
            icons.add(Icon(type, "shopping14"))
            icons.add(Icon(type, "shopping15"))
            icons.add(Icon(type, "shopping16"))
            icons.add(Icon(type, "shopping17"))
            icons.add(Icon(type, "shopping18"))
            icons.add(Icon(type, "shopping19"))
            icons.add(Icon(type, "shopping20"))
            icons.add(Icon(type, "shopping21"))
            icons.add(Icon(type, "shopping22"))

            // The entertainment group takes indices 57 to 74.
            type = App.instance.getString(R.string.type_entertainment)
            icons.add(Icon(type, "entertainment1"))
            icons.add(Icon(type, "entertainment2"))
            icons.add(Icon(type, "entertainment3"))
            icons.add(Icon(type, "entertainment4"))
            icons.add(Icon(type, "entertainment5"))
            icons.add(Icon(type, "entertainment6"))
            icons.add(Icon(type, "entertainment7"))
            icons.add(Icon(type, "entertainment8"))
            icons.add(Icon(type, "entertainment9"))
            icons.add(Icon(type, "entertainment10"))
            icons.add(Icon(type, "entertainment11"))
            icons.add(Icon(type, "entertainment12"))
            icons.add(Icon(type, "entertainment13"))
            icons.add(Icon(type, "entertainment14"))
            icons.add(Icon(type, "entertainment15"))
            icons.add(Icon(type, "entertainment16"))
            icons.add(Icon(type, "entertainment17"))
            icons.add(Icon(type, "entertainment18"))

            // The fitness group takes indices 75 to 80.
            type = App.instance.getString(R.string.type_fitness)
            icons.add(Icon(type, "fitness1"))
            icons.add(Icon(type, "fitness2"))
            icons.add(Icon(type, "fitness3"))
            icons.add(Icon(type, "fitness4"))
            icons.add(Icon(type, "fitness5"))
            icons.add(Icon(type, "fitness6"))

            // The medical group takes indices 81 to 88.
            type = App.instance.getString(R.string.type_medical)
            icons.add(Icon(type, "medical1"))
            icons.add(Icon(type, "medical2"))
            icons.add(Icon(type, "medical3"))
            icons.add(Icon(type, "medical4"))
            icons.add(Icon(type, "medical5"))
            icons.add(Icon(type, "medical6"))
            icons.add(Icon(type, "medical7"))
            icons.add(Icon(type, "medical8"))

            // The family group takes indices 89 to 95.
            type = App.instance.getString(R.string.type_family)
            icons.add(Icon(type, "family1"))
            icons.add(Icon(type, "family2"))
            icons.add(Icon(type, "family3"))
            icons.add(Icon(type, "family4"))
            icons.add(Icon(type, "family5"))
            icons.add(Icon(type, "family6"))
            icons.add(Icon(type, "family7"))

            // The furniture group takes indices 96 to 112.
            type = App.instance.getString(R.string.type_furniture)
            icons.add(Icon(type, "furniture1"))
            icons.add(Icon(type, "furniture2"))
            icons.add(Icon(type, "furniture3"))
            icons.add(Icon(type, "furniture4"))
            icons.add(Icon(type, "furniture5"))
            icons.add(Icon(type, "furniture6"))
            icons.add(Icon(type, "furniture7"))
            icons.add(Icon(type, "furniture8"))
            icons.add(Icon(type, "furniture9"))
            icons.add(Icon(type, "furniture10"))
            icons.add(Icon(type, "furniture11"))
            icons.add(Icon(type, "furniture12"))
            icons.add(Icon(type, "furniture13"))
            icons.add(Icon(type, "furniture14"))
            icons.add(Icon(type, "furniture15"))
            icons.add(Icon(type, "furniture16"))
            icons.add(Icon(type, "furniture17"))

            // The electronics group takes indices 113 to 119.
            type = App.instance.getString(R.string.type_electronics)
            icons.add(Icon(type, "electronics1"))
            icons.add(Icon(type, "electronics2"))
            icons.add(Icon(type, "electronics3"))
            icons.add(Icon(type, "electronics4"))
            icons.add(Icon(type, "electronics5"))
            icons.add(Icon(type, "electronics6"))
            icons.add(Icon(type, "electronics7"))

            // The education group takes indices 120 to 126.
            type = App.instance.getString(R.string.type_education)
            icons.add(Icon(type, "education1"))
            icons.add(Icon(type, "education2"))
            icons.add(Icon(type, "education3"))
            icons.add(Icon(type, "education4"))
            icons.add(Icon(type, "education5"))
            icons.add(Icon(type, "education6"))
            icons.add(Icon(type, "education7"))

            // The personal group takes indices 127 to 130.
            type = App.instance.getString(R.string.type_personal)
            icons.add(Icon(type, "personal1"))
            icons.add(Icon(type, "personal2"))
            icons.add(Icon(type, "personal3"))
            icons.add(Icon(type, "personal4"))

            // The life group takes indices 131 to 134.
            type = App.instance.getString(R.string.type_life)
            icons.add(Icon(type, "life1"))
            icons.add(Icon(type, "life2"))
            icons.add(Icon(type, "life3"))
            icons.add(Icon(type, "life4"))

            // The income group takes indices 135 to 137. It is the last group, so icons.size is
            // 138 after the load.
            type = App.instance.getString(R.string.type_income)
            icons.add(Icon(type, "income1"))
            icons.add(Icon(type, "income2"))
            icons.add(Icon(type, "income3"))
        }

        // The top-level Drawables. These lines call ContextCompat.getDrawable directly rather than
        // the getDrawable helper above, so they do not go through its non-null assertion. Each
        // Drawable is decoded here once and then reused for every later lookup.
        normalIcons.put("food", ContextCompat.getDrawable(App.instance, R.mipmap.ic_category_food_normal))
        normalIcons.put("hamburger", ContextCompat.getDrawable(App.instance, R.mipmap.ic_category_hamburger_normal))
        normalIcons.put("vegetables", ContextCompat.getDrawable(App.instance, R.mipmap.ic_category_vegetables_normal))
        normalIcons.put("fruits", ContextCompat.getDrawable(App.instance, R.mipmap.ic_category_fruits_normal))
        normalIcons.put("snacks", ContextCompat.getDrawable(App.instance, R.mipmap.ic_category_snacks_normal))
        normalIcons.put("shopping", ContextCompat.getDrawable(App.instance, R.mipmap.ic_category_shopping_normal))
        normalIcons.put("clothing", ContextCompat.getDrawable(App.instance, R.mipmap.ic_category_clothing_normal))
        normalIcons.put("beauty", ContextCompat.getDrawable(App.instance, R.mipmap.ic_category_beauty_normal))
        normalIcons.put("cigarette", ContextCompat.getDrawable(App.instance, R.mipmap.ic_category_cigarette_normal))
        normalIcons.put("wine", ContextCompat.getDrawable(App.instance, R.mipmap.ic_category_wine_normal))
        normalIcons.put("travel", ContextCompat.getDrawable(App.instance, R.mipmap.ic_category_travel_normal))
        normalIcons.put("entertainment", ContextCompat.getDrawable(App.instance, R.mipmap.ic_category_entertainment_normal))
        normalIcons.put("social", ContextCompat.getDrawable(App.instance, R.mipmap.ic_category_social_normal))
        normalIcons.put("electronics", ContextCompat.getDrawable(App.instance, R.mipmap.ic_category_electronics_normal))
        normalIcons.put("pet", ContextCompat.getDrawable(App.instance, R.mipmap.ic_category_pet_normal))
        normalIcons.put("transportation", ContextCompat.getDrawable(App.instance, R.mipmap.ic_category_transportation_normal))
        normalIcons.put("book", ContextCompat.getDrawable(App.instance, R.mipmap.ic_category_book_normal))
        normalIcons.put("health", ContextCompat.getDrawable(App.instance, R.mipmap.ic_category_health_normal))
        normalIcons.put("sport", ContextCompat.getDrawable(App.instance, R.mipmap.ic_category_sport_normal))
        normalIcons.put("baby", ContextCompat.getDrawable(App.instance, R.mipmap.ic_category_baby_normal))
        normalIcons.put("home", ContextCompat.getDrawable(App.instance, R.mipmap.ic_category_home_normal))
        normalIcons.put("gift", ContextCompat.getDrawable(App.instance, R.mipmap.ic_category_gift_normal))
        normalIcons.put("office", ContextCompat.getDrawable(App.instance, R.mipmap.ic_category_office_normal))
        normalIcons.put("bills", ContextCompat.getDrawable(App.instance, R.mipmap.ic_category_bills_normal))
        normalIcons.put("telephone", ContextCompat.getDrawable(App.instance, R.mipmap.ic_category_telephone_normal))
        normalIcons.put("others", ContextCompat.getDrawable(App.instance, R.mipmap.ic_category_others_normal))

        // The remaining 14 top-level tags. Together with the 26 above, they bring the top-level
        // count to 40, matching labels and clickIconIds.
        normalIcons.put("insurance", ContextCompat.getDrawable(App.instance, R.mipmap.ic_category_insurance_normal))
        normalIcons.put("education", ContextCompat.getDrawable(App.instance, R.mipmap.ic_category_education_normal))
        normalIcons.put("car", ContextCompat.getDrawable(App.instance, R.mipmap.ic_category_car_normal))
        normalIcons.put("tax", ContextCompat.getDrawable(App.instance, R.mipmap.ic_category_tax_normal))
        normalIcons.put("salary", ContextCompat.getDrawable(App.instance, R.mipmap.ic_category_salary_normal))
        normalIcons.put("awards", ContextCompat.getDrawable(App.instance, R.mipmap.ic_category_awards_normal))
        normalIcons.put("grants", ContextCompat.getDrawable(App.instance, R.mipmap.ic_category_grants_normal))
        normalIcons.put("sale", ContextCompat.getDrawable(App.instance, R.mipmap.ic_category_sale_normal))
        normalIcons.put("rental", ContextCompat.getDrawable(App.instance, R.mipmap.ic_category_rental_normal))
        normalIcons.put("refunds", ContextCompat.getDrawable(App.instance, R.mipmap.ic_category_refunds_normal))
        normalIcons.put("coupons", ContextCompat.getDrawable(App.instance, R.mipmap.ic_category_coupons_normal))
        normalIcons.put("lottery", ContextCompat.getDrawable(App.instance, R.mipmap.ic_category_lottery_normal))
        normalIcons.put("dividends", ContextCompat.getDrawable(App.instance, R.mipmap.ic_category_dividends_normal))
        normalIcons.put("investments", ContextCompat.getDrawable(App.instance, R.mipmap.ic_category_investments_normal))

        // The numbered Drawables, loaded through the helper. The tag "food1" gets
        // ic_normal_food_01, the same numbering as its click id. The 138 entries follow the same
        // group order and counts as icons.
        normalIcons.put("food1", getDrawable(R.mipmap.ic_normal_food_01))
        normalIcons.put("food2", getDrawable(R.mipmap.ic_normal_food_02))
        normalIcons.put("food3", getDrawable(R.mipmap.ic_normal_food_03))
        normalIcons.put("food4", getDrawable(R.mipmap.ic_normal_food_04))
        normalIcons.put("food5", getDrawable(R.mipmap.ic_normal_food_05))
        normalIcons.put("food6", getDrawable(R.mipmap.ic_normal_food_06))
        normalIcons.put("food7", getDrawable(R.mipmap.ic_normal_food_07))
        normalIcons.put("food8", getDrawable(R.mipmap.ic_normal_food_08))
        normalIcons.put("food9", getDrawable(R.mipmap.ic_normal_food_09))
        normalIcons.put("food10", getDrawable(R.mipmap.ic_normal_food_10))
        normalIcons.put("food11", getDrawable(R.mipmap.ic_normal_food_11))
        normalIcons.put("food12", getDrawable(R.mipmap.ic_normal_food_12))
        normalIcons.put("food13", getDrawable(R.mipmap.ic_normal_food_13))
        normalIcons.put("food14", getDrawable(R.mipmap.ic_normal_food_14))
        normalIcons.put("food15", getDrawable(R.mipmap.ic_normal_food_15))
        normalIcons.put("food16", getDrawable(R.mipmap.ic_normal_food_16))
        normalIcons.put("food17", getDrawable(R.mipmap.ic_normal_food_17))
        normalIcons.put("food18", getDrawable(R.mipmap.ic_normal_food_18))
        normalIcons.put("food19", getDrawable(R.mipmap.ic_normal_food_19))

        normalIcons.put("transportation1", getDrawable(R.mipmap.ic_normal_transportation_01))
        normalIcons.put("transportation2", getDrawable(R.mipmap.ic_normal_transportation_02))
        normalIcons.put("transportation3", getDrawable(R.mipmap.ic_normal_transportation_03))
        normalIcons.put("transportation4", getDrawable(R.mipmap.ic_normal_transportation_04))
        normalIcons.put("transportation5", getDrawable(R.mipmap.ic_normal_transportation_05))
        normalIcons.put("transportation6", getDrawable(R.mipmap.ic_normal_transportation_06))
        normalIcons.put("transportation7", getDrawable(R.mipmap.ic_normal_transportation_07))
        normalIcons.put("transportation8", getDrawable(R.mipmap.ic_normal_transportation_08))
        normalIcons.put("transportation9", getDrawable(R.mipmap.ic_normal_transportation_09))
        normalIcons.put("transportation10", getDrawable(R.mipmap.ic_normal_transportation_10))
        normalIcons.put("transportation11", getDrawable(R.mipmap.ic_normal_transportation_11))
        normalIcons.put("transportation12", getDrawable(R.mipmap.ic_normal_transportation_12))
        normalIcons.put("transportation13", getDrawable(R.mipmap.ic_normal_transportation_13))
        normalIcons.put("transportation14", getDrawable(R.mipmap.ic_normal_transportation_14))
        normalIcons.put("transportation15", getDrawable(R.mipmap.ic_normal_transportation_15))
        normalIcons.put("transportation16", getDrawable(R.mipmap.ic_normal_transportation_16))

        normalIcons.put("shopping1", getDrawable(R.mipmap.ic_normal_shopping_01))
        normalIcons.put("shopping2", getDrawable(R.mipmap.ic_normal_shopping_02))
        normalIcons.put("shopping3", getDrawable(R.mipmap.ic_normal_shopping_03))
        normalIcons.put("shopping4", getDrawable(R.mipmap.ic_normal_shopping_04))
        normalIcons.put("shopping5", getDrawable(R.mipmap.ic_normal_shopping_05))
        normalIcons.put("shopping6", getDrawable(R.mipmap.ic_normal_shopping_06))
        normalIcons.put("shopping7", getDrawable(R.mipmap.ic_normal_shopping_07))
        normalIcons.put("shopping8", getDrawable(R.mipmap.ic_normal_shopping_08))
        normalIcons.put("shopping9", getDrawable(R.mipmap.ic_normal_shopping_09))
        normalIcons.put("shopping10", getDrawable(R.mipmap.ic_normal_shopping_10))
        normalIcons.put("shopping11", getDrawable(R.mipmap.ic_normal_shopping_11))
        normalIcons.put("shopping12", getDrawable(R.mipmap.ic_normal_shopping_12))
        normalIcons.put("shopping13", getDrawable(R.mipmap.ic_normal_shopping_13))
        normalIcons.put("shopping14", getDrawable(R.mipmap.ic_normal_shopping_14))
        normalIcons.put("shopping15", getDrawable(R.mipmap.ic_normal_shopping_15))
        normalIcons.put("shopping16", getDrawable(R.mipmap.ic_normal_shopping_16))
        normalIcons.put("shopping17", getDrawable(R.mipmap.ic_normal_shopping_17))
        normalIcons.put("shopping18", getDrawable(R.mipmap.ic_normal_shopping_18))
        normalIcons.put("shopping19", getDrawable(R.mipmap.ic_normal_shopping_19))
        normalIcons.put("shopping20", getDrawable(R.mipmap.ic_normal_shopping_20))
        normalIcons.put("shopping21", getDrawable(R.mipmap.ic_normal_shopping_21))
        normalIcons.put("shopping22", getDrawable(R.mipmap.ic_normal_shopping_22))

        normalIcons.put("entertainment1", getDrawable(R.mipmap.ic_normal_entertainment_01))
        normalIcons.put("entertainment2", getDrawable(R.mipmap.ic_normal_entertainment_02))
        normalIcons.put("entertainment3", getDrawable(R.mipmap.ic_normal_entertainment_03))
        normalIcons.put("entertainment4", getDrawable(R.mipmap.ic_normal_entertainment_04))
        normalIcons.put("entertainment5", getDrawable(R.mipmap.ic_normal_entertainment_05))
        normalIcons.put("entertainment6", getDrawable(R.mipmap.ic_normal_entertainment_06))
        normalIcons.put("entertainment7", getDrawable(R.mipmap.ic_normal_entertainment_07))
        normalIcons.put("entertainment8", getDrawable(R.mipmap.ic_normal_entertainment_08))
        normalIcons.put("entertainment9", getDrawable(R.mipmap.ic_normal_entertainment_09))
        normalIcons.put("entertainment10", getDrawable(R.mipmap.ic_normal_entertainment_10))
        normalIcons.put("entertainment11", getDrawable(R.mipmap.ic_normal_entertainment_11))
        normalIcons.put("entertainment12", getDrawable(R.mipmap.ic_normal_entertainment_12))
        normalIcons.put("entertainment13", getDrawable(R.mipmap.ic_normal_entertainment_13))
        normalIcons.put("entertainment14", getDrawable(R.mipmap.ic_normal_entertainment_14))
        normalIcons.put("entertainment15", getDrawable(R.mipmap.ic_normal_entertainment_15))
        normalIcons.put("entertainment16", getDrawable(R.mipmap.ic_normal_entertainment_16))
        normalIcons.put("entertainment17", getDrawable(R.mipmap.ic_normal_entertainment_17))
        normalIcons.put("entertainment18", getDrawable(R.mipmap.ic_normal_entertainment_18))

        normalIcons.put("fitness1", getDrawable(R.mipmap.ic_normal_fitness_01))
        normalIcons.put("fitness2", getDrawable(R.mipmap.ic_normal_fitness_02))
        normalIcons.put("fitness3", getDrawable(R.mipmap.ic_normal_fitness_03))
        normalIcons.put("fitness4", getDrawable(R.mipmap.ic_normal_fitness_04))
        normalIcons.put("fitness5", getDrawable(R.mipmap.ic_normal_fitness_05))
        normalIcons.put("fitness6", getDrawable(R.mipmap.ic_normal_fitness_06))

        normalIcons.put("medical1", getDrawable(R.mipmap.ic_normal_medical_01))
        normalIcons.put("medical2", getDrawable(R.mipmap.ic_normal_medical_02))
        normalIcons.put("medical3", getDrawable(R.mipmap.ic_normal_medical_03))
        normalIcons.put("medical4", getDrawable(R.mipmap.ic_normal_medical_04))
        normalIcons.put("medical5", getDrawable(R.mipmap.ic_normal_medical_05))
        normalIcons.put("medical6", getDrawable(R.mipmap.ic_normal_medical_06))
        normalIcons.put("medical7", getDrawable(R.mipmap.ic_normal_medical_07))
        normalIcons.put("medical8", getDrawable(R.mipmap.ic_normal_medical_08))

        normalIcons.put("family1", getDrawable(R.mipmap.ic_normal_family_01))
        normalIcons.put("family2", getDrawable(R.mipmap.ic_normal_family_02))
        normalIcons.put("family3", getDrawable(R.mipmap.ic_normal_family_03))
        normalIcons.put("family4", getDrawable(R.mipmap.ic_normal_family_04))
        normalIcons.put("family5", getDrawable(R.mipmap.ic_normal_family_05))
        normalIcons.put("family6", getDrawable(R.mipmap.ic_normal_family_06))
        normalIcons.put("family7", getDrawable(R.mipmap.ic_normal_family_07))

        normalIcons.put("furniture1", getDrawable(R.mipmap.ic_normal_furniture_01))
        normalIcons.put("furniture2", getDrawable(R.mipmap.ic_normal_furniture_02))
        normalIcons.put("furniture3", getDrawable(R.mipmap.ic_normal_furniture_03))
        normalIcons.put("furniture4", getDrawable(R.mipmap.ic_normal_furniture_04))
        normalIcons.put("furniture5", getDrawable(R.mipmap.ic_normal_furniture_05))
        normalIcons.put("furniture6", getDrawable(R.mipmap.ic_normal_furniture_06))
        normalIcons.put("furniture7", getDrawable(R.mipmap.ic_normal_furniture_07))
        normalIcons.put("furniture8", getDrawable(R.mipmap.ic_normal_furniture_08))
        normalIcons.put("furniture9", getDrawable(R.mipmap.ic_normal_furniture_09))
        normalIcons.put("furniture10", getDrawable(R.mipmap.ic_normal_furniture_10))
        normalIcons.put("furniture11", getDrawable(R.mipmap.ic_normal_furniture_11))
        normalIcons.put("furniture12", getDrawable(R.mipmap.ic_normal_furniture_12))
        normalIcons.put("furniture13", getDrawable(R.mipmap.ic_normal_furniture_13))
        normalIcons.put("furniture14", getDrawable(R.mipmap.ic_normal_furniture_14))
        normalIcons.put("furniture15", getDrawable(R.mipmap.ic_normal_furniture_15))
        normalIcons.put("furniture16", getDrawable(R.mipmap.ic_normal_furniture_16))
        normalIcons.put("furniture17", getDrawable(R.mipmap.ic_normal_furniture_17))

        normalIcons.put("electronics1", getDrawable(R.mipmap.ic_normal_electronics_01))
        normalIcons.put("electronics2", getDrawable(R.mipmap.ic_normal_electronics_02))
        normalIcons.put("electronics3", getDrawable(R.mipmap.ic_normal_electronics_03))
        normalIcons.put("electronics4", getDrawable(R.mipmap.ic_normal_electronics_04))
        normalIcons.put("electronics5", getDrawable(R.mipmap.ic_normal_electronics_05))
        normalIcons.put("electronics6", getDrawable(R.mipmap.ic_normal_electronics_06))
        normalIcons.put("electronics7", getDrawable(R.mipmap.ic_normal_electronics_07))

        normalIcons.put("education1", getDrawable(R.mipmap.ic_normal_education_01))
        normalIcons.put("education2", getDrawable(R.mipmap.ic_normal_education_02))
        normalIcons.put("education3", getDrawable(R.mipmap.ic_normal_education_03))
        normalIcons.put("education4", getDrawable(R.mipmap.ic_normal_education_04))
        normalIcons.put("education5", getDrawable(R.mipmap.ic_normal_education_05))
        normalIcons.put("education6", getDrawable(R.mipmap.ic_normal_education_06))
        normalIcons.put("education7", getDrawable(R.mipmap.ic_normal_education_07))

        normalIcons.put("personal1", getDrawable(R.mipmap.ic_normal_personal_01))
        normalIcons.put("personal2", getDrawable(R.mipmap.ic_normal_personal_02))
        normalIcons.put("personal3", getDrawable(R.mipmap.ic_normal_personal_03))
        normalIcons.put("personal4", getDrawable(R.mipmap.ic_normal_personal_04))

        normalIcons.put("life1", getDrawable(R.mipmap.ic_normal_life_01))
        normalIcons.put("life2", getDrawable(R.mipmap.ic_normal_life_02))
        normalIcons.put("life3", getDrawable(R.mipmap.ic_normal_life_03))
        normalIcons.put("life4", getDrawable(R.mipmap.ic_normal_life_04))

        normalIcons.put("income1", getDrawable(R.mipmap.ic_normal_income_01))
        normalIcons.put("income2", getDrawable(R.mipmap.ic_normal_income_02))
        normalIcons.put("income3", getDrawable(R.mipmap.ic_normal_income_03))

        // Logs the total time since s, covering the labels, the icons list and all Drawables. The
        // "end 2" value minus the "end 1" value is the time spent building the list and decoding
        // the Drawables.
        Logger.d("loadRes", "end 2 " + (System.currentTimeMillis() - s))
    }

    /**
     * Returns the cached Drawable for a tag, or null when the tag is unknown. Every caller gets
     * the same Drawable object, so a change one caller makes to it, such as bounds or tint, also
     * applies wherever else it is shown.
     */
    fun getNormalIcon(tag: String): Drawable? {
        CategoryIcons.ensureLoaded()
        return normalIcons.get(tag)
    }

    /**
     * Returns the icons field itself, not a copy. A caller that adds to, removes from or sorts the
     * list changes what every later caller of getIcons sees.
     */
    fun getIcons(): ArrayList<Icon> {
        CategoryIcons.ensureLoaded()
        return icons
    }

    /**
     * Returns the mipmap id of the click artwork for a tag, or null if the tag is unknown.
     * clickIconIds is already complete after init, yet this getter still triggers the full load on
     * its first call.
     */
    fun getClickIconId(tag: String): Int? {
        CategoryIcons.ensureLoaded()
        return clickIconIds.get(tag)
    }

    /**
     * One entry of the grouped list. `type` is the localized group title captured at load time,
     * and `tag` is the key into normalIcons and clickIconIds. As a data class it is compared by
     * both fields, so two Icons with the same tag and the same title are equal.
     */
    data class Icon(val type: String, val tag: String) {}
}
