package com.elronix.claimmultifaucet.Utils

import android.util.Patterns

import com.elronix.claimmultifaucet.database.OficialFaucetList

import java.net.URL

object Validators {

    fun urlValidator(text: String): Boolean {
       var isValid = false
        when{
            text.isEmpty() -> {
                isValid = false
            }
            // The text must contain "http" or "://", so "example.com" alone is rejected even
            // though WEB_URL would match it.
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
            // Expects digits only. toInt throws NumberFormatException on any other text or on
            // values beyond Int range.
            val number = text.toInt()
            isValid = number >= 1
        }
        return isValid
    }

    fun checkisOficialFaucet(text: String): Boolean {
        var isValid = false
        val list = OficialFaucetList().allFaucets
        for(faucet in list){
            val domainFaucet = URL(faucet.url)
            val domainUSer = URL(text)
            val domFaucet = domainFaucet.host.replace("www.","")
            val domUser = domainUSer.host.replace("www.", "")
            if(domFaucet.contains(domUser)){
                isValid = true
                break
            }
        }
        return isValid
    }
}
