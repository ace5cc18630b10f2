/*
 * Holds the views of a line chart screen and a ChartByRecordViewModel for a subclass to bind. The
 * views are two cards, the chart, a scrolling record list, an icon and five texts. A subclass
 * finds the views, passes them to the constructor and implements setRecordViewModel. The base
 * keeps each view in a public final field that callers read after construction.
 */
package minovex.beatles.moneymanage.binding;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;

import minovex.beatles.moneymanage.viewmodel.ChartByRecordViewModel;

public abstract class AbstractLineChartBinding extends android.databinding.ViewDataBinding {
    public final TextView averageText;
    public final TextView listTitleText;
    public final TextView labelText;
    public final TextView totalText;
    public final CardView chartCard;
    public final CardView listCard;
    public final ImageView iconView;
    public final RecyclerView recordList;
    public final LineChart lineChart;
    public final NestedScrollView listScroll;
    public final TextView emptyText;
    /**
     * Protected and not final, and nothing in this class assigns it, so it stays null until a
     * subclass stores a model.
     */
    protected ChartByRecordViewModel recordViewModel;

    /**
     * Abstract, so every concrete subclass must supply how a model is attached and when a rebind
     * is asked for.
     */
    public abstract void setRecordViewModel(ChartByRecordViewModel chartByRecordViewModel);

    /**
     * localFieldCount is passed unchanged to ViewDataBinding. The views are stored exactly as
     * given, with no null checks, so a subclass must pass them in this parameter order.
     */
    protected AbstractLineChartBinding(android.databinding.DataBindingComponent component, View view, int localFieldCount, TextView averageText, TextView listTitleText, TextView labelText, TextView totalText, CardView chartCard, CardView listCard, ImageView iconView, RecyclerView recordList, LineChart lineChart, NestedScrollView listScroll, TextView emptyText) {
        super(component, view, localFieldCount);
        this.averageText = averageText;
        this.listTitleText = listTitleText;
        this.labelText = labelText;
        this.totalText = totalText;
        this.chartCard = chartCard;
        this.listCard = listCard;
        this.iconView = iconView;
        this.recordList = recordList;
        this.lineChart = lineChart;
        this.listScroll = listScroll;
        this.emptyText = emptyText;
    }
}
