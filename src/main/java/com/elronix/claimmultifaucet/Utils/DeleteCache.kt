/*
 * Empties the app's cache directory by deleting it recursively, depth first. Any exception is
 * caught and ignored.
 */
package com.elronix.claimmultifaucet.Utils

import android.content.Context

import java.io.File

object DeleteCache {

    fun deleteCache(context: Context) {
        try {
            val dir = context.cacheDir
            deleteDir(dir)
        } catch (e: Exception) {
        }

    }


    /**
     * Returns false at the first child that fails, leaving later siblings and the directory itself
     * in place; a null or missing path also gives false.
     */
    private fun deleteDir(dir: File?): Boolean {
        return if (dir != null && dir.isDirectory) {
            val children = dir.list()
            for (i in children.indices) {
                val success = deleteDir(File(dir, children[i]))
                if (!success) {
                    return false
                }
            }
            dir.delete()
        } else if (dir != null && dir.isFile) {
            dir.delete()
        } else {
            false
        }
    }

}
