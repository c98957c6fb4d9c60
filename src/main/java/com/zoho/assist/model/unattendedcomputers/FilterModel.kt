/*
 * Keeps two mutable string lists, osGroup and statusGroup, each starting empty when not given.
 */
package com.zoho.assist.model.unattendedcomputers

import com.zoho.base.BaseModel

import java.util.ArrayList

data class FilterModel (
    var osGroup:  ArrayList<String> = arrayListOf(),
    var statusGroup: ArrayList<String> = arrayListOf()
): BaseModel {
}
