/*
 * Enum of four statuses, each with an integer code, plus a lookup from code.
 */
package com.calvodex.desktopcentral.Tools.commandprompt

enum class ToolsComplianceStatus(val code: Int)
{
    ENABLE_ALL(0),
    ENABLE_ADMIN(1),
    DISABLE_ALL(2),
    DISABLE_PERMANENTLY(3);

    companion object
    {
        fun getStatus(code: Int): ToolsComplianceStatus
        {
            for (status in values())
            {
                if (status.code == code)
                {
                    return status
                }
            }
            // Any unmatched code, such as 7 or -1, yields DISABLE_ALL.
            return DISABLE_ALL
        }
    }
}
