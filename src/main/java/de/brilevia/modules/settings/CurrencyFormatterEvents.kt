package de.brilevia.modules.settings

/** Raised when the user chose another currency format. */
class CurrencyFormatterChangedEventArgs(val Data: CurrencyFormatter)

/** Raised when the list of currency formats to choose from was rebuilt. */
class CurrencyFormatterListChangedEventArgs(val Data: List<CurrencyFormatter>?)
