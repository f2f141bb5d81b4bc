/*
 * Makes two tab state holders each name a tab found in the valid-tab list. invoke builds a fresh
 * copy through create with the given continuation, runs invokeSuspend on it at once and returns
 * the unit value. create ignores its second argument and shares the same list and holders, so every copy changes the same
 * state. invokeSuspend checks the selected tab before the fallback tab because the fallback may be taken from
 * the selected tab.
 */
package tv.fenmelio.android;

import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.collections.immutable.ImmutableList;
import kotlinx.coroutines.CoroutineScope;

public final class TabSelectionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState $fallbackTab;
    public final MutableState $selectedTab;
    public final List $tabs;
    public final ImmutableList $validTabs;

    public TabSelectionCoroutine(List $tabs, ImmutableList $validTabs, MutableState $selectedTab, MutableState $fallbackTab, Continuation continuation) {
        super(2, continuation);
        this.$tabs = $tabs;
        this.$validTabs = $validTabs;
        this.$selectedTab = $selectedTab;
        this.$fallbackTab = $fallbackTab;
    }

    @Override
    public final Object invoke(Object scopeObject, Object continuationObject) {
        CoroutineScope scope = (CoroutineScope) scopeObject;
        TabSelectionCoroutine coroutine = (TabSelectionCoroutine) create(scope, (Continuation) continuationObject);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new TabSelectionCoroutine(this.$tabs, this.$validTabs, this.$selectedTab, this.$fallbackTab, continuation);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        // The default is the first entry of the tab list, or "__favorites__" when that
        // is null.
        String str = (String) CollectionsKt.firstOrNull(this.$tabs);
        if (str == null) {
            str = "__favorites__";
        }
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
        return Unit.INSTANCE;
    }
}
