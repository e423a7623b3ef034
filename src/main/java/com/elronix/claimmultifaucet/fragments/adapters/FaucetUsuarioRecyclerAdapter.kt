/*
 * Binds user-added faucets to cards in a RecyclerView. Each card shows a colored circle with the
 * title's first letter, the title, a claim-interval line built from string resources, the URL and
 * the idNotification. Tapping a card opens FaucetUsuarioActivity, passing that faucet's id under
 * the same idFaucet key as the official-faucet adapter.
 */
package com.elronix.claimmultifaucet.fragments.adapters

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.elronix.claimmultifaucet.FaucetUsuarioActivity
import com.elronix.claimmultifaucet.R
import com.elronix.claimmultifaucet.models.FaucetUser

import java.util.Random

class FaucetUsuarioRecyclerAdapter (private val mContext: Context, private val mData: List<FaucetUser>) :
    RecyclerView.Adapter<FaucetUsuarioRecyclerAdapter.MyViewHolder>() {

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var circleText: TextView = itemView.findViewById(R.id.circleText) as TextView
        var textHead: TextView = itemView.findViewById(R.id.headText) as TextView
        var textSub: TextView = itemView.findViewById(R.id.subText) as TextView
        var textDes: TextView = itemView.findViewById(R.id.desText) as TextView
        var textDate: TextView = itemView.findViewById(R.id.dateText) as TextView
        var cardView: CardView = itemView.findViewById(R.id.cardview_usuario_faucet) as CardView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        val v: View = LayoutInflater.from(mContext).inflate(R.layout.cardview_item_usuario_faucet, parent, false)
        return MyViewHolder(v)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // A new Random picks each color channel in 0..255 on every bind, so the circle's color
        // changes whenever the row is rebound, such as after scrolling back into view. Alpha stays
        // at 255, so the color is opaque.
        val generator = Random()
        val r = generator.nextInt(256)
        val g = generator.nextInt(256)
        val b = generator.nextInt(256)
        // The cast requires the circleText background to be a GradientDrawable. Setting its color
        // keeps the drawable's shape and changes only the fill.
        val bg = holder.circleText.getBackground() as GradientDrawable
        bg.setColor(Color.argb(255, r, g, b))
        // substring(0,1) keeps the first character: a title of "Faucet" gives "F". A null title
        // throws through !!, and an empty one throws from substring.
        holder.circleText.text = mData[position].title!!.substring(0,1)
        holder.textHead.text = mData[position].title
        // Joins the two string resources around the minutes with single spaces: minutes of 60 give
        // the mins_claim_title text, a space, 60, a space and the mins text.
        holder.textSub.text = mContext.getString(R.string.mins_claim_title) +
                " " +
                mData[position].minutes.toString() +
                " " + mContext.getString(R.string.mins)

        holder.textDes.text = mData[position].url
        holder.textDate.text = mData[position].idNotification.toString()

        holder.cardView.setOnClickListener{
            var i = Intent(mContext, FaucetUsuarioActivity::class.java)
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            i.putExtra("idFaucet", mData[position].idNotification)
            mContext.startActivity(i)
        }
    }


}
