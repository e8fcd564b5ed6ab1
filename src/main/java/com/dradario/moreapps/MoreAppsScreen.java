/*
 * Builds a cross-promotion screen that lists other apps in a swipeable carousel and sends the
 * player to a store or video page for the chosen one. The constructor reads an app list from a
 * JSON asset (portrait or landscape variant), marks each entry as installed or not, drops entries
 * that are not available and sorts uninstalled ones first. createAssets declares the atlas,
 * background texture, two distance-field fonts and shader that show() then uses to build the
 * stage. Inside show(), one carousel listener drives the title, subtitle, page indicator and
 * button layout, and openStore handles store requests from both the store button and item taps.
 */
package com.dradario.moreapps;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Sort;
import com.dradario.core.AssetScreen;
import com.dradario.core.Game;
import com.dradario.core.assets.Asset;
import com.dradario.core.assets.managed.AtlasAsset;
import com.dradario.core.assets.unmanaged.BitmapFontAsset;
import com.dradario.core.assets.unmanaged.EtcTextureAsset;
import com.dradario.core.assets.unmanaged.ShaderAsset;
import com.dradario.common.settings.Payload;
import com.dradario.common.settings.SessionSettings;
import com.dradario.common.settings.StoreConfig;
import com.dradario.common.graphics.DistanceFieldShader;
import com.dradario.carousel.Carousel;
import com.dradario.carousel.CarouselItem;
import com.dradario.carousel.PageIndicator;
import com.dradario.carousel.SelectableItem;
import com.dradario.common.graphics.ui.DistanceFieldLabel;
import com.dradario.common.graphics.ui.ImageToggle;
import com.dradario.common.graphics.ui.PressableImage;
import com.dradario.viewport.StringUtils;
import com.dradario.viewport.TextureFactory;
import com.dradario.viewport.WorldViewport;

import java.util.Comparator;

public class MoreAppsScreen<G extends Game, T extends WorldViewport> extends AssetScreen<G, T> {

    /**
     * Distance-field fonts: the small one draws the subtitle and the large one draws the title.
     * Both use the linear filtering set in createAssets.
     */
    private BitmapFontAsset smallFont;
    private BitmapFontAsset largeFont;

    /**
     * Available apps in display order, with uninstalled apps before installed ones. Its size also
     * sets the carousel item count and the number of page indicator dots.
     */
    private Array<AppInfo> apps;
    private Carousel appPager;

    private SessionSettings screenState;

    private Texture overlayTexture;
    private PageIndicator pageIndicator;

    /**
     * Horizontal side margin taken from viewport.getHalfOffset(). The value -1 marks that show()
     * has not read it yet.
     */
    private float margin = -1;

    /**
     * True when the world is taller than it is wide. It picks the portrait JSON file, the portrait
     * background and every portrait-specific coordinate.
     */
    boolean portrait;

    public MoreAppsScreen(G game, T viewport) {
        super(game, viewport);

        portrait = viewport.getWorldWidth() < viewport.getWorldHeight();

        screenState = game.getSession();
        // Example: portrait reads data/more/portrait/apps.json and landscape reads
        // data/more/apps.json.
        Array<AppInfo> loadedApps = AppListLoader.loadApps(String.format("data/more/%sapps.json", portrait ? "portrait/" : ""));
        Array<AppInfo> filteredApps = new Array<>();
        for (AppInfo ai: loadedApps) {
            if (game.getSettings().testMode) {
                //test mode, use the paid package
                ai.packageName = ai.paidPackage;
            }
            boolean notTestMode = !game.getSettings().testMode;
            // In test mode, packageName already holds the paid package, so only the paid package
            // is checked there.
            ai.installed = game.canHandle(ai.packageName) || game.canHandle(ai.paidPackage);
            // Replaces the market read from the JSON with the running store's prefix. show() later
            // joins this prefix with the package name to form the store URL.
            ai.market = game.getStorePrefix();
            // An entry whose package name equals the value returned by buildStoreUrl is dropped;
            // all other entries are kept.
            ai.available = !ai.packageName.equals(game.buildStoreUrl(notTestMode));
            if (ai.available) {
                filteredApps.add(ai);
            }
        }
        // The unfiltered list is emptied; only filteredApps is kept.
        loadedApps.clear();
        filteredApps.shrink();
        // Reorders the list so apps not yet installed come first, using AppComparator.
        Sort.instance().sort(filteredApps, new AppInfo.AppComparator());
        this.apps = filteredApps;
        // Session flags are updated on construction; setMoreShown is set again on each show().
        screenState.setTrackApps(false);
        screenState.setMoreShown(true);
    }

