package com.dradario.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dradario.viewport.SceneStage;

/**
 * Basic screen, extend it and implement required methods to turn it on
 */
public abstract class BaseScreen<T extends Game, G extends Viewport> implements Screen {

    /**
     * Scene stage to hold everything
     */
    public SceneStage stage;

    /**
     * Screen viewport
     */
    protected G viewport;

    /**
     * Handle to parent game object
     */
    public T game;

    /**
     * Indicates whether setup() method is not called
     */
    protected boolean needsSetup;

    /**
     * Input processor handles all input
     */
    protected InputMultiplexer inputMultiplexer;

    public BaseScreen(T game, G viewport) {
        this.viewport = viewport;
        this.game = game;
        needsSetup = true;
        inputMultiplexer = new InputMultiplexer();
    }

    @Override
    public void resume() {
        // Setup happens on the first resume only. The stage is created before setup so setup can
        // add actors to it.
        if (needsSetup) {
            needsSetup = false;
            stage = createStage(viewport);
            setup();
        }
        // pause clears the stage, which drops this listener too, so it is added again on every
        // resume.
        stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keyCode) {
                // The key event is consumed only when onBackPressed returns true; otherwise it
                // passes on.
                return (Input.Keys.BACK == keyCode || Input.Keys.BACKSPACE == keyCode) && onBackPressed();
            }
        });
        // pause empties the multiplexer. Input reaches the stage only after activateInput installs
        // it.
        inputMultiplexer.addProcessor(stage);
    }

    /**
     * Create screen content and auxiliary objects. Call only once
     */
    protected void setup() {
    }

    @Override
    public void resize(int width, int height) {
        if (stage != null) {
            // true recenters the camera on the new viewport size.
            stage.getViewport().update(width, height, true);
        }
    }

    @Override
    public void show() {
    }

    public void activateInput() {
        Gdx.input.setInputProcessor(inputMultiplexer);
        // Needs the stage from resume, so call it only after the screen was resumed.
        stage.getRoot().setTouchable(Touchable.enabled);
    }

    /**
     * Initialize stage
     */
    protected SceneStage createStage(G viewport) {
        // Also sets the stage field, so overrides should return the stage they build.
        stage = new SceneStage<>(viewport);
        return stage;
    }

    @Override
    public void render(float delta) {
        // Only the color buffer is cleared each frame.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        if (stage != null) {
            stage.act(delta);
            stage.draw();
        }
    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {
        if (stage != null) {
            stage.clear();
        }
        inputMultiplexer.clear();
    }

    @Override
    public void dispose() {
        if (stage != null) {
            stage.dispose();
        }
    }

    /**
     * Handles physical back button pressing on mobile device. Override this method to implement it's own behavior
     */
    protected boolean onBackPressed() {
        return false;
    }

    /**
     * Returns parent game handle
     */
    public final T getGame() {
        return game;
    }

    /**
     * Returns actual stage
     */
    public final Stage getStage() {
        return stage;
    }
}
