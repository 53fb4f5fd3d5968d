package com.fenvolia.retrofit.wavenet

open class InputSynthesize(
    val text: String,
    val voice: SythesizeVoiceBase,
    val useCache: Boolean = false,
    val encoding: AudioEncoding = AudioEncoding.MP3,
    val sampleRate: Int? = null
) {
    /**
     * Throws when no name is available, so hashing fails as well.
     */
    val voiceName: String
        get() = when (voice) {
            is SythesizeVoice -> voice.voice.name
            is SythesizeVoiceName -> voice.name
        } ?: throw RuntimeException("Voice name must be provided to synthesize")

    /**
     * Text, voice name, encoding and sample rate feed the hash, which names the cache file.
     */
    override fun hashCode(): Int {
        return text.hashCode() xor voiceName.hashCode() xor encoding.name.hashCode() xor (sampleRate ?: 0)
    }
}
