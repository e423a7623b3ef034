/*
 * Shows the official faucets as a grid of cards. When its view is created, it reads the list from
 * the hosting MainActivity's crudOficialFaucets, hands it to a FaucetOficialesRecyclerAdapter and
 * asks the activity how many columns fit.
 */
package com.elronix.claimmultifaucet.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elronix.claimmultifaucet.MainActivity
import com.elronix.claimmultifaucet.R
import com.elronix.claimmultifaucet.fragments.adapters.FaucetOficialesRecyclerAdapter

class FaucetOficialesFragment : Fragment() {

    var mainShare : MainActivity? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        val view: View = inflater.inflate(R.layout.fragment_faucet_oficiales, container, false)

        // The cast and the !! calls below throw unless the host is a MainActivity whose
        // crudOficialFaucets is already set and the fragment is attached to a context.
        mainShare = activity as MainActivity?

        val faucetOficiales = mainShare!!.crudOficialFaucets!!.listarParaFragment()
        val myAdapter = FaucetOficialesRecyclerAdapter(context!!,faucetOficiales)
        val recyclerView  = view.findViewById<RecyclerView>(R.id.rv_faucet_oficiales)
        recyclerView.layoutManager = GridLayoutManager(context!!, mainShare!!.calculateNoOfColumns(context!!))
        recyclerView.adapter = myAdapter


        return view
    }
}
