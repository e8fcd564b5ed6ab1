/*
 * Drives one active screen from the libGDX application callbacks. Create builds the shared
 * AssetManager and increments and flushes the stored start count. Pause, resume, resize, render
 * and dispose are forwarded to the current screen whenever one is set. setScreen tears the old
 * screen down and brings the new one up in resume, show, resize order. Subclasses answer the store
 * questions through the abstract methods, and toString returns describe.
 */
package com.dradario.core;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.dradario.common.settings.PayloadMapper;
import com.dradario.common.settings.PrefsManager;
import com.dradario.common.settings.SessionSettings;
import com.dradario.common.settings.StoreConfig;

public abstract class Game implements ApplicationListener {

    /**
     * Screen that is active at the moment
     */
    protected Screen screen;
    /**
     * Stored configuration data
     */
    protected StoreConfig settings;
    /**
     * User session data
     */
    protected SessionSettings session;
    public PayloadMapper store;
    /**
     * Responsible for game assets management in background
     */
    public AssetManager assets;

    /**
     * Static, so every Game instance shares these two values and the most recent constructor call
     * decides them.
     */
    public static float viewportWidth;
    public static float viewportHeight;

    public Game(PayloadMapper store, StoreConfig settings, float viewportWidth, float viewportHeight) {
        // A null settings argument falls back to a new StoreConfig, so later reads of
        // settings.debug and settings.store always have an object.
        this.settings = settings != null ? settings : new StoreConfig();
        this.store = store;
        this.viewportWidth = viewportWidth;
        this.viewportHeight = viewportHeight;
    }

    @Override
    public void create() {
        if (settings.debug) {
            Gdx.app.setLogLevel(Application.LOG_DEBUG);
        }
        assets = new AssetManager();
        // Registers the manager with Texture so that textures loaded through it are reloaded by
        // the manager after the GL context is lost.
        Texture.setAssetManager(assets);
        session = new SessionSettings(PrefsManager.getInstance());
        session.incrementStartCount();
        session.flush();
    }

    @Override
    public void pause() {
        if (screen != null) {
            screen.pause();
        }
    }

    @Override
    public void resume() {
        if (screen != null) {
            screen.resume();
            screen.show();
        }
    }

    @Override
    public void resize(int width, int height) {
        if (screen != null) {
            screen.resize(width, height);
        }
    }

    @Override
    public void render() {
        if (screen != null) {
            // The delta is capped at .033333335 seconds, so a 0.1 second stall reaches the screen
            // as 0.0333 and one long frame cannot push the stage far ahead.
            screen.render(Math.min(Gdx.graphics.getDeltaTime(), .033333335F));
        }
    }

    @Override
    public void dispose() {
        if (screen != null) {
            screen.dispose();
        }
        assets.dispose();
    }

    /**
     * Returns game configuration data
     */
    public final StoreConfig getSettings() {
        return settings;
    }
    /**
     * Returns user session data
     */
    public final SessionSettings getSession() {
        return session;
    }

    /**
     * Returns screen that is active at the moment
     */
    public final Screen getScreen() {
        return screen;
    }
    /**
     * Sets active screen
     */
    public void setScreen(Screen screen) {
        if (screen != null) {
            if (this.screen != null) {
                this.screen.pause();
                this.screen.hide();
                this.screen.dispose();
            }
            // Resume comes before resize because BaseScreen creates its stage in resume, and
            // resize skips a null stage; for an AssetScreen this resume also loads its assets
            // synchronously.
            screen.resume();
            screen.show();
            screen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            this.screen = screen;
        }
    }

    public abstract boolean canHandle(String productId);

    public abstract String buildStoreUrl(boolean amazon);

    public abstract String describe();
    @Override
    public String toString() {
        return describe();
    }

    /**
     * Returns deeplink prefix, that depends on the store (Google Play or Amazon store)
     */
    public final String getStorePrefix() {
        return settings.store == StoreConfig.StoreType.AMAZON ? "amzn://android?p=" : "market://details?id=";
    }
}