    @Override
    protected final void setup() {
        super.setup();
        game.store.transform(102, null);
    }

    /**
     * The banners hidden in setup show again when the screen is left.
     */
    @Override
    public void hide() {
        super.hide();
        game.store.transform(101, null);
    }

    /**
     * Assigns the inherited asset fields and returns them to the base screen. show() reads these
     * same fields, so it depends on them being loaded first.
     */
    @Override
    protected final Asset[] createAssets() {
        atlases = new AtlasAsset(game.assets, "more_apps/more_apps");

        // Example: portrait loads more_apps/portrait/bg_more_apps and landscape loads
        // more_apps/bg_more_apps.
        etcTextures = new EtcTextureAsset(String.format("more_apps/%sbg_more_apps", portrait ? "portrait/" : ""));
        etcTextures.setFilter(Texture.TextureFilter.Linear);

        smallFont = new BitmapFontAsset("ubuntu_32_df");
        smallFont.setFilter(Texture.TextureFilter.Linear);

        largeFont = new BitmapFontAsset("ubuntu_50_df");
        largeFont.setFilter(Texture.TextureFilter.Linear);

        shaders = new ShaderAsset("df_shader");

        return new Asset[] {
                etcTextures,
                atlases,
                smallFont,
                largeFont,
                shaders
        };
    }

