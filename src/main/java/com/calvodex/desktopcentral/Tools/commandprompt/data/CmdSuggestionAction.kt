/*
 * Holds the fixed set of suggestions as one read-only list of CmdSuggestion pairs, each a command
 * name and its description; the object builds the list once, on first access, and every reader
 * gets that same instance.
 */
package com.calvodex.desktopcentral.Tools.commandprompt.data

/**
 * The commands offered as suggestion chips while typing in the command prompt; each carries the
 * description shown in its tooltip.
 */
object CmdSuggestionAction {
    /**
     * Eighteen entries, kept in the order written here, since listOf preserves insertion order;
     * the list cannot be changed through this reference, so new commands are added only by editing
     * it.
     */
    val listOfCmds: List<CmdSuggestion> = listOf(
        CmdSuggestion("cd", "Displays the name of or changes the current directory."),
        CmdSuggestion("cls", "Clears the screen."),
        CmdSuggestion("copy", "Copies one or more files to another location."),
        CmdSuggestion("del", "Deletes one or more files."),
        CmdSuggestion("dir", "Displays a list of files and subdirectories in a directory."),
        CmdSuggestion("echo", "Displays messages."),
        CmdSuggestion("exit", "Quits the command prompt."),
        CmdSuggestion("gpupdate", "Refreshes the group policy settings."),
        CmdSuggestion("hostname", "Prints the name of the computer."),
        CmdSuggestion("ipconfig", "Displays the network configuration of the computer."),
        CmdSuggestion("mkdir", "Creates a directory."),
        CmdSuggestion("netstat", "Displays protocol statistics and current network connections."),
        CmdSuggestion("ping", "Checks whether a host can be reached over the network."),
        CmdSuggestion("systeminfo", "Displays the configuration of the computer."),
        CmdSuggestion("tasklist", "Displays the running processes."),
        CmdSuggestion("taskkill", "Ends one or more processes."),
        CmdSuggestion("type", "Displays the contents of a text file."),
        CmdSuggestion("whoami", "Displays the user the prompt runs as.")
    )
}
