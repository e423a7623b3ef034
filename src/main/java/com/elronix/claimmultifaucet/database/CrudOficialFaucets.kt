/*
 * Reads and writes the Faucets table of the APPDB database for the official faucet list. Two list
 * methods and a lookup turn rows into FaucetOficial objects, ListarTodo hands back a raw cursor,
 * and Actualizar stores the minutes, order and active flag chosen for one row. ImgAndDataRefresh
 * merges the faucets from generalFaucets.allFaucets into the table on a database handle supplied
 * by the caller, and uses listarTitulos on that same handle. It then reports through a toast and a
 * dialog whose HTML text passes through fromHtml. The list and lookup methods close the handle
 * they open before returning, while ListarTodo leaves it open because its cursor still reads from
 * it.
 */
package com.elronix.claimmultifaucet.database

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.elronix.claimmultifaucet.R
import com.elronix.claimmultifaucet.models.FaucetOficial

/***
 * Clase para manejar el CRUD de los faucets oficiales
 */
class CrudOficialFaucets(mContext: Context) : AppDB(mContext, "APPDB", null, OficialFaucetList.listVersion) {

    /***
     * Método para listar los faucets con activado = 1 para la pantalla del menu principal
     * @return retorna todos los faucets activos
     */
    fun listarParaFragment():List<FaucetOficial>{
        // Each row becomes one FaucetOficial; if no row has Active = 1, moveToFirst returns false
        // and an empty list is returned.
        val faucets: MutableList<FaucetOficial> = ArrayList()
        var faucet: FaucetOficial
        var cursor: Cursor
        val db = this.readableDatabase
        cursor = db.rawQuery("select * from Faucets where Active = 1 order by OrderNum asc", null)
        if (cursor.moveToFirst()) {
            do {
                // Cursor positions follow the table's column order, but the constructor takes
                // column 0 near the end of its argument list; the integer flags in columns 8, 9
                // and 10 become booleans by testing > 0, so any nonzero value counts as true.
                faucet = FaucetOficial(cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5),
                    cursor.getInt(6),
                    cursor.getInt(7),
                    cursor.getInt(8) > 0,
                    cursor.getInt(9) > 0,
                    cursor.getInt(0),
                        cursor.getInt(10) > 0,
                    cursor.getInt(11))
                faucets.add(faucet)
            } while (cursor.moveToNext())
        }
        // The list is fully built before the cursor and database are closed, so nothing reads from
        // the cursor afterwards.
        cursor.close()
        db.close()
        return faucets
    }

    /***
     * Método para listar todos los faucets
     * @return retorna todos los faucets
     */
    fun listarParaAjustes():List<FaucetOficial>{
        // Same row mapping as listarParaFragment but without the Active filter, so inactive
        // faucets are included too, still sorted by OrderNum ascending.
        val faucets: MutableList<FaucetOficial> = ArrayList()
        var faucet: FaucetOficial
        var cursor: Cursor
        val db = this.readableDatabase
        cursor = db.rawQuery("select * from Faucets order by OrderNum asc", null)
        if (cursor.moveToFirst()) {
            do {
                faucet = FaucetOficial(cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5),
                    cursor.getInt(6),
                    cursor.getInt(7),
                    cursor.getInt(8) > 0,
                    cursor.getInt(9) > 0,
                    cursor.getInt(0),
                        cursor.getInt(10) > 0,
                    cursor.getInt(11))
                faucets.add(faucet)
            } while (cursor.moveToNext())
        }
        cursor.close()
        db.close()
        return faucets
    }

    /***
     * Metodo para listar los titulos de todos los faucets para compararlos
     * al momento de actualizar la lista de faucets oficiales
     */
    fun listarTitulos(db:SQLiteDatabase):List<String>{
        // Works on the caller's open database handle and closes only its own cursor, so it can run
        // in the middle of ImgAndDataRefresh without closing the handle the following updates
        // still need; titles come back in OrderNum order.
        val listTitle: MutableList<String> = ArrayList()
        val cursor: Cursor
        cursor = db.rawQuery("select Title from Faucets order by OrderNum asc", null)
        if (cursor.moveToFirst()) {
            do {
                listTitle.add(cursor.getString(0))
            } while (cursor.moveToNext())
        }
        cursor.close()
        return listTitle
    }

    /***
     * Método para obtener un faucet por su id
     * @param idFaucet
     * @return FaucetOficial con los datos
     */
    fun obtenerFaucet(idFaucet: Int):FaucetOficial{
        var faucet:FaucetOficial? = null
        var cursor: Cursor? = null
        // LIMIT 1 means the loop body below runs at most once.
        val sql = "select * from Faucets where  id = $idFaucet order by OrderNum asc LIMIT 1"
        val db = this.readableDatabase
        cursor = db.rawQuery(sql, null)
        if (cursor.moveToFirst()) {
            do {
                faucet = FaucetOficial(cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5),
                        cursor.getInt(6),
                        cursor.getInt(7),
                        cursor.getInt(8) > 0,
                        cursor.getInt(9) > 0,
                        cursor.getInt(0),
                        cursor.getInt(10) > 0,
                        cursor.getInt(11))
            } while (cursor.moveToNext())
        }
        cursor.close()
        db.close()
        // If no row has this id, faucet stays null and the !! throws NullPointerException after
        // the cursor and database are already closed.
        return faucet!!
    }

    /**
     * Metodo para listar todos los registros de la base de datos
     * @return un cursor con la lista de todos los faucets
     */
    fun ListarTodo() : Cursor{
        val db = this.readableDatabase
        // The cursor is returned open and the database is not closed, because the cursor still
        // reads through it; the caller owns the cursor and must close it.
        val cursor = db.rawQuery("SELECT * FROM Faucets ORDER BY OrderNum ASC",null)
        return cursor
    }

    /**
     * Método para actualizar un faucet
     * El id no podrá ser modificable
     * @param id
     * @param minutes
     * @param order
     * @param status
     */
    fun Actualizar(id:Int, minutes:Int, order:Int, status:Boolean){
        val db = this.writableDatabase
            try {
                // Only Minutes, OrderNum and Active change, with status true written as 1 and
                // false as 0; an id that matches no row changes nothing and still shows the
                // success toast.
                db.execSQL("UPDATE Faucets SET Minutes = $minutes, OrderNum = $order, Active = ${if(status) 1 else 0} WHERE id = $id")
                db.close()
                Toast.makeText(mContext, mContext.getString(R.string.crud_success_update), Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                val ex = e.message
                // Any failure is reported only as a long toast with the exception message; nothing
                // is rethrown to the caller.
                Toast.makeText(mContext, ex, Toast.LENGTH_LONG).show()
            }
    }

    /**
     * Método para actualizar la lista de faucets
     * El id no podrá ser modificable
     */
    fun ImgAndDataRefresh(db:SQLiteDatabase){
            // A null list makes the first !! below throw inside the try, which ends in the error
            // toast.
            lstFaucetOficial = generalFaucets.allFaucets
            try {
                //Se insertan los nuevos factets
                for(i in lstFaucetOficial!!.indices){
                    // Booleans become 1 or 0 for the integer columns.
                    val supportBlockRedirect = if (lstFaucetOficial!![i].supportBlockRedirect) 1 else 0
                    val supportBlockAdds = if (lstFaucetOficial!![i].supportBlockAdds) 1 else 0
                    val thumbnail = lstFaucetOficial!![i].thumbnail
                    // INSERT OR IGNORE adds faucets not yet stored, with Active = 1 and OrderNum
                    // equal to idNotification; a row that would break a table constraint, such as
                    // an existing key, is skipped silently, and the stored row is left for the
                    // update loop below.
                    db.execSQL(
                        "INSERT OR IGNORE INTO Faucets ('Id'," +
                                "'Title'," +
                                "'Category'," +
                                "'Url'," +
                                "'UrlClaim'," +
                                "'UrlRef'," +
                                "'Minutes'," +
                                "'Thumbnail'," +
                                "'SupportBlockRedirect'," +
                                "'SupportBlockAdds'," +
                                "'Active'," +
                                "'OrderNum') values(" +
                                lstFaucetOficial!![i].idNotification + "," +
                                "" +
                                "'" + lstFaucetOficial!![i].title + "'" + "," +
                                "" +
                                "'" + lstFaucetOficial!![i].category + "'" + "," +
                                "" +
                                "'" + lstFaucetOficial!![i].url + "'" + "," +
                                "" +
                                "'" + lstFaucetOficial!![i].urlClaim + "'" + "," +
                                "" +
                                "'" + lstFaucetOficial!![i].urlRef + "'" + "," +
                                "" +
                                lstFaucetOficial!![i].minutes + "," +
                                "" +
                                thumbnail + "," +
                                "" +
                                supportBlockRedirect + "," +
                                "" +
                                supportBlockAdds + "," +
                                "" +
                                1 + "," +
                                "" +
                                lstFaucetOficial!![i].idNotification + ")"
                    )
                }

                //Actualiza registros sin cambiar el activated que el usuario definio
                var strUpdate: String
                // Titles are read after the inserts, so a faucet that was just inserted already
                // has its title in this list and takes the else branch.
                val listTitle = listarTitulos(db)
                for(i in lstFaucetOficial!!.indices){
                    val supportBlockRedirect = if (lstFaucetOficial!![i].supportBlockRedirect) 1 else 0
                    val supportBlockAdds = if (lstFaucetOficial!![i].supportBlockAdds) 1 else 0
                    val thumbnail = lstFaucetOficial!![i].thumbnail
                        // A title missing from the table means the stored row under this id has a
                        // different title, so the row is rewritten in full, with OrderNum reset to
                        // idNotification and Active forced to 1. Example: if the insert for id 5
                        // titled B was ignored because id 5 is stored as A, then B is not found,
                        // and row 5 gets title B, OrderNum 5 and Active 1.
                        if(!listTitle.contains(lstFaucetOficial!![i].title))
                        {
                            strUpdate = "UPDATE Faucets SET Title = '" + lstFaucetOficial!![i].title + "'" + "," +
                                    " Category = " + "'" + lstFaucetOficial!![i].category + "'" + "," +
                                    " Url = " + "'" + lstFaucetOficial!![i].url + "'" + "," +
                                    " UrlClaim = " + "'" + lstFaucetOficial!![i].urlClaim + "'" + "," +
                                    " UrlRef = " + "'" + lstFaucetOficial!![i].urlRef + "'" + "," +
                                    " Minutes = " + lstFaucetOficial!![i].minutes + "," +
                                    " Thumbnail = " + thumbnail + "," +
                                    " SupportBlockRedirect = " + supportBlockRedirect + "," +
                                    " SupportBlockAdds = " + supportBlockAdds + "," +
                                    " OrderNum = " + lstFaucetOficial!![i].idNotification + "," +
                                    " Active = 1" +
                                    " WHERE id = " + lstFaucetOficial!![i].idNotification
                            db.execSQL(strUpdate)
                        }
                        else{
                            // When the title is already present, the descriptive fields are
                            // refreshed but the stored Active and OrderNum are kept; the match is
                            // against the titles of all rows, not only the row with this id.
                            strUpdate = "UPDATE Faucets SET Title = '" + lstFaucetOficial!![i].title + "'" + "," +
                                    " Category = " + "'" + lstFaucetOficial!![i].category + "'" + "," +
                                    " Url = " + "'" + lstFaucetOficial!![i].url + "'" + "," +
                                    " UrlClaim = " + "'" + lstFaucetOficial!![i].urlClaim + "'" + "," +
                                    " UrlRef = " + "'" + lstFaucetOficial!![i].urlRef + "'" + "," +
                                    " Minutes = " + lstFaucetOficial!![i].minutes + "," +
                                    " Thumbnail = " + thumbnail + "," +
                                    " SupportBlockRedirect = " + supportBlockRedirect + "," +
                                    " SupportBlockAdds = " + supportBlockAdds +
                                    " WHERE id = " + lstFaucetOficial!![i].idNotification
                            db.execSQL(strUpdate)
                        }
                }
                // Reached only when every insert and update ran without an exception.
                Toast.makeText(mContext, mContext.getString(R.string.faucets_update_success), Toast.LENGTH_LONG).show()
                // setCancelable(false) stops the dialog from closing on back or on an outside
                // touch; the OK button has an empty handler and only closes it.
                val builder = AlertDialog.Builder(mContext)
                builder.setMessage(fromHtml(mContext.getString(R.string.html_update)))
                    .setCancelable(false)
                    .setPositiveButton("OK"){_,_ -> }
                val alert = builder.create()
                alert.show()
            } catch (e: Exception) {
                val ex = e.message
                // An exception skips the remaining statements from that point on, and only its
                // message is shown.
                Toast.makeText(mContext, ex, Toast.LENGTH_LONG).show()
            }
    }

    /***
     * Metodo para convertir en html y construirlo en la leyenda
     * */
    private fun fromHtml(html:String?):Spanned{
        val result:Spanned = if(html == null){
            // return an empty spannable if the html is null
            SpannableString("")
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // FROM_HTML_MODE_LEGACY is the behaviour that was used for versions below android N
            // we are using this flag to give a consistent behaviour
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            // Below N only the one-argument form exists, so the deprecation warning is suppressed
            // for this call.
            @Suppress("DEPRECATION")
            Html.fromHtml(html)
        }
        return result
    }

}
