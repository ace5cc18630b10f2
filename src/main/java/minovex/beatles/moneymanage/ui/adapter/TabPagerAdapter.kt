/*
 * Serves a fixed list of fragments as pager pages, with titles taken from a parallel list. The
 * page count comes from fragments, so titles needs at least as many entries.
 */
package minovex.beatles.moneymanage.ui.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class TabPagerAdapter (fm: FragmentManager, private val fragments: List<Fragment>,
                       private val titles: List<String>) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return titles[position]
    }
}
