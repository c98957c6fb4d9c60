/*
 * Runs a runtime-permission check in a fragment with no view and reports one GRANTED or DENIED
 * result through the PermissionResultReceiver passed in its arguments. onActivityCreated starts
 * the check once, and checkPermission either reports GRANTED at once or inspects the first
 * permission still missing. That permission decides whether to request every missing permission or
 * to report DENIED. onRequestPermissionsResult turns the system's reply into the final result.
 * retainInstance and checkStarted together keep a configuration change from repeating the check.
 */
package com.zoho.base

import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

/**
 * Headless fragment that checks or requests permissions and reports GRANTED or DENIED to the
 * ResultReceiver from its arguments, always with result code PERMISSION_RES_CODE.
 */
class PermissionHelper :
    Fragment() {


    companion object {
        /**
         * Request code for requestPermissions, matched in onRequestPermissionsResult; it differs
         * from PERMISSION_RES_CODE, which labels what is sent to the receiver.
         */
        private const val PERMISSION_REQ_CODE = 123
    }

    private val resultReceiver: PermissionResultReceiver? by lazy {
        // Throws if the fragment was added without arguments.
        arguments!!.getParcelable<PermissionResultReceiver>("permission_result_receiver")
    }

    /**
     * Below API 23 permissions are granted at install time, so verifyPermissions treats every list
     * as granted.
     */
    private val shouldAskPermission = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)

    // Set once the check has run, so a retained instance does not repeat it on recreation.
    private var checkStarted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, and so checkStarted, across activity recreation.
        retainInstance = true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val application = requireActivity().application
        if (!checkStarted) {
            checkStarted = true
            checkPermission(application, arguments?.getString("permission_names", "") ?: "")
        }

    }

    private fun checkPermission(application: Application, permissionNames: String) {
        // Splits on commas and trims spaces, so "a, b" becomes ["a", "b"].
        val permissionList =
            permissionNames.split(",").map { permission -> permission.trim() }.toList()

        if (verifyPermissions(permissionList)) {
            resultReceiver?.let {
                val bundle = Bundle()
                bundle.putString(PermissionResultReceiver.KEY, PermissionResultReceiver.GRANTED)
                it.send(PERMISSION_RES_CODE, bundle)
            }
        } else {

            // With arguments present but no such key, getBoolean gives false; true applies only
            // when arguments is null.
            val askAgain = arguments?.getBoolean("permission_ask_again") ?: true

            // Every branch in the loop returns, so only the first permission that is not granted
            // decides the outcome.
            for (permission in permissionList.filter {
                ActivityCompat.checkSelfPermission(requireContext(), it) != PackageManager.PERMISSION_GRANTED
            }) {

                // True when the user denied this permission before without choosing not to be
                // asked again, in which case asking is allowed when askAgain is set.
                if (shouldShowRequestPermissionRationale(permission)) {

                    if (askAgain) {

                        setAskedForPermissionEarlier(permission, application, true)
                        askPermission(permissionList)
                        return

                    } else {
                        resultReceiver?.let {
                            val bundle = Bundle()
                            bundle.putString(
                                PermissionResultReceiver.KEY,
                                PermissionResultReceiver.DENIED
                            )
                            it.send(PERMISSION_RES_CODE, bundle)
                        }
                        return
                    }

                } else {

                    // With no rationale to show, the permission was either never requested or
                    // permanently denied, and the record from setAskedForPermissionEarlier
                    // separates the two cases.
                    if (!didAskedForPermissionEarlier(permission, application)) {

                        setAskedForPermissionEarlier(permission, application, true)
                        // Requests every missing permission from the list, not only the one that
                        // decided to ask.
                        askPermission(permissionList)
                        return
                    } else {
                        resultReceiver?.let {
                            val bundle = Bundle()
                            bundle.putString(
                                PermissionResultReceiver.KEY,
                                PermissionResultReceiver.DENIED
                            )
                            it.send(PERMISSION_RES_CODE, bundle)
                        }
                        return
                    }
                }
            }

        }

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {

        if (requestCode == PERMISSION_REQ_CODE) {

            // An empty grantResults means the request was cancelled, so it reports DENIED.
            if (verifyPermissions(grantResults)) {
                resultReceiver?.let {
                    val bundle = Bundle()
                    bundle.putString(PermissionResultReceiver.KEY, PermissionResultReceiver.GRANTED)
                    it.send(PERMISSION_RES_CODE, bundle)
                }
            } else {
                resultReceiver?.let {
                    val bundle = Bundle()
                    bundle.putString(PermissionResultReceiver.KEY, PermissionResultReceiver.DENIED)
                    it.send(PERMISSION_RES_CODE, bundle)
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Skips permissions that are already granted, so [CAMERA, RECORD_AUDIO] with CAMERA granted
     * requests only RECORD_AUDIO.
     */
    private fun askPermission(permissionList: List<String>) {
        this.requestPermissions(
            permissionList.filter {
                ActivityCompat.checkSelfPermission(
                    requireContext(),
                    it
                ) != PackageManager.PERMISSION_GRANTED
            }.toTypedArray(),
            PERMISSION_REQ_CODE
        )
    }

    private fun verifyPermissions(permissionList: List<String>): Boolean {
        if (!shouldAskPermission)
            return true
        else {

            return permissionList.all {
                ActivityCompat.checkSelfPermission(
                    requireContext(),
                    it
                ) == PackageManager.PERMISSION_GRANTED
            }
        }
    }

    private fun verifyPermissions(grantResults: IntArray): Boolean {
        // GRANTED only if the reply is non-empty and every entry is granted; one refusal among
        // several makes the whole request DENIED.
        return grantResults.isNotEmpty() && grantResults.all{it == PackageManager.PERMISSION_GRANTED}
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Returning null leaves the fragment without a view, so it only hosts the permission flow.
        return null
    }


}
