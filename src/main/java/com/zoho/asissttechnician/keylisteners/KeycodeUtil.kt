/*
 * Holds the key code strings sent in place of removed characters and newlines.
 */
package com.zoho.asissttechnician.keylisteners

object KeycodeUtil {
    val DELETE_KEY_HEX:String = "0x08"
    val ENTER_KEY_HEX:String="0x0D"

}
