/*
 * Keeps a fixed table of 31 currencies, each a code with a string resource for its name and a
 * drawable for its flag, keyed by code. Codes come out as an array in table order. Single lookups
 * fall back to the first entry, and name lookups resolve each code's string through the given
 * Context. A single instance is created with the class and returned by getInstance whatever
 * Context is passed.
 */
package app.core

import android.content.Context
import net.garvotec.android.apps.exchangerates.R

/**
 * The currencies of the rates feed: code, name and flag. Static data; one instance serves the app.
 */
class CurrencyRepository private constructor() {

    class CurrencyInfo(@JvmField val code: String, @JvmField val currencyName: Int, @JvmField val flag: Int)

    /**
     * associateBy keeps insertion order, so the first entry, AUD, is the fallback and
     * currencyCodes starts with it; a repeated code would keep only its last entry.
     */
    private val currencies = listOf(
        CurrencyInfo("AUD", R.string.currency_name_aud, R.drawable.flag_aud),
        CurrencyInfo("BGN", R.string.currency_name_bgn, R.drawable.flag_bgn),
        CurrencyInfo("BRL", R.string.currency_name_brl, R.drawable.flag_brl),
        CurrencyInfo("CAD", R.string.currency_name_cad, R.drawable.flag_cad),
        CurrencyInfo("CHF", R.string.currency_name_chf, R.drawable.flag_chf),
        CurrencyInfo("CNY", R.string.currency_name_cny, R.drawable.flag_cny),
        CurrencyInfo("DKK", R.string.currency_name_dkk, R.drawable.flag_dkk),
        CurrencyInfo("EUR", R.string.currency_name_eur, R.drawable.flag_eur),
        CurrencyInfo("GBP", R.string.currency_name_gbp, R.drawable.flag_gbp),
        CurrencyInfo("HKD", R.string.currency_name_hkd, R.drawable.flag_hkd),
        CurrencyInfo("HUF", R.string.currency_name_huf, R.drawable.flag_huf),
        CurrencyInfo("IDR", R.string.currency_name_idr, R.drawable.flag_idr),
        CurrencyInfo("ILS", R.string.currency_name_ils, R.drawable.flag_ils),
        CurrencyInfo("INR", R.string.currency_name_inr, R.drawable.flag_inr),
        CurrencyInfo("ISK", R.string.currency_name_isk, R.drawable.flag_isk),
        CurrencyInfo("JPY", R.string.currency_name_jpy, R.drawable.flag_jpy),
        CurrencyInfo("KRW", R.string.currency_name_krw, R.drawable.flag_krw),
        CurrencyInfo("MXN", R.string.currency_name_mxn, R.drawable.flag_mxn),
        CurrencyInfo("MYR", R.string.currency_name_myr, R.drawable.flag_myr),
        CurrencyInfo("NOK", R.string.currency_name_nok, R.drawable.flag_nok),
        CurrencyInfo("NZD", R.string.currency_name_nzd, R.drawable.flag_nzd),
        CurrencyInfo("PHP", R.string.currency_name_php, R.drawable.flag_php),
        CurrencyInfo("PLN", R.string.currency_name_pln, R.drawable.flag_pln),
        CurrencyInfo("RON", R.string.currency_name_ron, R.drawable.flag_ron),
        CurrencyInfo("SEK", R.string.currency_name_sek, R.drawable.flag_sek),
        CurrencyInfo("SGD", R.string.currency_name_sgd, R.drawable.flag_sgd),
        CurrencyInfo("THB", R.string.currency_name_thb, R.drawable.flag_thb),
        CurrencyInfo("TRY", R.string.currency_name_try, R.drawable.flag_try),
        CurrencyInfo("USD", R.string.currency_name_usd, R.drawable.flag_usd),
        CurrencyInfo("XDR", R.string.currency_name_xdr, R.drawable.flag_xdr),
        CurrencyInfo("ZAR", R.string.currency_name_zar, R.drawable.flag_zar)
    ).associateBy { it.code }

    val currencyCodes: Array<String> = currencies.keys.toTypedArray()

    /** An unknown code gets the first currency's name and flag. */
    fun getCurrencyInfo(code: String?): CurrencyInfo = currencies[code] ?: currencies.values.first()

    /**
     * Returns one name per input code, in the same order and length; an unknown code yields the
     * AUD name, so ["USD", "XXX"] gives the USD name and then the AUD name.
     */
    fun getCurrencyNames(context: Context, codes: Array<String>): Array<String> =
        Array(codes.size) { context.getString(getCurrencyInfo(codes[it]).currencyName) }

    companion object {
        /**
         * Created eagerly when the companion is initialized; the constructor is private, so this
         * is the only instance.
         */
        private val instance = CurrencyRepository()

        @JvmStatic
        fun getInstance(context: Context): CurrencyRepository = instance
    }
}
