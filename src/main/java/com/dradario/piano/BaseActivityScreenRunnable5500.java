package com.dradario.piano;

import com.dradario.piano.game.GameMode;

/**
 * Captures the activity and game mode at creation and passes both to
 * BaseActivity.lambda$listenOpenLearnModeForScreen$20$BaseActivity when run.
 */
final class BaseActivityScreenRunnable5500 implements Runnable {
    private final BaseActivity activity;
    private final GameMode gameMode;

    private BaseActivityScreenRunnable5500(BaseActivity baseActivity, GameMode screen) {
        activity = baseActivity;
        this.gameMode = screen;
    }

    public static Runnable create(BaseActivity activity, GameMode gameMode) {
        return new BaseActivityScreenRunnable5500(activity, gameMode);
    }

    @Override
    public void run() {
        BaseActivity.lambda$listenOpenLearnModeForScreen$20$BaseActivity(activity, this.gameMode);
    }
}
