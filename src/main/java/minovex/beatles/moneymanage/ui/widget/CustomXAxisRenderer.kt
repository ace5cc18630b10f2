/*
 * Draws the x-axis labels through the base renderer. When the axis has more than two entries, it
 * first draws one extra fixed label.
 */
package minovex.beatles.moneymanage.ui.widget

import android.graphics.Canvas

import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

class CustomXAxisRenderer(viewPortHandler: ViewPortHandler, xAxis: XAxis, trans: Transformer) : XAxisRenderer(viewPortHandler, xAxis, trans) {


    override fun drawLabels(c: Canvas, pos: Float, anchor: MPPointF) {

        if (mXAxis.mEntryCount > 2) {
            val positions = FloatArray(mXAxis.mEntryCount * 2)
            for (i in positions.indices step 2) {
                positions[i] = mXAxis.mEntries[i / 2]
            }
            mTrans.pointValuesToPixel(positions)

            // extra fixed label "1" at x = 50
            drawLabel(c, "1", 50f, pos, anchor, mXAxis.labelRotationAngle)
        }
        // The regular labels are drawn after, and over, the extra label.
        super.drawLabels(c, pos, anchor)
    }
}
