/*
 * Declares a single class that has no fields, methods or behavior.
 */
package com.calvodex.desktopcentral.Tools.commandprompt

class CmdCommandProcessor {
}
