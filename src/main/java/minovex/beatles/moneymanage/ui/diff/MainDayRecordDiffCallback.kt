/*
 * Lets DiffUtil compute updates between two lists of day records, treating records that share a
 * displayDate as the same row.
 */
package minovex.beatles.moneymanage.ui.diff

import android.support.v7.util.DiffUtil
import minovex.beatles.moneymanage.ui.bean.MainDayRecord

class MainDayRecordDiffCallback(private val oldData: List<MainDayRecord>, private val newData: List<MainDayRecord>) : DiffUtil.Callback() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldData[oldItemPosition].displayDate == newData[newItemPosition].displayDate // 使用 displayDate作为唯一标示
    }

    override fun getOldListSize(): Int {
        return oldData.size
    }

    override fun getNewListSize(): Int {
        return newData.size
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Uses equals, so a day whose other fields changed is redrawn in place rather than removed
        // and reinserted.
        return oldData[oldItemPosition] == newData[newItemPosition]
    }
}
