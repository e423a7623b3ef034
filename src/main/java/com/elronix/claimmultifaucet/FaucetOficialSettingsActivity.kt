/*
 * Lets the user edit the settings of official faucets. The faucets are loaded from
 * CrudOficialFaucets into a list that backs a ListView adapter. Tapping a row opens a dialog
 * prefilled with that faucet's minutes, order and active state. Confirming the dialog saves the
 * values, reloads the list and rebinds the adapter. Pressing back goes to MainActivity.
 */
package com.elronix.claimmultifaucet

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ListView
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.elronix.claimmultifaucet.database.CrudOficialFaucets
import com.elronix.claimmultifaucet.fragments.adapters.FaucetOficialSettingsListAdapter
import com.elronix.claimmultifaucet.models.FaucetOficial


class FaucetOficialSettingsActivity : AppCompatActivity() {
    val listView: ListView by lazy { findViewById(R.id.lv_oficial_faucets) }
    var crudOficialFaucets: CrudOficialFaucets? = null
    /**
     * The adapter and the click handler share this list, and click positions index into it, so it
     * is refilled in place rather than replaced.
     */
    val listFaucets = mutableListOf<FaucetOficial>()
    val faucetOficialSettingsListAdapter : FaucetOficialSettingsListAdapter by lazy { FaucetOficialSettingsListAdapter(this, listFaucets)}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faucet_oficial_settings)

        title = "${getString(R.string.fragment1_title)} (${getString(R.string.title_activity_settings)})"

        crudOficialFaucets = CrudOficialFaucets(this)
        listFaucets.addAll(crudOficialFaucets!!.listarParaAjustes())
        listView.adapter = faucetOficialSettingsListAdapter

        // The position is valid only while the list matches the rows shown, which the reload after
        // each update keeps true.
        listView.setOnItemClickListener { _, _, position, _ ->
            showCrudDialog(listFaucets[position])
        }
    }

    private fun showCrudDialog(faucet: FaucetOficial) {
        // The view is inflated with no parent because the dialog attaches it through setView.
        val view = LayoutInflater.from(applicationContext).inflate(R.layout.activity_faucet_oficial_settings_input_dialog, null)
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setView(view)

        val dialogTitle: TextView = view.findViewById(R.id.dialog_title)
        val faucetMinutes: TextView = view.findViewById(R.id.faucet_minutes)
        val faucetOrder: TextView = view.findViewById(R.id.faucet_order)
        val faucetStatus: Switch = view.findViewById(R.id.faucet_status)

        dialogTitle.text = faucet.title
        faucetMinutes.text = faucet.minutes.toString()
        faucetOrder.text = faucet.orderNum.toString()
        faucetStatus.isChecked = faucet.Active

        alertDialogBuilder
            .setCancelable(false)
            .setPositiveButton(getString(R.string.crud_button_update)) { _, _ ->
                // Empty fields, and numbers beyond Int range, are stored as 0
                crudOficialFaucets!!.Actualizar(faucet.idNotification, if(faucetMinutes.text.toString()=="") 0 else faucetMinutes.text.toString().toIntOrNull() ?: 0, if(faucetOrder.text.toString()=="") 0 else faucetOrder.text.toString().toIntOrNull() ?: 0, faucetStatus.isChecked)
                listFaucets.clear()
                listFaucets.addAll(crudOficialFaucets!!.listarParaAjustes())
                // Setting the same adapter again makes the ListView rebuild its rows from the
                // reloaded list.
                listView.adapter = faucetOficialSettingsListAdapter
            }
            .setNegativeButton(getString(R.string.crud_button_cancel)) { dialog, _ ->
                dialog.cancel()
            }

        val alertDialog = alertDialogBuilder.create()
        // Show the Alert Dialog box
        alertDialog.show()
    }

    /**
     * Super is not called, so back does not simply finish this activity. CLEAR_TOP reuses an
     * existing MainActivity in the task and finishes everything above it.
     */
    override fun onBackPressed() {
        val setIntent = Intent(this, MainActivity::class.java)
        setIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(setIntent)
    }
}
