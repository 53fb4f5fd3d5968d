/*
 * Holds the voice-list reply; voices is null when none arrive.
 */
package com.fenvolia.retrofit.wavenet

class ResponseVoices(val voices: Array<Voice>? = null)
