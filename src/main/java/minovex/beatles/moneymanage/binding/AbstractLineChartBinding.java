package minovex.beatles.moneymanage.binding;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;

import minovex.beatles.moneymanage.viewmodel.ChartByRecordViewModel;

/**
 * Holds the views shared by the line chart layouts. Subclasses supply each view from their own
 * bindings array.
 */
public abstract class AbstractLineChartBinding extends android.databinding.ViewDataBinding {
    public final TextView totalText;
    public final TextView averageText;
    public final TextView maxText;
    public final TextView minText;
    public final CardView chartCard;
    public final CardView listCard;
    public final ImageView iconView;
    public final RecyclerView recordList;
    public final LineChart lineChart;
    public final NestedScrollView chartScroll;
    public final TextView emptyText;
    protected ChartByRecordViewModel recordViewModel;

    /**
     * Implementations store the record model, mark it dirty and request a pass.
     */
    public abstract void setRecordViewModel(ChartByRecordViewModel chartByRecordViewModel);

    /**
     * The parameter order must match the casts in each subclass. localFieldCount is passed
     * straight to the base constructor.
     */
    protected AbstractLineChartBinding(android.databinding.DataBindingComponent component, View view, int localFieldCount, TextView totalText, TextView averageText, TextView maxText, TextView minText, CardView chartCard, CardView listCard, ImageView iconView, RecyclerView recordList, LineChart lineChart, NestedScrollView chartScroll, TextView emptyText) {
        super(component, view, localFieldCount);
        this.totalText = totalText;
        this.averageText = averageText;
        this.maxText = maxText;
        this.minText = minText;
        this.chartCard = chartCard;
        this.listCard = listCard;
        this.iconView = iconView;
        this.recordList = recordList;
        this.lineChart = lineChart;
        this.chartScroll = chartScroll;
        this.emptyText = emptyText;
    }
}
