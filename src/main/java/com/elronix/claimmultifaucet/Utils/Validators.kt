package com.elronix.claimmultifaucet.Utils

import android.util.Patterns

import com.elronix.claimmultifaucet.database.OficialFaucetList

import java.net.MalformedURLException
import java.net.URL

object Validators {

    fun urlValidator(text: String): Boolean {
       var isValid = false
        when{
            text.isEmpty() -> {
                isValid = false
            }
            // Text with neither "http" nor "://" fails here, e.g. "example.com", before the
            // pattern check runs.
            !text.contains("http") && !text.contains("://") -> {
                isValid = false
            }
            !Patterns.WEB_URL.matcher(text).matches() -> {
                isValid = false
            }
            else -> isValid = true
        }
        return isValid
    }

    fun numberSuperiorOne(text: String): Boolean {
        var isValid = false
        if(text.isEmpty()){
            isValid = false
        }else{
            // Expects digits only. Any other text, or a value beyond Int range, counts as 0.
            val number = text.toIntOrNull() ?: 0
            // e.g. "1" and "25" pass; "0", "-3" and "1.5" fail.
            isValid = number >= 1
        }
        return isValid
    }

    fun checkisOficialFaucet(text: String): Boolean {
        var isValid = false
        // The list is rebuilt on every call.
        val list = OficialFaucetList().allFaucets
        for(faucet in list){
            val domainFaucet = URL(faucet.url)
            // Text without a scheme, such as "httpbin.org", has no host to compare.
            val domainUser = try { URL(text) } catch (e: MalformedURLException) { return false }
            val domFaucet = domainFaucet.host.replace("www.","")
            val domUser = domainUser.host.replace("www.", "")
            // The first matching host ends the loop; an empty list returns false.
            if(domFaucet == domUser){
                isValid = true
                break
            }
        }
        return isValid
    }
}
