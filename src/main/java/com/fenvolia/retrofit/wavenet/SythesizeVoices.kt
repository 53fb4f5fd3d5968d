package com.fenvolia.retrofit.wavenet

/** Synthesize with this voice. */
class SythesizeVoice(val voice: Voice) : SythesizeVoiceBase()

/** Synthesize with the voice of this name. */
class SythesizeVoiceName(val name: String?) : SythesizeVoiceBase()
