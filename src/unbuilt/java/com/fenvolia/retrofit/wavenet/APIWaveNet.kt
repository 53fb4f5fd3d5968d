/*
 * Declares the two text-to-speech endpoints, each passing the API key as a query parameter and
 * returning an RxJava Single.
 */
package com.fenvolia.retrofit.wavenet

import com.fenvolia.retrofit.Client
import com.fenvolia.retrofit.annotation.RetrofitFenvolia
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

@RetrofitFenvolia(BaseUrl = "https://texttospeech.googleapis.com/v1/", ServiceName = "WaveNet")
interface APIWaveNet {
    @GET("voices")
    fun voices(@Query("key")apiKey: String): Single<ResponseVoices>
    /**
     * The leading ./ keeps the colon in text:synthesize from being read as a URL scheme.
     */
    @POST("./text:synthesize")
    fun synthesize(@Query("key")apiKey: String, @Body request: RequestSynthesize): Single<ResponseSynthesize>
    companion object {
        val client: APIWaveNet = Client.getClient(ClientArgsWaveNet())
    }
}
