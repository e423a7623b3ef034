/*
 * Data holder for a faucet with category, thumbnail, site, claim and referral URLs, minute
 * interval, blocking flags, notification id, active state and order.
 */
package com.elronix.claimmultifaucet.models

data class FaucetOficial(
    var title: String?, var category: String?, var url: String?,
    var urlClaim: String?, var urlRef: String?, var minutes: Int,
    var thumbnail: Int, var supportBlockRedirect: Boolean, var supportBlockAdds: Boolean, var idNotification: Int, var Active: Boolean, var orderNum: Int
)
