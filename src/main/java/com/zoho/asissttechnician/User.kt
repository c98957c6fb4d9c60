/*
 * A data class holding a user's name and email; equality compares both.
 */
package com.zoho.asissttechnician

data class User(val userName : String, val userEmail : String)
