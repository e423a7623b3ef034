/*
 * Fills a list widget with one row per official faucet, showing its id, title, category, minutes
 * and order number. Each row is inflated once, and its TextViews are cached in a ListViewHolder
 * stored as the view's tag, so recycled rows skip the lookups. Item ids come from each faucet's
 * idNotification.
 */
package com.elronix.claimmultifaucet.fragments.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.elronix.claimmultifaucet.R
import com.elronix.claimmultifaucet.models.FaucetOficial

class FaucetOficialSettingsListAdapter : BaseAdapter {
    var context: Context
    var listFaucets: List<FaucetOficial>

    /**
     * Holds the five TextViews of one row. Its lateinit fields are set only when a new row is
     * inflated, and that happens before the holder is stored as the tag.
     */
    class ListViewHolder {
        lateinit var id : TextView
        lateinit var title: TextView
        lateinit var category: TextView
        lateinit var minutes: TextView
        lateinit var ordernum: TextView

    }

    constructor(context: Context, listFaucets: List<FaucetOficial>) {
        this.context = context
        this.listFaucets = listFaucets
    }

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var convertView = convertView
        val holder: ListViewHolder
        if (convertView == null) {
            val layoutInflaterAndroid: LayoutInflater = LayoutInflater.from(context)
            convertView =
                layoutInflaterAndroid.inflate(R.layout.activity_faucet_oficial_settings_row, null)
            holder = ListViewHolder()
            holder.id = convertView!!.findViewById<View>(R.id.id) as TextView
            holder.title = convertView.findViewById<View>(R.id.title) as TextView
            holder.category = convertView.findViewById<View>(R.id.category) as TextView
            holder.minutes = convertView.findViewById<View>(R.id.minutes) as TextView
            holder.ordernum = convertView.findViewById<View>(R.id.ordernum) as TextView

            convertView.setTag(holder)


        } else {
            // A recycled row already carries the holder made when it was first inflated, so only
            // the texts and color below are rewritten.
            holder = convertView.getTag() as ListViewHolder
        }
        val faucet: FaucetOficial = listFaucets[position]
        holder.id.setText(faucet.idNotification.toString())
        holder.title.setText(faucet.title)
        holder.category.setText(faucet.category)
        holder.minutes.setText(context.getString(R.string.list_minutes) + " " + faucet.minutes.toString())
        holder.ordernum.setText(context.getString(R.string.list_order) + " " + faucet.orderNum.toString())
        // Only an Active value equal to false gives a red title; everything else gets dark gray.
        // Both branches set a color because a recycled row would otherwise keep the previous
        // faucet's color.
        if (faucet.Active == false) {
            holder.title.setTextColor(Color.RED)
        } else {
            holder.title.setTextColor(Color.DKGRAY)
        }
        return convertView
    }

    override fun getItem(position: Int): Any {
        return listFaucets.get(position)
    }

    override fun getItemId(position: Int): Long {
        return listFaucets.get(position).idNotification.toLong()
    }

    override fun getCount(): Int {

        return listFaucets.size
    }
}
