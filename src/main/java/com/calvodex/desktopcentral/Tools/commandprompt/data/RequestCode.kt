package com.calvodex.desktopcentral.Tools.commandprompt.data

/**
 * The kind of a request sent over the command prompt websocket: a command line, a break (Ctrl+C)
 * of the running command, or a switch of the user the prompt runs as. Only a command line is a
 * normal request; the other two act on the session.
 */
enum class RequestCode(private val code: Int, private val normal: Boolean) {
    CMD(1, true),
    BREAK(2, false),
    USR_PROMPT(3, false);

    fun isNormal() = normal

    fun getCode() = code
}
