/*
 * Enumerates image quality levels, each with a string form; the companion holds a shared mutable
 * current quality that starts at 50 percent and maps strings back to values.
 */
package com.zoho.assist.ui.streaming.model.quality

enum class Quality(val  stringValue : String){

    PERCENT_100("100_PERCENT"),
    PERCENT_75("75_PERCENT"),
    PERCENT_50("50_PERCENT"),
    PERCENT_25("25_PERCENT"),
    AUTOMATIC("AUTOMATIC");

    companion object{

        var currentQuality:Quality = PERCENT_50

        fun findQualityForString(imageQuality:String):Quality{
            // Any string that is not exactly one of the stringValue forms falls back to
            // PERCENT_50.
            return when(imageQuality){
                "100_PERCENT" -> PERCENT_100
                "75_PERCENT" -> PERCENT_75
                "50_PERCENT" -> PERCENT_50
                "25_PERCENT" -> PERCENT_25
                "AUTOMATIC" -> AUTOMATIC
                else -> PERCENT_50
            }
        }

    }

}
