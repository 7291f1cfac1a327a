/*
 * Maps integer codes to package levels; get throws NoSuchElementException for any unlisted code.
 */
package de.brilevia.modules.haynesPro.ui

enum class EPackageType( val value :Int ){
    None(0),
    Professional(2),
    Business(3),
    Ultimate(5);

    companion object{
        fun get(value:Int):EPackageType
        {
            return values().first { it.value == value }
        }
    }


}
