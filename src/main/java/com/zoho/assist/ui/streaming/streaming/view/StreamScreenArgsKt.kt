/*
 * Keys shared by StreamScreenArgs.intent and deserializeFrom. They are mutable, so reassigning one
 * changes the key on both the writing and the reading side.
 */
package com.zoho.assist.ui.streaming.streaming.view

var USER_NAME: String = "user_name"
var USER_EMAIL: String = "user_email"
var SESSION_KEY: String = "session_key"
var SESSION_TYPE: String = "session_type"
var ALREADY_INVITED: String = "already_invited"
var SESSION_STATE: String = "session_state"
var URS_COMPUTER_DETAILS: String = "urs_computer_details"
var AUTH_KEY: String = "auth_key"
var AUTH_TYPE: String = "auth_type"
