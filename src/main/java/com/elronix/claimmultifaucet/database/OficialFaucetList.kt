/*
 * Builds a hard-coded catalogue of FaucetOficial records and a separate list of 16 name strings,
 * rebuilding each from scratch whenever its property is read. Both getters follow one pattern:
 * clear a public backing list that the instance owns, append literal values in a fixed order, then
 * return that backing list itself, so the caller and the instance share one mutable object.
 * Nothing is cached, so each read resets anything a caller did to a list it got earlier. A
 * companion property supplies a constant number that can be read without an instance, and neither
 * getter uses it.
 */
package com.elronix.claimmultifaucet.database

import com.elronix.claimmultifaucet.R
import com.elronix.claimmultifaucet.models.FaucetOficial

/**
 * There is no constructor parameter or init block, so each instance starts with two empty lists of
 * its own. Separate instances never share a list, while listVersion lives in the companion and is
 * the same for all of them.
 */
class OficialFaucetList {

    /**
     * This is the backing store that allFaucets fills. It is public and mutable, so anything a
     * caller adds or removes here stays in the list until the next read of allFaucets refills it.
     */
    val lstFaucetOficial: MutableList<FaucetOficial> = ArrayList()

    /**
     * This is the backing store that faucetNewOverride fills. It stays empty until that getter
     * is read for the first time.
     */
    val lstFaucetNewOverride = ArrayList<String>()

