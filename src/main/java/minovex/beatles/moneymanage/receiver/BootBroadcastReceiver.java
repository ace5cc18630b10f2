/*
 * Receives broadcasts delivered by the system, and its onReceive leaves the context and intent
 * untouched.
 */
package minovex.beatles.moneymanage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class BootBroadcastReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
  }
}
