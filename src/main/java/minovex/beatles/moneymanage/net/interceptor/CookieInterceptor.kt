/*
 * Attaches a fixed set of client headers (cookie, app, user agent, version, country, language,
 * time zone, platform) to every OkHttp request and inspects each response. The cookie lives in the
 * companion's shared field, loaded lazily from Prefs and rewritten from Set-Cookie headers; a 501
 * response with a Buried-Point header shows a dialog.
 */
package minovex.beatles.moneymanage.net.interceptor

import com.google.gson.Gson
import com.minovex.common.util.AppInfo
import com.minovex.common.util.DeviceInfo
import com.minovex.library.base.Prefs
import com.minovex.common.util.StringUtils
import com.minovex.common.util.ThreadUtils
import io.reactivex.Flowable
import minovex.beatles.moneymanage.App
import minovex.beatles.moneymanage.net.model.BuriedPoint
import minovex.beatles.moneymanage.utils.AppDialogs
import okhttp3.Interceptor
import okhttp3.Response
import java.util.TimeZone

/**
 * Adds the common request headers and stores the cookies returned by the server.
 */
class CookieInterceptor : Interceptor {

    /**
     * Shared by all interceptor instances; null means Prefs has not been read yet, while an empty
     * string means it was read and held nothing.
     */
    companion object CookieStore {
        private var cookie: String? = null
        fun getCookie(): String? = cookie
        fun setCookie(cookie: String?) {
            this.cookie = cookie
        }
    }

    private fun loadCookie(): String {
        // Prefs is read only while the cached value is null, so later requests reuse the cached
        // value, even an empty one.
        if (CookieStore.getCookie() == null) {
            CookieStore.setCookie(Prefs.getString("cookie"))
            if (StringUtils.isEmpty(CookieStore.getCookie())) {
                CookieStore.setCookie("")
            }
        }
        return CookieStore.getCookie()!!
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val headerRequest = chain.request().newBuilder()
                .header("cookie", loadCookie())
                .header("app", AppInfo.appName())
                .header("User-Agent", "android/" + AppInfo.appName() + "/" + AppInfo.versionName())
                .header("version", AppInfo.versionName())
                .header("country", DeviceInfo.country(App.instance))
                .header("language", DeviceInfo.language(App.instance))
        val timeZone = TimeZone.getDefault()
        val request = headerRequest.header("timezone", timeZone.id).header("platform", "Android").build()
        val response = chain.proceed(request)
        if (response != null) {
            //将cookie保存至本地
            val cookies = response.headers("Set-Cookie")
            if (cookies != null && cookies.size > 0) {
                val sb = StringBuffer()
                // Each Set-Cookie value is cut at its first ';', so "sid=abc; Path=/" becomes
                // "sid=abc". With no scheduler this runs synchronously, and each pair overwrites
                // the stored cookie: for "a=1" then "b=2" the saved value ends as "a=1; b=2".
                // Cookies from earlier responses are replaced, not merged.
                Flowable.fromIterable(cookies).map { cookie -> cookie.split(";")[0] }.subscribe { s ->
                    // Pairs are joined as in a Cookie header: "a=1; b=2".
                    if (sb.isNotEmpty()) sb.append("; ")
                    val sb = sb.append(s)
                    if (sb != null) {
                        Prefs.putString("cookie", sb.toString())
                        CookieStore.setCookie(sb.toString())
                    }
                }
            }
            // Only a 501 carrying a non-empty Buried-Point header is handled; the response is
            // returned unchanged either way.
            if (response.code() == 501) {
                val header = response.header("Buried-Point")
                if (header != null && header.isNotEmpty()) {
                    val json = Gson().fromJson<BuriedPoint>(header, BuriedPoint::class.java)
                    // Type 1 uses showDialog and type 2 uses showSimpleDialog; any other type
                    // shows nothing. Both are posted to the UI thread because intercept runs on
                    // the thread executing the call.
                    when (json.type) {
                        1 -> {
                            ThreadUtils.runOnUiThread(Runnable {
                                AppDialogs.getDialog().showDialog(json.message)
                            })
                        }
                        2 -> {
                            ThreadUtils.runOnUiThread(Runnable {
                                AppDialogs.getDialog().showSimpleDialog(json.message)
                            })
                        }
                    }
                }
            }
        }
        return response
    }
}
