/*
 * Data holder for each faucet row the settings adapter lists, with URL, minute interval, blocking
 * and chromeTab flags, notification id, active state and order.
 */
package com.elronix.claimmultifaucet.models

data class FaucetUser(var title: String?, var url: String?, var minutes: Int,
                      var supportBlockRedirect: Boolean, var supportBlockAdds: Boolean, var chromeTab: Boolean, var idNotification: Int, var Active: Boolean, var orderNum: Int)
