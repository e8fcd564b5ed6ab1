/*
 * Drives the app to the More apps screen through the settings screen with real stage touches, then
 * checks the title's drawing, the carousel of apps, the link buttons and the way back. awaitScreen
 * waits until the wanted screen's stage root is touchable. tap runs on the render thread and
 * touches the actor's centre in screen coordinates, and opened reads the data URI of the next
 * activity the app started. A second test lays out a Carousel directly and checks the second
 * item's x against the spacing and spread it was given.
 */
package com.dradario.moreapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.utils.Array;
import com.dradario.android.advt.apprelated.ApprelatedView;
import com.dradario.carousel.Carousel;
import com.dradario.carousel.CarouselItem;
import com.dradario.carousel.SelectableItem;
import com.dradario.common.graphics.ui.DistanceFieldLabel;
import com.dradario.common.graphics.ui.ImageToggle;
import com.dradario.common.graphics.ui.PressableImage;
import com.dradario.core.BaseScreen;
import com.dradario.piano.AppHost;
import com.dradario.piano.GoogleFreeActivity;
import com.dradario.piano.PianoGame;
import com.dradario.piano.ui.menu.GameScreen;
import com.dradario.piano.ui.menu.MenuScreen;
import com.dradario.piano.ui.menu.MoreScreen;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Job 13: "More apps" from the settings screen: the carousel of data/more/apps.json, its buttons and back. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsScreenTest {
    /**
     * Set at the start of the first test; screen and awaitScreen read it.
     */
    private PianoGame game;

    @Test
    public void moreAppsFromSettingsShowsTheAppsOpensTheirLinksAndGoesBack() throws Exception {
        final ActivityController<GoogleFreeActivity> controller = AppHost.start();
        game = controller.get().getEngine();
        final ShadowActivity activity = shadowOf(controller.get());
        awaitScreen(GameScreen.class);
        // The settings button is looked up by actor name, on the render thread like every stage
        // access here.
        tap(AppHost.onRenderThread(() -> screen().getStage().getRoot().findActor("btn_settings")));
        awaitScreen(MenuScreen.class);
        // "More apps" is the last button the settings screen adds.
        tap(AppHost.find(game, Button.class).peek());
        awaitScreen(MoreScreen.class);

        // The title draws its shadow, then its text.
        final DistanceFieldLabel title = AppHost.find(game, DistanceFieldLabel.class).first();
        // A SpriteBatch that counts vertex draws and sends nothing to the GPU; two draws mean a
        // shadow pass and a text pass.
        assertEquals(2, (int) AppHost.onRenderThread(() -> {
            final int[] draws = {0};
            final SpriteBatch batch = new SpriteBatch() {
                @Override
                public void draw(Texture texture, float[] vertices, int offset, int count) {
                    draws[0]++;
                }
            };
            batch.begin();
            title.draw(batch, 1);
            batch.end();
            // dispose frees the batch's mesh and shader, created on the render thread.
            batch.dispose();
            return draws[0];
        }));

        final Array<SelectableItem> items = AppHost.find(game, SelectableItem.class);
        // apps.json yields two app items here.
        assertEquals(2, items.size);
        // The side app is drawn beside the centre one; a tap centres it, a second tap opens it.
        final SelectableItem side = items.get(0).getIndex() == 1 ? items.get(0) : items.get(1);
        // A finite x shows the side item was laid out.
        assertTrue(Float.isFinite(side.getX()) && side.isVisible());
        tap(side);
        AppHost.await(side::isSelected);
        tap(side);
        // The store link carries the app's package and a referrer of utm_source=piano_moreapps,
        // URL-encoded.
        assertEquals("market://details?id=com.example.xylophone&referrer=utm_source%3Dpiano_moreapps", opened(activity));
        // Tapping the other item moves the selection away from the side one.
        tap(items.get(0) == side ? items.get(1) : items.get(0));
        AppHost.await(() -> !side.isSelected());
        // Facebook, Twitter, store and YouTube, in the order the screen adds them.
        final Array<PressableImage> buttons = AppHost.find(game, PressableImage.class);
        // The third button opens another app's store page.
        tap(buttons.get(2));
        assertEquals("market://details?id=com.example.drums&referrer=utm_source%3Dpiano_moreapps", opened(activity));
        final Intent youtube = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=example"));
        // A ResolveInfo is registered for the video intent before the tap, so the package manager
        // reports an app that can handle it.
        shadowOf(controller.get().getPackageManager()).addResolveInfoForIntent(youtube, new ResolveInfo());
        tap(buttons.get(3));
        assertEquals("https://www.youtube.com/watch?v=example", opened(activity));
        tap(buttons.get(0));
        assertEquals("https://www.facebook.com/exampleapp", opened(activity));
        tap(buttons.get(1));
        assertEquals("twitter://user?screen_name=exampleapp", opened(activity));

        // The ImageToggle is the back control, which returns to the settings screen.
        tap(AppHost.find(game, ImageToggle.class).first());
        awaitScreen(MenuScreen.class);
        // The banners hidden while More apps showed come back.
        final RelativeLayout root = controller.get().getRootLayout();
        // Passes once any ad or related-app banner in the root layout is visible again.
        AppHost.await(() -> {
            for (int i = 0; i < root.getChildCount(); i++) {
                final View child = root.getChildAt(i);
                if ((child instanceof AdView || child instanceof ApprelatedView) && child.getVisibility() == View.VISIBLE) return true;
            }
            return false;
        });
        controller.pause();
    }

    @Test
    public void carouselLaysItsItemsOutWithTheSpacingAndSpreadItIsGiven() throws Exception {
        // The carousel's gesture listeners need the app.
        final ActivityController<GoogleFreeActivity> controller = AppHost.start();
        // Only the region width is read in layout here, 200 per item.
        final TextureRegion region = new TextureRegion() {
            @Override
            public int getRegionWidth() {
                return 200;
            }
        };
        final Carousel carousel = new Carousel(800, 100);
        carousel.setItemSpacing(20);
        carousel.setSpread(1f);
        carousel.addItem(new CarouselItem(region, carousel));
        final CarouselItem second = new CarouselItem(region, carousel);
        carousel.addItem(second);
        // act(0) runs the layout without advancing time.
        carousel.act(0);
        // Laid out 20 past the first item's end, 220 from the centre: pulled in by (220 / 100)^2.
        assertEquals(120 - 2.2f * 2.2f, second.getX(), .01f);
        controller.pause();
    }

    /**
     * Waits for a started activity, then takes it off the queue so the next call sees only the
     * next one.
     */
    private static String opened(ShadowActivity activity) throws Exception {
        AppHost.await(() -> activity.peekNextStartedActivity() != null);
        return activity.getNextStartedActivity().getDataString();
    }

    private BaseScreen<?, ?> screen() {
        return (BaseScreen<?, ?>) game.getScreen();
    }

    private void awaitScreen(Class<?> type) throws Exception {
        // Waiting for a touchable root keeps taps from landing while the new screen still ignores
        // input.
        AppHost.await(() -> type.isInstance(game.getScreen()) && screen().getStage() != null
                && screen().getStage().getRoot().isTouchable());
    }

    private static void tap(Actor actor) throws Exception {
        AppHost.onRenderThread(() -> {
            final Stage stage = actor.getStage();
            // stageToScreenCoordinates turns the stage point into the screen coordinates, y
            // flipped, that touchDown expects.
            final Vector2 point = stage.stageToScreenCoordinates(
                    actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
            // A down and an up on pointer 0 at the same point make one tap.
            stage.touchDown((int) point.x, (int) point.y, 0, 0);
            stage.touchUp((int) point.x, (int) point.y, 0, 0);
            return null;
        });
    }
}
