/*
 * Contract for a year-and-month picker that can be shown, hidden and preset, and that reports a
 * selection, opening and closing through Kotlin function callbacks.
 */
package minovex.beatles.moneymanage.ui.widget;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public interface DatePickerView {
  void show();
  boolean isShowing();
  void setDate(int year, int month);
  void hide();
  void setOnDateSelectListener(Function2<? super Integer, ? super Integer, Unit> listener);
  void setOnPickerOpenListener(Function0<Unit> listener);
  void setOnPickerClosedListener(Function0<Unit> listener);
}
