/*
 * Shows a splash image and drives startup loading over several frames as a step machine advanced
 * in render. show adds the splash and sets step 1. render then creates the instrument repository,
 * sends two store transforms and starts loading every catalog sound. It polls the audio manager
 * each frame and finishes once the sounds are loaded and a minimum time has passed.
 */
package com.dradario.piano.ui.menu;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dradario.core.assets.Asset;
import com.dradario.core.assets.managed.TextureAsset;
import com.dradario.viewport.GameViewport;
import com.dradario.viewport.SceneStage;
import com.dradario.piano.PianoGame;
import com.dradario.piano.game.InstrumentRepository;

public final class PreloaderScreen extends BaseScreen<GameViewport> {
    private int step;
    private float elapsed;
    private boolean loading;

    public PreloaderScreen(PianoGame game) {
        super(game, new GameViewport(1136f, 640f), false);
        step = 0;
        elapsed = 0;
        loading = true;
    }

    @Override
    protected final Asset[] createAssets() {
        this.textures = new TextureAsset(game.assets, "preloader/default");
        return new Asset[]{textures};
    }

    @Override
    protected SceneStage createStage(GameViewport viewport) {
        return new SceneStage<>(viewport);
    }

    @Override
    public void show() {
        final Image splash = new Image(textures.getAsset());
        stage.addActor(splash);
        step = 1;
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        // Loading runs in stages: start loading, wait for sounds and a minimum delay, then continue.
        if (1 == step) {
            step = 2;
            game.setInstrumentRepository(new InstrumentRepository(game));

            game.store.transform(110, null);
            game.store.transform(120, null);

            game.getAudioManager().loadSounds(game.getInstrumentCatalog().getAll());
        }
        if (2 == step) {
            elapsed += delta;
            final boolean loaded = game.getAudioManager().pollLoading();
            // Both conditions are needed: if the sounds finish at 1.0 s, the screen still waits
            // until 2.5 s of delta has accumulated.
            if (loaded && elapsed >= 2.5f) {
                step = 3;
            }
        }
        if (3 == step) {
            loading = false;
            if (!settings.isInitialized()) {
                game.getInstrumentCatalog().addComingSoon();
            }
            // No branch handles step 4, so the loading work runs only once.
            step = 4;
            game.markResumed();
        }
    }
}
