/*
 * Reads and writes the UserFaucets table, which holds faucets the user added, using the same APPDB
 * database name and version as CrudOficialFaucets. The list and lookup methods turn rows into
 * FaucetUser objects ordered by OrderNum, and ListarTodo returns a raw cursor. Actualizar,
 * Eliminar and Agregar each change a single row and report the outcome with a toast or a
 * SweetAlert dialog. Agregar places each new faucet after the current highest OrderNum.
 */
package com.elronix.claimmultifaucet.database

import android.content.Context
import android.database.Cursor
import android.widget.Toast

import cn.pedant.SweetAlert.SweetAlertDialog

import com.elronix.claimmultifaucet.R
import com.elronix.claimmultifaucet.models.FaucetUser

/***
 * Clase para manejar el CRUD de los faucets ingresados por el usuario
 */
class CrudUserFaucets(mContext: Context) : AppDB(mContext, "APPDB", null, OficialFaucetList.listVersion) {

    /***
     * Método para listar los faucets con activado = 1 para la pantalla del menu principal
     * @return retorna todos los faucets activos
     */
    fun listarParaFragment():List<FaucetUser>{
        // Only rows with Active = 1 are returned; an empty result gives an empty list.
        val faucets: MutableList<FaucetUser> = ArrayList()
        var faucet: FaucetUser
        var cursor: Cursor
        val db = this.readableDatabase
        cursor = db.rawQuery("select * from UserFaucets where Active = 1 order by OrderNum asc", null)
        if (cursor.moveToFirst()) {
            do {
                // Columns 4, 5, 6 and 7 are integer flags turned into booleans by > 0, and column
                // 0 is passed near the end of the argument list.
                faucet = FaucetUser(cursor.getString(1),
                    cursor.getString(2),
                    cursor.getInt(3),
                    cursor.getInt(4) > 0,
                    cursor.getInt(5) > 0,
                    cursor.getInt(6) > 0,
                    cursor.getInt(0),
                    cursor.getInt(7) > 0,
                    cursor.getInt(8))
                faucets.add(faucet)
            } while (cursor.moveToNext())
        }
        cursor.close()
        db.close()
        return faucets
    }

    /***
     * Método para listar todos los faucets
     * @return retorna todos los faucets
     */
    fun listarParaAjustes():List<FaucetUser>{
        // Like listarParaFragment, but inactive rows are included.
        val faucets: MutableList<FaucetUser> = ArrayList()
        var faucet: FaucetUser
        var cursor: Cursor
        val db = this.readableDatabase
        cursor = db.rawQuery("select * from UserFaucets order by OrderNum asc", null)
        if (cursor.moveToFirst()) {
            do {
                faucet = FaucetUser(cursor.getString(1),
                    cursor.getString(2),
                    cursor.getInt(3),
                    cursor.getInt(4) > 0,
                    cursor.getInt(5) > 0,
                    cursor.getInt(6) > 0,
                    cursor.getInt(0),
                    cursor.getInt(7) > 0,
                    cursor.getInt(8))
                faucets.add(faucet)
            } while (cursor.moveToNext())
        }
        cursor.close()
        db.close()
        return faucets
    }

    /***
     * Método para obtener un faucet por su id
     * @param idFaucet
     * @return FaucetUser con los datos
     */
    fun obtenerFaucet(idFaucet: Int):FaucetUser{
        var faucet:FaucetUser? = null
        var cursor: Cursor? = null
        // LIMIT 1 makes the loop below run at most once; if no row matches, faucet stays null and
        // the final !! throws NullPointerException.
        val sql = "select * from UserFaucets where id = $idFaucet order by OrderNum asc LIMIT 1"
        val db = this.readableDatabase
        cursor = db.rawQuery(sql, null)
        if (cursor.moveToFirst()) {
            do {
                faucet = FaucetUser(cursor.getString(1),
                    cursor.getString(2),
                    cursor.getInt(3),
                    cursor.getInt(4) > 0,
                    cursor.getInt(5) > 0,
                    cursor.getInt(6) > 0,
                    cursor.getInt(0),
                    cursor.getInt(7) > 0,
                    cursor.getInt(8))
            } while (cursor.moveToNext())
        }
        cursor.close()
        db.close()
        return faucet!!
    }

