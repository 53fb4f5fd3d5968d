/*
 * Turns InputSynthesize requests into audio and lists WaveNet voices. Every synthesize method goes
 * through synthesizeBase64, which may read or fill a cache file named by the input's hashCode. The
 * callers then decode, play or write the base64 result. Each public method blocks on the Retrofit
 * calls inside a ThreadUtil Single or Completable.
 */
package com.fenvolia.retrofit.wavenet

import android.content.Context
import android.media.MediaPlayer
import com.fenvolia.common.cacheFile
import com.fenvolia.common.decodeBase64
import com.fenvolia.common.play
import com.fenvolia.common.setDataSourceFromBase64
import com.fenvolia.common.toBase64
import io.reactivex.Completable
import io.reactivex.Single
import threads.ThreadUtil
import java.io.File

class WaveNet(val context: Context, val apiKey: String = "blablalba") {
    private val client by lazy { APIWaveNet.client }

    /**
     * Inputs with equal hashCode share one cache file.
     */
    private fun getCacheFile(synthesize: InputSynthesize) = context.cacheFile(synthesize.hashCode().toString())

    private fun synthesizeBase64(synthesize: InputSynthesize): Single<String> = ThreadUtil.getSingle {
        if (synthesize.useCache) {
            val cacheFile = getCacheFile(synthesize)
            // An empty file counts as a miss and is fetched again.
            if (cacheFile.exists() && cacheFile.length() > 0) {
                return@single cacheFile.readBytes().toBase64
            }
        }
        // SSML input is sent as ssml, anything else as plain text
        val (text, ssml) = if (synthesize.text.startsWith("<speak"))
            null to synthesize.text
        else
            synthesize.text to null
        val voiceName = synthesize.voiceName
        // For en-US-Wavenet-A this yields en-US, the request's language code.
        val languageCode = Voice(null, voiceName).languageCodeFromName

        val audioContent = client.synthesize(apiKey, RequestSynthesize(AudioConfig(synthesize.encoding, sampleRateHertz = synthesize.sampleRate), Input(text, ssml), Voice(languageCode, voiceName))).blockingGet().audioContent
                ?: throw RuntimeException("Couldn't get Wavenet Response")
        // Decoded bytes are stored, so the cache read above re-encodes them to base64.
        if (synthesize.useCache)
            toBytesFile(audioContent, getCacheFile(synthesize))
        audioContent
    }

    /**
     * Throws NullPointerException when decodeBase64 returns null.
     */
    private fun toBytesFile(base64String: String, file: File) = file.writeBytes(base64String.decodeBase64()!!)

    fun getVoices(): Single<WaveNetVoiceList> = ThreadUtil.getSingle {
        val allVoices = client.voices(apiKey).blockingGet().voices
                ?: throw RuntimeException("No voices returned from WaveNet")
        // Keeps only WaveNet voices and builds one WaveNetVoiceLanguage per language code; a null
        // code throws.
        allVoices.filter { it.isWaveNet }.groupBy { it.languageCodeFromName }.map { (languageCode, voices) ->
            WaveNetVoiceLanguage(languageCode ?: throw RuntimeException("Voice must have language code"), voices.toTypedArray())
        }.let {
            WaveNetVoiceList().apply { addAll(it) }
        }
    }

    fun synthesizeOutLoud(input: InputSynthesize): Completable = ThreadUtil.completable {
        val b64 = synthesizeBase64(input).blockingGet()

        // Blocks this Completable until the player's play Single emits.
        MediaPlayer().apply {
            setDataSourceFromBase64(b64!!)
            play().blockingGet()
        }
    }

    fun synthesizeToBytes(input: InputSynthesize): Single<ByteArray> =
            synthesizeBase64(input).map { it.decodeBase64() }

    /**
     * With useCache set, the audio is also written to the cache file.
     */
    fun synthesizeToFile(input: InputSynthesizeFile): Completable = ThreadUtil.completable {
        toBytesFile(synthesizeBase64(input).blockingGet(), input.file)
    }
}
