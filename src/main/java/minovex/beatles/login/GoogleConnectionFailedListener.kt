/*
 * Receives connection failures of the auto-managed Google client and ignores them, so no login
 * callback hears of them.
 */
package minovex.beatles.login

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient

object GoogleConnectionFailedListener : GoogleApiClient.OnConnectionFailedListener {
    override fun onConnectionFailed(connectionResult: ConnectionResult) {
    }
}
