/*
 * Audio settings sent with a synthesize request; only audioEncoding is required.
 */
package com.fenvolia.retrofit.wavenet

import androidx.annotation.Keep

@Keep
class AudioConfig(
        val audioEncoding: AudioEncoding,
        val pitch: Float? = null,
        val speakingRate: Float? = null,
        val volumeGainDb: Int? = null,
        val sampleRateHertz: Int? = null
)
