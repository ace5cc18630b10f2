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
         * The !! throws if apiBaseUrl is null, so first use of Api fails.
         */
        val baseUrl: String = StringConstants.apiBaseUrl!!
        val instance: Api by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            Api()
        }
    }

    val client: OkHttpClient = run {
        val logging = HttpLoggingInterceptor()
        // The logging interceptor stays in the chain but logs nothing at NONE.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE)

        OkHttpClient.Builder()
                .a(logging)
                .a(CookieInterceptor())
                .b(StethoInterceptor())
                .a(true)
                .a(25, TimeUnit.SECONDS)
                .b(25, TimeUnit.SECONDS)
                .build()
    }

    /**
     * Every service shares this one client, so its interceptors apply to all requests.
     */
    private val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.a())
            .addConverterFactory(retrofit2.a.a.a_2.a())
            .build()

    private fun getApi(): Retrofit {
        return retrofit
    }

    /**
     * Each call creates a new service proxy from the shared Retrofit instance.
     */
    fun getUserService(): UserService = getApi().create(UserService::class.java)
    fun getFcmService(): FCMService = getApi().create(FCMService::class.java)
}
