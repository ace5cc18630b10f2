/*
 * Wraps either a CategoryAddItem or a header string as one entry of a sectioned list.
 */
package minovex.beatles.moneymanage.ui.bean

import com.chad.library.adapter.base.entity.SectionEntity

class CategoryAddSection : SectionEntity<CategoryAddItem> {

    constructor(t: CategoryAddItem) : super(t)

    constructor(isHeader: Boolean, header: String) : super(isHeader, header)
}
