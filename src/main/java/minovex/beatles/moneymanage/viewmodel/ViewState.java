/*
 * Enumerates three view states: normal content, loading, and empty.
 */
package minovex.beatles.moneymanage.viewmodel;

public enum ViewState {
    NORMAL,
    LOADING,
    EMPTY
}
