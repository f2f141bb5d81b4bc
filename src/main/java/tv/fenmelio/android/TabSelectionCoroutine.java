/*
 * Makes two tab state holders each name a tab found in the valid-tab list. j builds a fresh copy
 * through k with the given continuation, runs p on it at once and returns the unit value. k
 * ignores its second argument and shares the same list and holders, so every copy changes the same
 * state. p checks the selected tab before the fallback tab because the fallback may be taken from
 * the selected tab.
 */
package tv.fenmelio.android;

import java.util.List;

public final class TabSelectionCoroutine extends f4.i_2 implements n4.e_2 {
    public final Q.W_2 $fallbackTab;
    public final Q.W_2 $selectedTab;
    public final List $tabs;
    public final v4.b_2 $validTabs;

    public TabSelectionCoroutine(List $tabs, v4.b_2 $validTabs, Q.W_2 $selectedTab, Q.W_2 $fallbackTab, d4.c_2 continuation) {
        super(2, continuation);
        this.$tabs = $tabs;
        this.$validTabs = $validTabs;
        this.$selectedTab = $selectedTab;
        this.$fallbackTab = $fallbackTab;
    }

    @Override
    public final Object j(Object scopeObject, Object continuationObject) {
        A4.A_2 scope = (A4.A_2) scopeObject;
        TabSelectionCoroutine coroutine = (TabSelectionCoroutine) k((d4.c_2) continuationObject, scope);
        Z3.o_2 unit = Z3.o_2.a;
        coroutine.p(unit);
        return unit;
    }

    @Override
    public final d4.c_2 k(d4.c_2 continuation, Object value) {
        return new TabSelectionCoroutine(this.$tabs, this.$validTabs, this.$selectedTab, this.$fallbackTab, continuation);
    }

    @Override
    public final Object p(Object $result) {
        a4.D_2.R($result);
        // The default is whatever a4.p_2.t0 gives for the tab list, or "__favorites__" when that
        // is null.
        String str = (String) a4.p_2.t0(this.$tabs);
        if (str == null) {
            str = "__favorites__";
        }
        N.J tabColors = BannerSectionKt.tabColors;
        List validTabs = this.$validTabs;
        if (!validTabs.contains((String) this.$selectedTab.getValue())) {
            this.$selectedTab.setValue(str);
        }
        // Example with valid [a, b] and default z: selected x and fallback y both end as z,
        // selected a and fallback y both end as a, and a valid fallback is left unchanged.
        if (!validTabs.contains((String) this.$fallbackTab.getValue())) {
            // Fall back to the selected tab when it is valid, else to the default tab
            String selectedTab = (String) this.$selectedTab.getValue();
            if (!validTabs.contains(selectedTab)) {
                selectedTab = null;
            }
            this.$fallbackTab.setValue(selectedTab != null ? selectedTab : str);
        }
        return Z3.o_2.a;
    }
}
