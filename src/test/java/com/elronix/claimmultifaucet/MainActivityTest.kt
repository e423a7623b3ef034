package com.elronix.claimmultifaucet

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startShowsTwoTabsAndTheSeededOfficialFaucetsInOrder() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(2, tabs.tabCount)
        assertEquals(activity.getString(R.string.fragment1_title), tabs.getTabAt(0)!!.text)
        assertEquals(activity.getString(R.string.fragment2_title), tabs.getTabAt(1)!!.text)

        val grid = activity.findViewById<RecyclerView>(R.id.rv_faucet_oficiales)
        assertEquals(64, grid.adapter!!.itemCount)
        grid.measure(0, 0); grid.layout(0, 0, 1080, 100000)
        val first = grid.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Coinpot Dashboard", first.findViewById<TextView>(R.id.faucet_oficial_title_id).text)
    }
}
