/*
 * Lets a host activity own pull-to-refresh. TimelineFragment forwards refresh gestures to the host
 * and follows its stream of Action events.
 */
package com.garmelia.ui.activity.timeline;

import rx.Subscription;
import rx.functions.Action1;

public interface SwipeToRefreshController {

    enum Action {
        ENABLE,
        DISABLE,
        REFRESHING_START,
        REFRESHING_STOP,
    }

    void onRefresh();

    Subscription subscribeSwipeToRefresh(Action1<Action> action);
}
