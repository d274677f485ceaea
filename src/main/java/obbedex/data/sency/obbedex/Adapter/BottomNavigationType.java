/*
 * Enumerates three bottom-navigation kinds: DEFAULT, CUSTOM and MORE_MENU.
 */
package obbedex.data.sency.obbedex.Adapter;

public enum BottomNavigationType {
    DEFAULT, CUSTOM, MORE_MENU
}
