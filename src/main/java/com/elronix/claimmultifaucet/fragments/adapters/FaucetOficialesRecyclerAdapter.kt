/*
 * Binds official faucets to cards in a RecyclerView. Each card shows the faucet's title and a
 * thumbnail loaded by Fresco's SimpleDraweeView, and tapping the card opens FaucetOficialActivity
 * for that faucet. The card layout is inflated in onCreateViewHolder, and its views are looked up
 * once per MyViewHolder.
 */
package com.elronix.claimmultifaucet.fragments.adapters

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.elronix.claimmultifaucet.FaucetOficialActivity
import com.elronix.claimmultifaucet.R
import com.elronix.claimmultifaucet.models.FaucetOficial

class FaucetOficialesRecyclerAdapter (private val mContext: Context, private val mData: List<FaucetOficial>) :
    RecyclerView.Adapter<FaucetOficialesRecyclerAdapter.MyViewHolder>() {


    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_faucet_title: TextView = itemView.findViewById(R.id.faucet_oficial_title_id) as TextView
        var img_faucet_thumbnail: SimpleDraweeView =
            itemView.findViewById(R.id.faucet_oficial_img_id) as SimpleDraweeView
        var cardView: CardView = itemView.findViewById(R.id.cardview_oficial_faucet) as CardView

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        val v: View = LayoutInflater.from(mContext).inflate(R.layout.cardview_item_oficial_faucet, parent, false)
        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        holder.tv_faucet_title.text = mData[position].title

        // Builds a URI with the scheme res and the thumbnail value, as text, for its path; the
        // drawee view loads the image from that URI.
        val uri = Uri.Builder().scheme("res").path(mData[position].thumbnail.toString()).build()

        holder.img_faucet_thumbnail.setImageURI(uri)

        // The listener keeps the position given at bind time and sends that faucet's
        // idNotification under the key idFaucet. FLAG_ACTIVITY_CLEAR_TOP makes an existing
        // FaucetOficialActivity in the task receive the intent, and the activities above it are
        // closed.
        holder.cardView.setOnClickListener{
            var i = Intent(mContext, FaucetOficialActivity::class.java)
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            i.putExtra("idFaucet", mData[position].idNotification)
            mContext.startActivity(i)
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }




}
