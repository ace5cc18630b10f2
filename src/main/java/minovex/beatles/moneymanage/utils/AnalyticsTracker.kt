/*
 * Forwards screen views and UI or service events to Analyze, logging each screen name first;
 * instance simply returns the object itself.
 */
package minovex.beatles.moneymanage.utils

import com.minovex.common.analyze.Analyze

object AnalyticsTracker {
    /**
     * The tracker itself, for callers that reach it as AnalyticsTracker.instance.
     */
    val instance: AnalyticsTracker
        get() = this

    fun trackScreen(activityName: String) {
        com.util.log.Logger.d("screenView", activityName)
        Analyze.screenView(activityName)
    }


    /**
     * Picks the Analyze overload by the number of segments, one to three; any other count, zero or
     * four and up, makes no call at all, and trackService follows the same rule.
     */
    fun trackUi(vararg segments:String){
        when(segments.size){
            1->Analyze.trackUI(segments[0])
            2->Analyze.trackUI(segments[0],segments[1])
            3->Analyze.trackUI(segments[0],segments[1],segments[2])
        }
    }

    /**
     * A UI event, the same as trackUi.
     */
    fun track(vararg segments: String) = trackUi(*segments)

    fun trackService(vararg segments:String){
        when(segments.size){
            1->Analyze.trackService(segments[0])
            2->Analyze.trackService(segments[0],segments[1])
            3->Analyze.trackService(segments[0],segments[1],segments[2])
        }
    }
}
