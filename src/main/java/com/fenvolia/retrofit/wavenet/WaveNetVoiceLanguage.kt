package com.fenvolia.retrofit.wavenet

/** The WaveNet voices of one language code. */
class WaveNetVoiceLanguage(val languageCode: String, val voices: Array<Voice>)
