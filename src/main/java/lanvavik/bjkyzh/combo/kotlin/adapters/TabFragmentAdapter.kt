/*
 * Serves a fixed fragment list to a ViewPager, paired with the title at the same index, so titles
 * needs at least as many entries as fragments. Only the visible page is resumed; the others stop
 * at STARTED.
 */
package lanvavik.bjkyzh.combo.kotlin.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import java.util.ArrayList

class TabFragmentAdapter(
    fm:FragmentManager,
    val fragments:ArrayList<Fragment>,
    val titles:ArrayList<String>
):FragmentPagerAdapter(fm,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT){

    override fun getItem(position: Int)=fragments[position]

    override fun getCount()=fragments.size

    override fun getPageTitle(position: Int)=titles[position]

}
