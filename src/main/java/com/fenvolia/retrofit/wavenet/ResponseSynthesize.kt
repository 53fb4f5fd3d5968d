/*
 * Holds the synthesize reply, whose audioContent is base64 audio or null.
 */
package com.fenvolia.retrofit.wavenet

class ResponseSynthesize(val audioContent: String? = null)
