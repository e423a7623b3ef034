/*
 * Fills a ListView with one row per FaucetUser, reusing rows through a ListViewHolder stored in
 * each row's tag. getView inflates a new row or recycles an old one, then writes the faucet's id,
 * title, URL, minutes and order into it. getCount, getItem and getItemId all read listFaucets, so
 * the list must not change without the view being refreshed.
 */
package com.elronix.claimmultifaucet.fragments.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.elronix.claimmultifaucet.R
import com.elronix.claimmultifaucet.models.FaucetUser

class FaucetUsuarioSettingsListAdapter(var context: Context, var listFaucets: List<FaucetUser>) : BaseAdapter() {
    class ListViewHolder {
        lateinit var id: TextView
        lateinit var title: TextView
        lateinit var url: TextView
        lateinit var minutes: TextView
        lateinit var ordernum: TextView
    }

    override fun getView(pos: Int, view: View?, parent: ViewGroup?): View? {
        val listViewHolder: ListViewHolder
        val convertView: View
        if (view == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_faucet_usuario_settings_row, null)
            listViewHolder = ListViewHolder()
            listViewHolder.id = convertView.findViewById(R.id.id)
            listViewHolder.title = convertView.findViewById(R.id.title)
            listViewHolder.url = convertView.findViewById(R.id.url)
            listViewHolder.minutes = convertView.findViewById(R.id.minutes)
            listViewHolder.ordernum = convertView.findViewById(R.id.ordernum)
            convertView.tag = listViewHolder
        } else {
            convertView = view
            // Recycled rows always come from the inflate branch above, so their tag holds a
            // ListViewHolder.
            listViewHolder = view.tag as ListViewHolder
        }
        val faucet: FaucetUser = listFaucets[pos]
        listViewHolder.id.text = faucet.idNotification.toString()
        listViewHolder.title.text = faucet.title
        listViewHolder.url.text = faucet.url
        // The label comes from a string resource, so minutes 30 shows as the label, a space, then
        // "30".
        listViewHolder.minutes.text = context.getString(R.string.list_minutes) + " " + faucet.minutes.toString()
        listViewHolder.ordernum.text = context.getString(R.string.list_order) + " " + faucet.orderNum.toString()
        // Both branches set a color because a recycled row keeps the previous item's title color.
        if(!faucet.Active)
            listViewHolder.title.setTextColor(Color.RED)
        else
            listViewHolder.title.setTextColor(Color.DKGRAY)

        return convertView
    }

    override fun getItem(position: Int): Any {
        return listFaucets[position]
    }

    override fun getItemId(position: Int): Long {
        // The row id is the faucet's idNotification, not its position, so two faucets with the
        // same idNotification share an id.
        return listFaucets[position].idNotification.toLong()
    }

    override fun getCount(): Int {
        return listFaucets.size
    }

}
