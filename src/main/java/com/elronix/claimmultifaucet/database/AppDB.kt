/*
 * SQLite helper for the faucet database. On first install, onCreate builds the Faucets and
 * UserFaucets tables and seeds Faucets with one row per entry from OficialFaucetList. On any
 * version change, in either direction, onUpgrade adds UserFaucets for old versions that lack it
 * and then passes the open database to CrudOficialFaucets.ImgAndDataRefresh. The framework calls
 * these methods when the database is opened.
 */
package com.elronix.claimmultifaucet.database

import android.content.Context
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.elronix.claimmultifaucet.R
import com.elronix.claimmultifaucet.models.FaucetOficial

open class AppDB(
        mContext: Context?,
        name: String,
        factory: SQLiteDatabase.CursorFactory?,
        version: Int
) : SQLiteOpenHelper(mContext, name, factory, version) {

    /**
     * The `!!` means a null context fails with NullPointerException during construction, even
     * though the parameter is declared nullable.
     */
    var mContext: Context = mContext!!
    val generalFaucets: OficialFaucetList = OficialFaucetList()
    /**
     * Filled only in onCreate, so it stays null on an instance that only upgrades.
     */
    var lstFaucetOficial: List<FaucetOficial>? = null
    var crudFaucets: CrudOficialFaucets? = null

    override fun onCreate(db: SQLiteDatabase?) {
        // Must be set before the loop below, which dereferences it with `!!` on every row.
        lstFaucetOficial = generalFaucets.allFaucets

        db!!.execSQL("CREATE TABLE Faucets(Id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "Title Text, Category Text, Url Text, UrlClaim Text, UrlRef Text, " +
                "Minutes INTEGER, Thumbnail INTEGER, SupportBlockRedirect INTEGER DEFAULT 0, " +
                "SupportBlockAdds INTEGER DEFAULT 0, Active INTEGER DEFAULT 1, OrderNum INTEGER)")

        db.execSQL("CREATE TABLE UserFaucets(Id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "Title Text, Url Text, Minutes INTEGER, SupportBlockRedirect INTEGER DEFAULT 0, " +
                "SupportBlockAdds INTEGER DEFAULT 0, ChromeTab INTEGER DEFAULT 0, " +
                "Active INTEGER DEFAULT 1, OrderNum INTEGER)")

        //Id=idNotification Order Num = Id
        for (i in lstFaucetOficial!!.indices) {
            // The flags are stored as INTEGER 1 or 0 because the schema has no boolean type, so a
            // true supportBlockRedirect becomes 1.
            val supportBlockRedirect = if (lstFaucetOficial!![i].supportBlockRedirect)
                1 else 0
            val supportBlockAdds = if (lstFaucetOficial!![i].supportBlockAdds)
                1 else 0
            val thumbnail = lstFaucetOficial!![i].thumbnail

            // Id and OrderNum both take idNotification, so the explicit Id overrides
            // AUTOINCREMENT; two entries with the same value make this insert throw and stop
            // onCreate.
            db.execSQL("insert into Faucets ('Id','Title','Category','Url','UrlClaim','UrlRef'" +
                    ",'Minutes','Thumbnail','SupportBlockRedirect','SupportBlockAdds','Active','OrderNum') " +
                    "values(" + lstFaucetOficial!![i].idNotification +
                    "," +
                    "" + "'" + lstFaucetOficial!![i].title + "'" +
                    "," +
                    "" + "'" + lstFaucetOficial!![i].category + "'" +
                    "," +
                    "" + "'" + lstFaucetOficial!![i].url + "'" +
                    "," +
                    "" + "'" + lstFaucetOficial!![i].urlClaim + "'" +
                    "," +
                    "" + "'" + lstFaucetOficial!![i].urlRef + "'" +
                    "," +
                    "" + lstFaucetOficial!![i].minutes +
                    "," +
                    "" + thumbnail +
                    "," +
                    "" + supportBlockRedirect +
                    "," +
                    "" + supportBlockAdds +
                    "," +
                    "" + 1 +
                    "," +
                    "" + lstFaucetOficial!![i].idNotification +
                    ")")
        }
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // Only databases at version 29 or lower get UserFaucets here, since onCreate already makes
        // it for newer installs. For example, an oldVersion of 29 creates the table, while 30
        // skips straight to the refresh.
        if (oldVersion <= 29) {
            try {
                db!!.execSQL("CREATE TABLE UserFaucets(Id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "Title Text, Url Text, Minutes INTEGER, SupportBlockRedirect INTEGER DEFAULT 0, " +
                        "SupportBlockAdds INTEGER DEFAULT 0, ChromeTab INTEGER DEFAULT 0, " +
                        "Active INTEGER DEFAULT 1, OrderNum INTEGER)")
                Toast.makeText(mContext, mContext.getString(R.string.message_new_function_add_faucet),
                        Toast.LENGTH_LONG).show()
            } catch (e: SQLException) {
                val builder = AlertDialog.Builder(mContext)
                builder.setMessage(e.toString())
                        .setCancelable(false)
                        .setPositiveButton("OK") { _, _ -> }
                val alert: AlertDialog = builder.create()
                alert.show()
            }
        }

        // Runs on every upgrade or downgrade, whatever the old version was.
        crudFaucets = CrudOficialFaucets(mContext)
        crudFaucets!!.ImgAndDataRefresh(db!!)
    }

    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Overriding onDowngrade replaces SQLiteOpenHelper's default, which throws on a version
        // decrease. Going from 35 to 30 passes oldVersion 35 to onUpgrade, which then only
        // refreshes.
        onUpgrade(db, oldVersion, newVersion)
    }
}
