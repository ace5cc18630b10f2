/*
 * Holds the views of a pie chart screen and a ChartViewModel. The views are a legend list, two
 * cards, a guideline, the chart, a scrolling transaction list, an empty-state icon and text, total
 * and type texts, a touch area and an icon. A subclass maps its layout, casts the slots in this
 * constructor's parameter order and implements setViewModel. PieChartFragmentBinding and
 * PieChartWithListFragmentBinding both do this with the same slot order.
 */
package minovex.beatles.moneymanage.binding;

import android.support.constraint.Guideline;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;

import minovex.beatles.moneymanage.viewmodel.ChartViewModel;

public abstract class AbstractPieChartBinding extends android.databinding.ViewDataBinding {
    public final RecyclerView chartLegend;
    public final TextView listTitleText;
    public final CardView chartCard;
    public final CardView listCard;
    public final Guideline guideline;
    public final ImageView emptyIcon;
    public final RecyclerView transList;
    public final PieChart pieChart;
    public final NestedScrollView listScroll;
    public final TextView emptyText;
    public final TextView totalText;
    public final TextView typeText;
    public final View touchArea;
    public final ImageView transIcon;
    /**
     * The two subclasses assign this in setViewModel and read it both in executeBindings() and
     * when touchArea is clicked.
     */
    protected ChartViewModel viewModel;

    public abstract void setViewModel(ChartViewModel chartViewModel);

    /**
     * Several parameters share a type, such as the TextViews and the RecyclerViews. Swapping two
     * of them in a subclass's super call would still compile, but it would bind the wrong view.
     */
    protected AbstractPieChartBinding(android.databinding.DataBindingComponent component, View view, int localFieldCount, RecyclerView chartLegend, TextView listTitleText, CardView chartCard, CardView listCard, Guideline guideline, ImageView emptyIcon, RecyclerView transList, PieChart pieChart, NestedScrollView listScroll, TextView emptyText, TextView totalText, TextView typeText, View touchArea, ImageView transIcon) {
        super(component, view, localFieldCount);
        this.chartLegend = chartLegend;
        this.listTitleText = listTitleText;
        this.chartCard = chartCard;
        this.listCard = listCard;
        this.guideline = guideline;
        this.emptyIcon = emptyIcon;
        this.transList = transList;
        this.pieChart = pieChart;
        this.listScroll = listScroll;
        this.emptyText = emptyText;
        this.totalText = totalText;
        this.typeText = typeText;
        this.touchArea = touchArea;
        this.transIcon = transIcon;
    }
}
