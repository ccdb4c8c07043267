package lanralio.dietducated.contracts

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody.Companion.toResponseBody

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitRepo {
    /**
     * Each call builds a new client whose Authorization header is fixed to this token. A changed
     * token needs another create call.
     */
    fun create(token: String = ""): RetrofitApi {
        val httpClient = OkHttpClient.Builder()
        httpClient.addInterceptor(Interceptor { chain ->
            val original = chain.request()

            // Request customization: add request headers
            val requestBuilder = original.newBuilder()
                .header("Authorization", "Bearer $token")
            val request = requestBuilder.build()
            chain.proceed(request)
        })
        val client = httpClient.build()
        val retrofit = Retrofit.Builder()
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(System.getProperty("backend.api.url", "https://api.backend.example/"))
            .build()
        return retrofit.create(RetrofitApi::class.java)
    }

    /**
     * What a presenter hands its view when a request fails with no reply at all: an error Response
     * without a body, which the views already treat as a failure.
     */
    fun <T> failedResponse(): Response<T> = Response.error(503, "".toResponseBody())
}
