package obbedex.data.sency.obbedex.Adapter;

/**
 * This helper enum defines the different recycler view types.
 */
public enum RecyclerViewType {
    /**
     * The button adapter passes GRID to the HR home screen.
     */
    LINEAR_VERTICAL, LINEAR_HORIZONTAL, GRID, DEFAULT, CUSTOM, MORE_MENU
}
