/*
 * Accepts every DeploymentLink; invoke ignores its argument and always returns true.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.unattendedcomputers.DeploymentLink

object GetDeploymentLinkFilter : (DeploymentLink) -> Boolean {
    override operator fun invoke(deploymentLink: DeploymentLink): Boolean {
        return true
    }
}