    @Override
    public void show() {
        super.show();

        // Only the first show() reads the margin. The item listener below reads
        // viewport.getHalfOffset() fresh on each activation.
        if (margin == -1) {
            margin = viewport.getHalfOffset();
        }

        // The full-screen background is added to the stage first, so it is drawn beneath every
        // other actor.
        final Image bg = new Image(etcTextures.getTexture());
        bg.setFillParent(true);

        // The store button art follows the configured store: Amazon gets button_amazon and any
        // other store gets button_google.
        final String buttonName = game.getSettings().store == StoreConfig.StoreType.AMAZON ? "button_amazon" : "button_google";
        final PressableImage storeButton = new PressableImage(atlases.findRegion(buttonName));
        final PressableImage youtubeButton = new PressableImage(atlases.findRegion("button_youtube"));

        // apps.first() throws when the filtered list is empty, so show() needs at least one
        // available app. The title and subtitle set from it are overwritten by the manual
        // activation at the end of show().
        AppInfo firstApp = apps.first();
        final DistanceFieldLabel title = new DistanceFieldLabel("", new DistanceFieldLabel.DistanceFieldLabelStyle(largeFont.getFont(), Color.valueOf("381500"),Color.valueOf("ffcc66")));

        title.disableShadow(false);
        title.setAlignment(Align.center, Align.center);
        title.setText(firstApp.name);
        // The title is centred on x; its y is a fixed world coordinate, 561 in portrait and 310 in
        // landscape.
        title.setPosition(0.5f * Game.viewportWidth, portrait ? 561 : 310);

        title.setShader((DistanceFieldShader) shaders.getShader());

        // Opens the store for whichever item the carousel reports as active; nothing happens when
        // no item is active.
        storeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SelectableItem si = (SelectableItem) appPager.getActiveItem();
                if (si != null) {
                    openStore(si.getStoreUrl());
                }
            }
        });

        // Opens the active item's video link through the platform browser, skipping URLs that
        // StringUtils reports as empty.
        youtubeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SelectableItem si = (SelectableItem) appPager.getActiveItem();
                if (si != null) {
                    String url = si.getYoutubeUrl();
                    if (!StringUtils.isEmpty(url)) {
                        Gdx.net.openURI(url);
                    }
                }
            }
        });

        // Portrait centres this button horizontally and lifts it by margin; landscape fixes it at
        // x 458, y 17. Its y is the baseline that the social buttons share.
        youtubeButton.setPosition(portrait ? viewport.getWorldWidth() / 2f - youtubeButton.getWidth() / 2f: 458, portrait ? margin + 17f: 17);
        // Stays hidden until an activated item has a non-empty YouTube URL.
        youtubeButton.setVisible(false);


        // Social buttons

        TextureRegionDrawable facebookTexure = new TextureRegionDrawable(atlases.findRegion("facebook"));
        TextureRegionDrawable twitterTexure = new TextureRegionDrawable(atlases.findRegion("twitter"));

        PressableImage facebookButton = new PressableImage(facebookTexure);
        PressableImage twitterButton = new PressableImage(twitterTexure);

        // The social buttons only dispatch store events with empty payloads and do not touch the
        // carousel.
        facebookButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.store.transform(134, new Payload());
            }
        });

        twitterButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.store.transform(133, new Payload());
            }
        });

        // Example: world width 1280, landscape margin 40 and twitter width 60 give x = 1280 - 30 -
        // 60 - 40 = 1150. The facebook button then sits 10 units further left.
        twitterButton.setPosition(viewport.getWorldWidth() - 30 - twitterButton.getWidth() - (portrait ? 0 : margin), youtubeButton.getY());
        facebookButton.setPosition(twitterButton.getX() - 10 - facebookButton.getWidth(), youtubeButton.getY());

        DistanceFieldLabel.DistanceFieldLabelStyle dfLabelStyle = new DistanceFieldLabel.DistanceFieldLabelStyle(smallFont.getFont(), new Color(Color.BLACK),Color.valueOf("fefddc"));
        final DistanceFieldLabel subtitle = new DistanceFieldLabel("", dfLabelStyle);
        subtitle.setWrap(false);
        subtitle.setAlignment(Align.center, Align.center);
        subtitle.disableShadow(false);
        // Tablets show the tablet description and phones the phone one; the same choice is made
        // for each item below.
        subtitle.setText(game.getSettings().tablet ? firstApp.descriptionTablet : firstApp.descriptionPhone);

        subtitle.setShader((DistanceFieldShader) shaders.getShader());

        pageIndicator = new PageIndicator(apps.size, atlases.findRegion("circle_select"), atlases.findRegion("circle"));
        // This initial y sits 5 units above the store button. The ITEM_ACTIVATED handler
        // recomputes it after moving the button.
        pageIndicator.setPosition(Game.viewportWidth * 0.5f - pageIndicator.getWidth() * 0.5f, storeButton.getY() + storeButton.getHeight() + 5);
        pageIndicator.setProgress(0);

        // The carousel spans Game.viewportWidth minus the margin on both sides.
        appPager = new Carousel(Game.viewportWidth - margin * 2, apps.size);
        appPager.setSpread(0.55f);
        appPager.setItemSpacing(80);
        appPager.setLocked(true);

        // A single listener handles all carousel events, and a null item is ignored for every
        // event type.
        Carousel.ItemListener listener = new Carousel.ItemListener() {
            @Override
            public void onEvent(int type, CarouselItem item) {
                if (item != null) {
                    switch (type) {
                        // While swiping, only the page indicator follows the centred item.
                        case Carousel.CarouselEvent.CENTER_CHANGED:
                            pageIndicator.setProgress(item.getIndex());
                            break;
                        // Activation rewrites both labels and re-centres them on x. It then
                        // re-lays out the buttons, because the store button's position depends on
                        // whether a video link exists.
                        case Carousel.CarouselEvent.ITEM_ACTIVATED:
                            title.setText(item.getTitle());
                            title.setX(0.5f*Game.viewportWidth);
                            subtitle.setText(item.getSubtitle());
                            subtitle.setX(0.5f*Game.viewportWidth);
                            boolean showYoutube = !StringUtils.isEmpty(((SelectableItem) item).getYoutubeUrl());
                            youtubeButton.setVisible(showYoutube);
                            float buttonsMargin = viewport.getHalfOffset();
                            if (showYoutube) {
                                // Portrait stacks the store button 5 units above the video button.
                                // Landscape places the two side by side, 10 units either side of
                                // the centre line.
                                if (portrait) {
                                    storeButton.setPosition(viewport.getWorldWidth() / 2f - storeButton.getWidth() / 2f, youtubeButton.getY() + youtubeButton.getHeight() + 5);
                                } else {
                                    storeButton.setPosition(0.5f * Game.viewportWidth - storeButton.getWidth() - 10, youtubeButton.getY());
                                    youtubeButton.setX(0.5f * Game.viewportWidth + 10);
                                }
                            } else {
                                // Without a video link, the store button is centred alone at y 17,
                                // raised by the half offset in portrait.
                                storeButton.setPosition(viewport.getWorldWidth() / 2f - storeButton.getWidth() / 2f, (portrait ? buttonsMargin : 0) + 17);
                            }

                            // Keeps the indicator 5 units above the store button wherever the
                            // button moved.
                            pageIndicator.setY(storeButton.getY() + storeButton.getHeight() + 5);
                            float top = pageIndicator.getY() + pageIndicator.getHeight();
                            // Centres the subtitle vertically between the indicator's top and y
                            // 476. Example: top 120 and subtitle height 40 give 120 + 178 - 20 =
                            // 278. Landscape ignores this value and uses y 190.
                            float subtitleY = top + (476 - top) / 2f - subtitle.getHeight() / 2f;
                            subtitle.setPosition(0.5f * Game.viewportWidth, portrait ? subtitleY : 190);
                            break;
                        // A tap on an item opens its store page directly, the same way the store
                        // button does.
                        case Carousel.CarouselEvent.ITEM_TAPPED:
                            SelectableItem si = (SelectableItem) item;
                            openStore(si.getStoreUrl());
                            break;
                    }
                }
            }
        };
        appPager.setListener(listener);
        // Offsetting the carousel by margin keeps it horizontally centred for the width computed
        // above; its y is 688 in portrait and 340 in landscape.
        appPager.setPosition(margin, portrait ? 688 : 340);

        SelectableItem si;
        AppInfo ai;
        final int max = apps.size;
        // Builds one carousel item per app, in the sorted order of apps.
        for (int i = 0; i < max; i++) {
            ai = apps.get(i);
            si = new SelectableItem(atlases.findRegion(ai.imageName), atlases.findRegion("check_icon"), atlases.findRegion("free_icon"), appPager);
            // Outside test mode every item is selectable; in test mode only apps whose package
            // equals their paid package are.
            si.setSelectable(!game.getSettings().testMode || ai.packageId.equals(ai.paidPackage));
            si.setTitle(ai.name);

            si.setSubtitle(game.getSettings().tablet ? ai.descriptionTablet : ai.descriptionPhone);
            // The store URL is the store prefix set in the constructor plus the package name.
            // openStore receives it on tap or button click.
            si.setStoreUrl(ai.market + ai.packageName);
            // The selection state comes from the installed flag computed in the constructor.
            si.updateSelection(ai.installed);
            si.setYoutubeUrl(ai.youtubeUrl);

            // This final copy lets the anonymous listener capture this iteration's item.
            final SelectableItem item = si;
            si.addListener(new ActorGestureListener() {
                @Override
                public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (item.isSelected()) {
                        item.setOrigin(Align.center);
                        item.addAction(Actions.scaleTo(0.8f, 0.8f, 0.1f));
                    }
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (item.isSelected()) {
                        item.addAction(Actions.scaleTo(1f, 1f, 0.1f));
                        item.setOrigin(Align.center);
                    }
                }
            });

            appPager.addItem(si);
        }

        // Landscape pushes the back button inward by margin; portrait raises it by margin instead.
        float buttonShift = 30 + (portrait ? 0 : margin);
        ImageToggle backButton = new ImageToggle(buttonShift, portrait ? margin + 20: 20, new Image(atlases.findRegion("button_back")), new Image(atlases.findRegion("button_back_select")));
        backButton.setListener(new ImageToggle.ToggleListener() {
            @Override
            public void onToggle() {
                onBackPressed();
            }
        });

        // Example: a world 720 wide and 1280 tall in portrait gives a gradient of 216 by 742.4.
        float gradientW = viewport.getWorldWidth() * (portrait ? 0.3f : 0.4f),
            gradientH = viewport.getWorldHeight() * (portrait ? 0.58f : 0.6f);

        // A show with no pause since the last one frees the texture it made then.
        if (overlayTexture != null) overlayTexture.dispose();
        // One texture feeds both side overlays, so disposing it affects both images.
        overlayTexture = TextureFactory.createBlurredHalfTexture(Color.BLACK, gradientW, gradientH, TextureFactory.TextureType.LEFT);
        Image leftOverlay = new Image(overlayTexture);
        Image rightOverlay = new Image(overlayTexture);
        // The overlays ignore touches, so swipes and taps reach the carousel beneath them.
        leftOverlay.setTouchable(Touchable.disabled);
        rightOverlay.setTouchable(Touchable.disabled);

        // Both overlays are anchored to the top of the world. The +2/-2 and +1 offsets push them
        // slightly past the side and top edges.
        rightOverlay.setPosition(viewport.getWorldWidth() - gradientW - (portrait ? 0 : margin) + 2, viewport.getWorldHeight() - gradientH + 1);
        leftOverlay.setPosition((portrait ? 0 : margin) - 2, viewport.getWorldHeight() - gradientH + 1);
        // Fades each overlay to 92% opacity.
        rightOverlay.addAction(Actions.alpha(0.92f));
        leftOverlay.addAction(Actions.alpha(0.92f));

        // the right overlay is the left gradient mirrored
        rightOverlay.setOrigin(Align.center);
        rightOverlay.setScaleX(-1f);

        // Add order is draw order: the overlays cover the carousel, while the labels and buttons
        // draw above the overlays.
        stage.addActor(bg);
        stage.addActor(facebookButton);
        stage.addActor(twitterButton);
        stage.addActor(appPager);
        stage.addActor(leftOverlay);
        stage.addActor(rightOverlay);
        stage.addActor(title);
        stage.addActor(subtitle);
        stage.addActor(storeButton);
        stage.addActor(youtubeButton);
        stage.addActor(pageIndicator);
        stage.addActor(backButton);
        screenState.setMoreShown(true);
        // Fires activation for the first item by hand, so the labels, buttons and indicator are
        // laid out before any input arrives.
        listener.onEvent(Carousel.CarouselEvent.ITEM_ACTIVATED, appPager.findFirstItem(0));
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
    }

    @Override
    public final void activateInput() {
        // Routes input to the screen's multiplexer before the base class runs its own activation.
        Gdx.input.setInputProcessor(inputMultiplexer);
        super.activateInput();
    }

    @Override
    public void pause() {
        // Frees the overlay texture; any exception thrown while disposing it is ignored, so pause
        // still finishes.
        super.pause();
        try {
            if (overlayTexture != null) {
                overlayTexture.dispose();
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Records the click in the session state, then dispatches the store event with the item's
     * store URL as its payload.
     */
    protected final void openStore(String packageName) {
        screenState.setMoreAppClicked(true);
        game.store.transform(130, new Payload().putString(packageName));
    }

    @Override
    protected boolean onBackPressed() {
        // Reports the back press as handled and does nothing else; the back button calls this.
        return true;
    }

    /**
     * Mutable record for one app entry. The loader fills the JSON fields, and the constructor sets
     * market, installed and available.
     */
    public static final class AppInfo {

        public String name;
        public String packageName;
        /**
         * Keeps the package read from JSON even after test mode overwrites packageName. The
         * selectable check in show() compares this value against paidPackage.
         */
        public String packageId;
        public String paidPackage;
        public String market;
        public String imageName;
        public String descriptionPhone;
        public String descriptionTablet;
        public String youtubeUrl;

        public boolean available, installed;

        // apps that are not installed come first
        public static final class AppComparator implements Comparator<AppInfo> {
            @Override
            public int compare(AppInfo a, AppInfo b) {
                // Returns 0 for equal flags, so the order within each group is left to the sort.
                // Example: an installed a and an uninstalled b return 1, placing b first.
                return a.installed == b.installed ? 0 : (a.installed ? 1 : -1);
            }
        }
    }

    public static final class AppListLoader {

        /**
         * Parses an internal JSON file with a root market string and an apps array. getString
         * without a default throws when a key is missing, so only youtube is optional, defaulting
         * to an empty string.
         */
        public static Array<AppInfo> loadApps(String path) {
            JsonReader reader = new JsonReader();
            FileHandle f = Gdx.files.internal(path);
            JsonValue root = reader.parse(f);
            Array<AppInfo> ais = new Array<>();
            String market = root.getString("market");
            JsonValue appsArray = root.get("apps");
            for (int i = 0; i < appsArray.size; i++) {
                JsonValue app = appsArray.get(i);
                AppInfo ai = new AppInfo();
                ai.name = app.getString("name");
                ai.packageName = app.getString("package");
                ai.packageId = app.getString("package");
                ai.paidPackage = app.getString("package_paid");
                ai.market = market;
                ai.imageName = app.getString("image");
                ai.descriptionPhone = app.getString("description_phone");
                ai.descriptionTablet = app.getString("description_tablet");
                ai.youtubeUrl = app.getString("youtube", "");
                ais.add(ai);
            }
            // Trims the backing array down to its size.
            ais.shrink();
            return ais;
        }
    }
}
