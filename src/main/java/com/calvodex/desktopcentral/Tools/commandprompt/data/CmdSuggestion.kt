/*
 * Immutable pair of command text and description, compared by value as a data class.
 */
package com.calvodex.desktopcentral.Tools.commandprompt.data

data class CmdSuggestion(
    val cmd: String,
    val desc: String
)
