/*
 * Formats amounts as currency text for one locale, with separate handling for percent values. The
 * companion builds a locale currency format, or a plain pattern if that fails, and format derives
 * and caches one format per currency code from that base.
 */
package de.brilevia.modules.settings

import de.brilevia.app.AppContextAware
import de.brilevia.core.F
import java.text.DecimalFormat
import java.text.Format
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

class CurrencyFormatter private constructor( private val format:Format, val locale : Locale )  : AppContextAware {
    companion object {
        fun getForCurrency(currency: String , locale:Locale = Locale.getDefault() ) :CurrencyFormatter {
            return CurrencyFormatter(getFormat(currency,locale),locale);
        }

        private fun getFormat(currency: String , locale:Locale):Format{
            return try {
                val f  =NumberFormat.getCurrencyInstance(locale)
                f.currency =  Currency.getInstance(currency)
                f
            }
            catch (x: Exception) {
                // Reached when the locale or code is rejected; the pattern prints two decimals
                // followed by the code itself.
                DecimalFormat("#0.00 " + currency)
            }
        }
    }

    private val cache: MutableMap<String, Format> = mutableMapOf()
    fun getSample(currency: String):String{
        return format( 1234.56789, currency );
    }
    @JvmOverloads
    fun format(value: Double?, currency: String? = null): String {
        val config = appContext.config
        val currency: String = F.defaultIfNullOrEmpty( currency, config.defaultCurrencyCode )
        // Keyed by the resolved code, so a null or empty argument shares the default code's entry.
        var format = cache[currency]
        if (format == null) {
            if ("%" == currency)
                format = DecimalFormat("#0.00%")
            else {
                if (this.format is NumberFormat) {
                    // Cloned so that setting the currency leaves the shared base format unchanged
                    // for other codes.
                    format = this.format.clone() as NumberFormat

                    // Unknown currency codes fall back to the configured default, then to the client default
                    try {
                        format.currency= Currency.getInstance(currency);
                    }
                    catch ( _: Exception) {
                        try {
                            format.currency = Currency.getInstance( appContext.config.defaultCurrencyCode)
                        }
                        catch ( _: Exception){
                            format.currency = Currency.getInstance( appContext.config.clientConfig.defaultCurrencyCode)
                        }
                    }
                } else format = DecimalFormat("#0.00 " + currency)
            }
            cache[currency] = format
        }
        // Percent values arrive in percent units: 12.5 becomes 0.125, which "#0.00%" prints as
        // 12.50%. A null value prints as zero.
        return if ("%" == currency && value != null) format.format(value / 100) else format.format(value ?: 0.0)
    }

}