    /**
     * Metodo para listar todos los registros de la base de datos
     * @return un cursor con la lista de todos los faucets
     */
    fun ListarTodo() : Cursor{
        val db = this.readableDatabase
        // The database stays open for the returned cursor; the caller owns the cursor and must
        // close it.
        val cursor = db.rawQuery("SELECT * FROM UserFaucets ORDER BY OrderNum ASC",null)
        return cursor
    }

    /**
     * Método para actualizar un faucet
     * El id no podrá ser modificable
     * @param id
     * @param minutes
     * @param order
     * @param status
     * @param chromeTab
     */
    fun Actualizar(id:Int, minutes:Int, order:Int, status:Boolean,chromeTab:Boolean){
        val db = this.writableDatabase
            try {
                // Besides Minutes, OrderNum and Active, this also writes ChromeTab, and each
                // boolean is stored as 1 or 0.
                db.execSQL("UPDATE UserFaucets SET Minutes = $minutes, OrderNum = $order, ChromeTab = ${if(chromeTab) 1 else 0}, Active = ${if(status) 1 else 0} WHERE id = $id")
                db.close()
                Toast.makeText(mContext, mContext.getString(R.string.crud_success_update), Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                val ex = e.message
                Toast.makeText(mContext, ex, Toast.LENGTH_LONG).show()
            }
    }

    /**
     * Método para eliminar un faucet
     * @param id
     */
    fun Eliminar(id:Int){
        val db = this.writableDatabase
            try {
                // Deleting an id that matches no row throws nothing, so the success toast still
                // appears.
                db.execSQL("DELETE FROM UserFaucets WHERE id = $id")
                db.close()
                Toast.makeText(mContext, mContext.getString(R.string.crud_success_delete), Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                val ex = e.message
                Toast.makeText(mContext, ex, Toast.LENGTH_LONG).show()
            }
    }

    /**
     * Método para agregar un faucet
     * @param title
     * @param url
     * @param minutes
     */
    fun Agregar(title:String, url:String, minutes:Int):Boolean{
        val db = this.writableDatabase
            try {
                // Title and url are bound through the ? placeholders from the arguments array, and
                // SupportBlockRedirect, SupportBlockAdds and Active are set to 1. OrderNum is one
                // above the current maximum, with ifnull turning the NULL from an empty table into
                // 0. Example: OrderNums 1, 2 and 5 give 6, and an empty table gives 1.
                db.execSQL("insert into UserFaucets ('Title'," +
                        "'Url'," +
                        "'Minutes'," +
                        "'SupportBlockRedirect'," +
                        "'SupportBlockAdds'," +
                        "'Active'," +
                        "'OrderNum') values(" +
                        "?" + "," +
                        "?" + "," +
                        minutes + "," +
                        1 + "," +
                        1 + "," +
                        1 + "," +
                        "(SELECT ifnull(MAX(OrderNum),0)+1 " +
                        "FROM UserFaucets))", arrayOf<Any>(title, url))
                db.close()
                SweetAlertDialog(this.mContext,SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText(this.mContext.getString(R.string.dialog_added_title))
                    .setContentText(this.mContext.getString(R.string.dialog_added_content))
                    .show()
                // Returns true only after the insert and the database close succeed and the
                // success dialog is shown.
                return true
            } catch (e: Exception) {
                val ex = e.message
                SweetAlertDialog(this.mContext,SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Oops...")
                    .setContentText(ex)
                    .show()
            }
        // Reached only from the catch, after the error dialog shows the exception message.
        return false
    }

}
