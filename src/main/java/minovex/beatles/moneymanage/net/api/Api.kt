/*
 * Builds one shared OkHttp client and one Retrofit instance for the base URL from StringConstants,
 * and hands out service proxies for AuthApi and FcmTokenApi. Replies are parsed with Gson, and
 * calls are returned through the RxJava2 adapter.
 */
package minovex.beatles.moneymanage.net.api

import com.facebook.stetho.okhttp3.StethoInterceptor
import java.util.concurrent.TimeUnit
import minovex.beatles.moneymanage.StringConstants
import minovex.beatles.moneymanage.net.interceptor.CookieInterceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class Api private constructor() {
    companion object {
        /**
         * The !! throws when the companion is first used if apiBaseUrl is null.
         */
        val baseUrl: String = StringConstants.apiBaseUrl!!
        val instance: Api by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            Api()
        }
    }

    val client: OkHttpClient = run {
        val logging = HttpLoggingInterceptor()
        // Level NONE logs nothing, though the interceptor stays in the chain.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE)

        // The logging and cookie interceptors run in the order they are added. Stetho, as a
        // network interceptor, sees the real network requests. The connect and read steps each
        // time out after 25 seconds.
        OkHttpClient.Builder()
                .addInterceptor(logging)
                .addInterceptor(CookieInterceptor())
                .addNetworkInterceptor(StethoInterceptor())
                .retryOnConnectionFailure(true)
                .connectTimeout(25, TimeUnit.SECONDS)
                .readTimeout(25, TimeUnit.SECONDS)
                .build()
    }

    /**
     * This must stay below client, because property initializers run in declaration order.
     */
    private val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .build()

    private fun getApi(): Retrofit {
        return retrofit
    }

    /**
     * create makes a new proxy on each call.
     */
    fun getUserService(): AuthApi = getApi().create(AuthApi::class.java)
    fun getFcmService(): FcmTokenApi = getApi().create(FcmTokenApi::class.java)
}