    /**
     * Every read clears lstFaucetOficial, fills it with all 64 entries and returns that same list,
     * so each read gives 64 items.
     */
    val allFaucets: List<FaucetOficial>
        get() {
            // Clearing first keeps the size at 64. Without it, a second read would append another
            // full set after the first and return 128 items, and because the counter below
            // restarts, ids 1 to 64 would each appear twice.
            lstFaucetOficial.clear()
            // The counter is local, so it restarts at 0 on every read and the ids run 1 to 64.
            var id = 0
            // Every entry passes the same argument shape: two text labels, three URL strings, an
            // integer, a drawable from R, two booleans, then ++id, true and id. Kotlin evaluates
            // arguments left to right, so ++id raises the counter before passing it, and the final
            // id reads the value already raised. Both id slots therefore get the same number,
            // which is 1 for this first entry. It is the only entry that passes false for both
            // booleans.
            lstFaucetOficial.add(FaucetOficial(
                "Coinpot Dashboard",
                "Dashboard",
                "https://coinpot.co/dashboard",
                "https://coinpot.co/dashboard",
                "https://coinpot.co/dashboard",
                0,
                R.drawable.coinpot,
                false,
                false,
                ++id,
                true,
                id
            ))
    
            // This is the first entry whose three URL strings all differ and whose first boolean
            // is true. Its id counter reaches 2, so it gets 2 in both id slots.
            lstFaucetOficial.add(FaucetOficial(
                "Bit Fun",
                "BitCoin",
                "http://bitfun.co/",
                "http://bitfun.co/games",
                "http://bitfun.co/?ref=BF418F098719",
                3,
                R.drawable.bitfun,
                true,
                false,
                ++id,
                true,
                id
            ))

            // The order of the add calls fixes both list position and id, so each entry's id
            // equals its zero-based index plus one. Here index 2 holds id 3. Putting a new add
            // call in the middle would raise the id of every later entry by one, and a stored id
            // would then point at a different record.
            lstFaucetOficial.add(FaucetOficial(
                "Bonus Bitcoin",
                "BitCoin",
                "http://bonusbitcoin.co/",
                "http://bonusbitcoin.co/faucet",
                "http://bonusbitcoin.co/?ref=E6D9089033EA",
                15,
                R.drawable.bonusbitcoin,
                true,
                false,
                ++id,
                true,
                id))

            // From here each call is written on two lines, with the argument order unchanged.
            // Entries 4 to 8 all pass the integer 5, three distinct URLs, and true then false for
            // the two booleans.
            lstFaucetOficial.add(FaucetOficial("Moon Litecoin", "LiteCoin", "http://moonliteco.in/", "http://moonliteco.in/faucet",
                    "http://moonliteco.in/?ref=CDED43EA44D5", 5, R.drawable.moonlitecoin, true, false, ++id, true, id));
            lstFaucetOficial.add(FaucetOficial("Moon Dash", "Dash", "http://moondash.co.in/", "http://moondash.co.in/faucet",
                    "http://moondash.co.in/?ref=BD3273D3926E", 5, R.drawable.moondash, true, false, ++id, true, id));
            lstFaucetOficial.add(FaucetOficial("Moon Cash", "Bitcoin Cash", "http://moonbitcoin.cash/", "http://moonbitcoin.cash/faucet",
                    "http://moonbitcoin.cash/?ref=ECD68A7A2577", 5, R.drawable.moonbch, true, false, ++id,true, id));
            lstFaucetOficial.add(FaucetOficial("Moon Bitcoin", "BitCoin", "http://moonbit.co.in/", "http://moonbit.co.in/faucet",
                    "http://moonbit.co.in/?ref=3055E7D40306", 5, R.drawable.moonbitcoin, true, false, ++id, true, id));
            lstFaucetOficial.add(FaucetOficial("Moon DogeCoin", "DogeCoin", "http://moondoge.co.in/", "http://moondoge.co.in/faucet",
                    "http://moondoge.co.in/?ref=DE72BACDCEA1", 5, R.drawable.moondogecoin, true, false, ++id,true, id));
            // From this entry, id 9, to the end of the list, every call passes true for the second
            // boolean. Here all three URL slots receive one identical string.
            lstFaucetOficial.add(FaucetOficial("FaucetPay", "Alls", "https://faucetpay.io/page/user-admin?r=34025", "https://faucetpay.io/page/user-admin?r=34025",
                    "https://faucetpay.io/page/user-admin?r=34025", 0, R.drawable.faucetpay, true, true, ++id, true, id));
            lstFaucetOficial.add(FaucetOficial("ExpressCrypto", "Alls", "https://expresscrypto.io/signup?referral=36617", "https://expresscrypto.io/signup?referral=36617",
                    "https://expresscrypto.io/signup?referral=36617", 0, R.drawable.expresscrypto, true, true, ++id, true, id));
            lstFaucetOficial.add(FaucetOficial("Bycryp", "DogeCoin", "http://bycryp.com/faucet/?__wallets_faucet_ref=0a16075feeaf4fe5", "http://bycryp.com/faucet/?__wallets_faucet_ref=0a16075feeaf4fe5",
                    "http://bycryp.com/faucet/?__wallets_faucet_ref=0a16075feeaf4fe5", 60, R.drawable.bycryp, true, true, ++id, true, id));
            lstFaucetOficial.add(FaucetOficial("FreeBitcoin", "BitCoin", "https://freebitco.in/?r=13717876", "https://freebitco.in/?r=13717876",
                    "https://freebitco.in/?r=13717876", 60, R.drawable.freebitcoin, true, true, ++id, true, id));
            lstFaucetOficial.add(FaucetOficial("ES Faucet", "Alls", "https://es.btcnewz.com/auth/register?ref=a961129601f2d3f25015", "https://es.btcnewz.com/auth/register?ref=a961129601f2d3f25015",
                    "https://es.btcnewz.com/auth/register?ref=a961129601f2d3f25015",5, R.drawable.esfaucet, true, true, ++id, true, id));
            // The three URL slots differ only in the entries with ids 2 to 8, in this entry and
            // the next one (ids 14 and 15), and in ids 21 to 24. Every other entry repeats one
            // string three times, so reading any of the three slots gives the same text for it.
            lstFaucetOficial.add(FaucetOficial("Satoshi Monster", "Bitcoin", "https://satoshimonster.com/en/login?r=681e757j", "https://satoshimonster.com/en/game?r=681e757j",
                    "https://satoshimonster.com/en/register?r=681e757j", 20, R.drawable.satoshimonster, true, true, ++id, true, id));
            lstFaucetOficial.add(FaucetOficial("Satoshi Hero", "Bitcoin", "https://satoshihero.com/en/login?r=681e757j", "https://satoshihero.com/en/game?r=681e757j",
                    "https://satoshihero.com/en/register?r=681e757j", 10, R.drawable.satoshihero, true, true, ++id,true, id));
            lstFaucetOficial.add(FaucetOficial("Free-Dogecoin", "DogeCoin", "https://free-dogecoin.com/?referer=25364", "https://free-dogecoin.com/?referer=25364",
                    "https://free-dogecoin.com/?referer=25364", 60, R.drawable.free_dogecoin, true, true, ++id,true, id));
            lstFaucetOficial.add(FaucetOficial("Free-Litecoin", "LiteCoin", "https://free-litecoin.com/login?referer=34094", "https://free-litecoin.com/login?referer=34094",
                    "https://free-litecoin.com/login?referer=34094", 60, R.drawable.freelitecoin, true, true, ++id,true, id));
            lstFaucetOficial.add(FaucetOficial("Free-Monero", "Monero", "https://free-monero.com/?referer=117827", "https://free-monero.com/?referer=117827",
                    "https://free-monero.com/?referer=117827", 60, R.drawable.freemonero, true, true, ++id,true, id));
            lstFaucetOficial.add(FaucetOficial("Free-Ethereum", "Ethereum", "https://free-ethereum.io/?referer=87701", "https://free-ethereum.io/?referer=87701",
                    "https://free-ethereum.io/?referer=87701", 60, R.drawable.freeethereum, true, true, ++id, true, id));
            lstFaucetOficial.add(FaucetOficial("Free-Bcash", "Bitcoin Cash", "https://www.free-bcash.com/?referer=91430", "https://www.free-bcash.com/?referer=91430",
                    "https://www.free-bcash.com/?referer=91430", 60, R.drawable.freebcash, true, true, ++id, true, id));
            lstFaucetOficial.add(FaucetOficial("Fly-Btc", "Bitcoin", "https://fly-btc.com/", "https://fly-btc.com/free",
                    "https://fly-btc.com/?referer=9039", 60, R.drawable.fly_btc, true, true, ++id, true, id));
            lstFaucetOficial.add(FaucetOficial("Fly-Dash", "Dash", "https://fly-dash.com/", "https://fly-dash.com/free",
                    "https://fly-dash.com/?referer=40192", 60, R.drawable.fly_dash, true, true, ++id, true, id));
            lstFaucetOficial.add(FaucetOficial("Fly-Doge", "DogeCoin", "https://fly-doge.com/", "https://fly-doge.com/free",
                    "https://fly-doge.com/?referer=9915", 60, R.drawable.fly_doge, true, true, ++id,true, id));
            lstFaucetOficial.add(FaucetOficial("Fly-Ltc", "LiteCoin", "https://fly-ltc.com/", "https://fly-ltc.com/free",
                    "https://fly-ltc.com/?referer=10711", 60, R.drawable.fly_ltc, true, true, ++id,true, id));
            lstFaucetOficial.add(FaucetOficial("Rollercoin", "Alls", "https://rollercoin.com/?r=jwql066k", "https://rollercoin.com/?r=jwql066k",
                    "https://rollercoin.com/?r=jwql066k", 1, R.drawable.rollercoin, true, true, ++id,true, id));
            lstFaucetOficial.add(FaucetOficial("BestChangeFaucet", "Bitcoin", "https://www.bestchange.com/?p=3KvCW7KDTf4tse3m7GC36uuSxC8nQe4n3i", "https://www.bestchange.com/?p=3KvCW7KDTf4tse3m7GC36uuSxC8nQe4n3i",
                    "https://www.bestchange.com/?p=3KvCW7KDTf4tse3m7GC36uuSxC8nQe4n3i", 60, R.drawable.bestchange, true, true, ++id,true, id));
            lstFaucetOficial.add(FaucetOficial("FireFAUCET", "Alls", "https://firefaucet.win/ref/sampleuser", "https://firefaucet.win/ref/sampleuser",
                    "https://firefaucet.win/ref/sampleuser", 30, R.drawable.firefaucet, true, true, ++id, true, id));
            lstFaucetOficial.add(FaucetOficial("Bitpick", "Bitcoin", "https://bitpick.co/?ref=90410", "https://bitpick.co/?ref=90410",
                    "https://bitpick.co/?ref=90410", 60, R.drawable.bitpick, true, true, ++id,true, id));
            lstFaucetOficial.add(FaucetOficial("BtcClicks", "Bitcoin", "https://btcclicks.com/?r=7089a907", "https://btcclicks.com/?r=7089a907",
                    "https://btcclicks.com/?r=7089a907", 1, R.drawable.btcclicks, true, true, ++id, true, id));
            lstFaucetOficial.add(FaucetOficial("Claim Free Coins", "Bitcoin", "https://claimfreecoins.io/?ref=2919", "https://claimfreecoins.io/?ref=2919",
                    "https://claimfreecoins.io/?ref=2919", 60, R.drawable.claimfreecoins, true, true, ++id, true, id));
            lstFaucetOficial.add(FaucetOficial("RandomSatoshi.win", "Alls", "https://randomsatoshi.win/autofaucet/?r=51455", "https://randomsatoshi.win/autofaucet/?r=51455",
                    "https://randomsatoshi.win/autofaucet/?r=51455", 40, R.drawable.randomsatoshi, true, true, ++id, true, id));
            lstFaucetOficial.add(FaucetOficial("Fautsy", "Bitcoin", "http://fautsy.com/?r=3KvCW7KDTf4tse3m7GC36uuSxC8nQe4n3i", "http://fautsy.com/?r=3KvCW7KDTf4tse3m7GC36uuSxC8nQe4n3i",
                    "http://fautsy.com/?r=3KvCW7KDTf4tse3m7GC36uuSxC8nQe4n3i",5, R.drawable.fautsy, true, true, ++id, true, id));
            lstFaucetOficial.add(FaucetOficial("i-Bits", "Bitcoin", "https://i-bits.io/?r=3KvCW7KDTf4tse3m7GC36uuSxC8nQe4n3i", "https://i-bits.io/?r=3KvCW7KDTf4tse3m7GC36uuSxC8nQe4n3i",
                    "https://i-bits.io/?r=3KvCW7KDTf4tse3m7GC36uuSxC8nQe4n3i",5, R.drawable.i_bits, true, true, ++id, true, id));
            lstFaucetOficial.add(FaucetOficial("GoBits", "Bitcoin", "http://gobits.io/?r=3KvCW7KDTf4tse3m7GC36uuSxC8nQe4n3i", "http://gobits.io/?r=3KvCW7KDTf4tse3m7GC36uuSxC8nQe4n3i",
                    "http://gobits.io/?r=3KvCW7KDTf4tse3m7GC36uuSxC8nQe4n3i",6, R.drawable.gobits, true, true, ++id, true, id));
            lstFaucetOficial.add(FaucetOficial("ClaimBits", "Bitcoin", "http://claimbits.io/?r=3KvCW7KDTf4tse3m7GC36uuSxC8nQe4n3i", "http://claimbits.io/?r=3KvCW7KDTf4tse3m7GC36uuSxC8nQe4n3i",
                    "http://claimbits.io/?r=3KvCW7KDTf4tse3m7GC36uuSxC8nQe4n3i",6, R.drawable.claimbits, true, true, ++id, true, id));
            lstFaucetOficial.add(FaucetOficial("StarBits", "Bitcoin", "http://starbits.io/?r=3KvCW7KDTf4tse3m7GC36uuSxC8nQe4n3i", "http://starbits.io/?r=3KvCW7KDTf4tse3m7GC36uuSxC8nQe4n3i",
                    "http://starbits.io/?r=3KvCW7KDTf4tse3m7GC36uuSxC8nQe4n3i",6, R.drawable.starbits, true, true, ++id, true, id));
            lstFaucetOficial.add(FaucetOficial("Allcoins", "Alls", "https://allcoins.pw/?ref=33527", "https://allcoins.pw/?ref=33527",
                    "https://allcoins.pw/?ref=33527", 5, R.drawable.allcoinspw, true, true, ++id,true, id));
            // The integer slot ranges from 0 to 720 across the whole list, and this entry, id 38,
            // holds the maximum.
            lstFaucetOficial.add(FaucetOficial("Cointiply", "Bitcoin", "http://cointiply.com/r/20QzA", "http://cointiply.com/r/20QzA",
                    "http://cointiply.com/r/20QzA", 720, R.drawable.cointiply, true, true, ++id, true, id));
            // Apart from the first entry, this is the only one that passes false for the first
            // boolean. It gets id 39.
            lstFaucetOficial.add(FaucetOficial("Cryptomininggame", "Alls", "https://cryptomininggame.com/?ref=8c61a6e4006d", "https://cryptomininggame.com/?ref=8c61a6e4006d",
                    "https://cryptomininggame.com/?ref=8c61a6e4006d", 90, R.drawable.cryptominingame, false, true, ++id, true, id));
            lstFaucetOficial.add(FaucetOficial("StarCoins.WS", "Alls", "https://starcoins.ws/r/32349", "https://starcoins.ws/r/32349",
                    "https://starcoins.ws/r/32349", 1, R.drawable.starcoinsws, true, true, ++id, true, id));
            lstFaucetOficial.add(FaucetOficial("FreeBitcoin.Win", "Alls", "https://freebitcoin.win/ref/179242", "https://freebitcoin.win/ref/179242",
                    "https://freebitcoin.win/ref/179242", 15, R.drawable.freebitcoinwin, true, true, ++id,true, id));
            lstFaucetOficial.add(FaucetOficial("TreasureBits BTC", "Bitcoin", "https://bitcoin.treasurebits.net/?r=EC-UserId-36617", "https://bitcoin.treasurebits.net/?r=EC-UserId-36617",
                    "https://bitcoin.treasurebits.net/?r=EC-UserId-36617",5, R.drawable.treasurebitsbtc, true, true, ++id, true, id));
            lstFaucetOficial.add(FaucetOficial("TreasureBits DOGE", "DogeCoin", "https://dogecoin.treasurebits.net/?r=EC-UserId-36617", "https://dogecoin.treasurebits.net/?r=EC-UserId-36617",
                    "https://dogecoin.treasurebits.net/?r=EC-UserId-36617",5, R.drawable.treasurebitsdoge, true, true, ++id,true, id));
            lstFaucetOficial.add(FaucetOficial("TreasureBits LTC", "LiteCoin", "https://litecoin.treasurebits.net/?r=EC-UserId-36617", "https://litecoin.treasurebits.net/?r=EC-UserId-36617",
                    "https://litecoin.treasurebits.net/?r=EC-UserId-36617",5, R.drawable.treasurebitsltc, true, true, ++id,true, id));
            lstFaucetOficial.add(FaucetOficial("TreasureBits DASH", "Dash", "https://dash.treasurebits.net/?r=EC-UserId-36617", "https://dash.treasurebits.net/?r=EC-UserId-36617",
                    "https://dash.treasurebits.net/?r=EC-UserId-36617",5, R.drawable.treasurebitsdash, true, true, ++id,true, id));
            lstFaucetOficial.add(FaucetOficial("CoinFaucet", "Ripple", "https://coinfaucet.io/?ref=395193", "https://coinfaucet.io/?ref=395193",
                    "https://coinfaucet.io/?ref=395193", 60, R.drawable.coinfaucet, true, true, ++id, true, id));
            lstFaucetOficial.add(FaucetOficial("FreeBitcoin.io", "Bitcoin", "https://freebitcoin.io/?ref=22054", "https://freebitcoin.io/?ref=22054",
                    "https://freebitcoin.io/?ref=22054", 60, R.drawable.freebitcoinio, true, true, ++id,true, id));
            lstFaucetOficial.add(FaucetOficial("FreeCardano", "Cardano", "https://freecardano.com/?ref=43952", "https://freecardano.com/?ref=43952",
                    "https://freecardano.com/?ref=43952", 60, R.drawable.freecardano, true, true, ++id, true, id));
            lstFaucetOficial.add(FaucetOficial("FreeNEM.", "XEM", "https://freenem.com/?ref=95045", "https://freenem.com/?ref=95045",
                    "https://freenem.com/?ref=95045", 60, R.drawable.freenem, true, true, ++id, true, id));
            lstFaucetOficial.add(FaucetOficial("Speedup Faucet", "Alls", "https://www.speedup-faucet.com/?ref=10993", "https://www.speedup-faucet.com/?ref=10993",
                    "https://www.speedup-faucet.com/?ref=10993", 0, R.drawable.speedupfaucet, true, true, ++id, true, id));
            // This call spans three lines instead of two. The line breaks do not change the
            // argument order, and it receives id 51.
            lstFaucetOficial.add(FaucetOficial("FaucetWhite", "Bitcoin", "https://faucetwhite.com//?ref=2646",
                    "https://faucetwhite.com//?ref=2646", "https://faucetwhite.com//?ref=2646", 5, R.drawable.faucetwhite,
                    true, true, ++id, true, id));
            lstFaucetOficial.add(FaucetOficial("BigBTCWin", "Bitcoin", "https://bigbtc.win/?id=31797102", "https://bigbtc.win/?id=31797102",
                    "https://bigbtc.win/?id=31797102", 5, R.drawable.bigbtcwin, true, true, ++id, true, id));
            lstFaucetOficial.add(FaucetOficial("Bitcoinsfor.me", "Bitcoin", "https://bitcoinsfor.me/?r=otheruser", "https://bitcoinsfor.me/?r=otheruser",
                    "https://bitcoinsfor.me/?r=otheruser", 5, R.drawable.bitcoinsforme, true, true, ++id, true, id));
            // Entries 54 to 58 each pass 0 for the integer and repeat one URL string in all three
            // slots.
            lstFaucetOficial.add(FaucetOficial("BTC Click Bot", "Bitcoin", "https://t.me/BitcoinClick_bot?start=9ZQP", "https://t.me/BitcoinClick_bot?start=9ZQP",
                    "https://t.me/BitcoinClick_bot?start=9ZQP", 0, R.drawable.btcclickbot, true, true, ++id, true, id));
            lstFaucetOficial.add(FaucetOficial("ZCASH Click Bot", "ZCash", "https://t.me/Zcash_click_bot?start=grDx", "https://t.me/Zcash_click_bot?start=grDx",
                    "https://t.me/Zcash_click_bot?start=grDx", 0, R.drawable.zecclickbot, true, true, ++id, true, id));
            lstFaucetOficial.add(FaucetOficial("DOGE Click Bot", "DogeCoin", "https://t.me/Dogecoin_click_bot?start=kQ4L", "https://t.me/Dogecoin_click_bot?start=kQ4L",
                    "https://t.me/Dogecoin_click_bot?start=kQ4L", 0, R.drawable.dogeclickbot, true, true, ++id, true, id));
            lstFaucetOficial.add(FaucetOficial("LTC Click Bot", "Litecoin", "https://t.me/Litecoin_click_bot?start=4s3P", "https://t.me/Litecoin_click_bot?start=4s3P",
                    "https://t.me/Litecoin_click_bot?start=4s3P", 0, R.drawable.ltcclickbot, true, true, ++id, true, id));
            lstFaucetOficial.add(FaucetOficial("BCH Click Bot", "Bitcoin Cash", "https://t.me/BCH_clickbot?start=8Fz7", "https://t.me/BCH_clickbot?start=8Fz7",
                    "https://t.me/BCH_clickbot?start=8Fz7", 0, R.drawable.bchclickbot, true, true, ++id, true, id));
            // The last six entries, ids 59 to 64, share one shape: the integer 60, one repeated
            // URL string, and true for both booleans.
            lstFaucetOficial.add(FaucetOficial("EVE Bitcoin Cash", "Bitcoin Cash", "https://evebch.xyz/?a=roll&ref=19015", "https://evebch.xyz/?a=roll&ref=19015",
                    "https://evebch.xyz/?a=roll&ref=19015", 60, R.drawable.evebch, true, true, ++id, true, id));
            lstFaucetOficial.add(FaucetOficial("EVE Litecoin", "LiteCoin", "https://eveltc.xyz/?a=roll&ref=23779", "https://eveltc.xyz/?a=roll&ref=23779",
                    "https://eveltc.xyz/?a=roll&ref=23779", 60, R.drawable.evelitecoin, true, true, ++id, true, id));
            lstFaucetOficial.add(FaucetOficial("EVE Dogecoin", "DogeCoin", "https://evedoge.xyz/?a=roll&ref=22026", "https://evedoge.xyz/?a=roll&ref=22026",
                    "https://evedoge.xyz/?a=roll&ref=22026", 60, R.drawable.evedogecoin, true, true, ++id, true, id));
            lstFaucetOficial.add(FaucetOficial("EVE Tron", "Tron", "https://evetrx.xyz/?a=roll&ref=19785", "https://evetrx.xyz/?a=roll&ref=19785",
                    "https://evetrx.xyz/?a=roll&ref=19785", 60, R.drawable.evetron, true, true, ++id, true, id));
            lstFaucetOficial.add(FaucetOficial("EVE Ripple", "Ripple", "https://evexrp.xyz/?a=roll&ref=28895", "https://evexrp.xyz/?a=roll&ref=28895",
                    "https://evexrp.xyz/?a=roll&ref=28895", 60, R.drawable.everipple, true, true, ++id, true, id));
            // This final call raises the counter to 64, and both id slots of the last entry get
            // that value.
            lstFaucetOficial.add(FaucetOficial("EVE Monero", "Monero", "https://evexmr.xyz/?a=roll&ref=14409", "https://evexmr.xyz/?a=roll&ref=14409",
                    "https://evexmr.xyz/?a=roll&ref=14409", 60, R.drawable.evemonero, true, true, ++id, true, id));

            // The declared List type only hides the mutating methods. The object returned is still
            // the MutableList held in the public field, so it can be changed through that field.
            return lstFaucetOficial;
        }
    /**
     * Every read clears lstFaucetNewOverride, fills it with these 16 names and returns that same
     * list.
     */
    val faucetNewOverride: List<String>
        get() {
            // Clearing first keeps the size at 16. Without it, a second read would return 32
            // strings, with each name twice.
            lstFaucetNewOverride.clear()
            // Positions here do not follow the catalogue. The second string added below equals the
            // first argument of the entry with id 13, which sits at index 12 in allFaucets but at
            // index 1 here. So an index into one list cannot be used on the other.
            lstFaucetNewOverride.add("Bitfaucet")
            lstFaucetNewOverride.add("ES Faucet")
            lstFaucetNewOverride.add("Claim Free BCH")
            lstFaucetNewOverride.add("Claim Free BTC")
            lstFaucetNewOverride.add("Free-Dogecoin")
            lstFaucetNewOverride.add("XtraFaucet")
            lstFaucetNewOverride.add("Free-Litecoin")
            // These four strings equal the first arguments of the entries with ids 56, 57, 58 and
            // 55, in that order. This is one more place where the list departs from catalogue
            // order.
            lstFaucetNewOverride.add("DOGE Click Bot")
            lstFaucetNewOverride.add("LTC Click Bot")
            lstFaucetNewOverride.add("BCH Click Bot")
            lstFaucetNewOverride.add("ZCASH Click Bot")
            lstFaucetNewOverride.add("Satoshi Monster")
            lstFaucetNewOverride.add("Satoshi Hero")
            lstFaucetNewOverride.add("Rollercoin")
            lstFaucetNewOverride.add("BtcClicks")
            lstFaucetNewOverride.add("Free-Ethereum")
            // Like allFaucets, this hands out the backing list itself, so a later read refills the
            // list the caller already holds.
            return lstFaucetNewOverride
        }

    /**
     * Companion members belong to the class rather than an instance, so they are read as
     * OficialFaucetList.listVersion.
     */
    companion object {
        /**
         * A getter with a literal body keeps no backing field, so every read returns 39. Nothing
         * in this class compares that number with the catalogue contents or the id counter.
         */
        val listVersion: Int
            get() = 39
    }
}
