package com.caltaren.smp.video.store.fourscreen;

import com.caltaren.smp.R;

/**
 * Three-pane form of the four-pane fragment, for the last 3 devices of a store: pane i plays
 * devices.get(i). It works as PlayTwoFragment does, on three panes.
 */
public class PlayThreeFragment extends PlayTwoFragment {
    private static final int[] VIEW_IDS = {R.id.three_play_view_one, R.id.three_play_view_two, R.id.three_play_view_three};
    private static final int[] LOADING_IDS = {R.id.three_play_loading_one, R.id.three_play_loading_two, R.id.three_play_loading_three};

    @Override
    protected int layout() {
        return R.layout.fragment_three_play;
    }

    @Override
    protected int[] viewIds() {
        return VIEW_IDS;
    }

    @Override
    protected int[] loadingIds() {
        return LOADING_IDS;
    }
}
