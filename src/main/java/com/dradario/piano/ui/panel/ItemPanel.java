/*
 * Shows a carousel of instruments, one slot per entry, each drawn from an atlas region, with a
 * matching shadow image behind every slot. The shadows array and the carousel items share indices,
 * so act finds the selected slot's shadow through its index. While the items group moves, every
 * shadow is hidden. Once it stops, a rewarded selected slot gets its shadow faded in and out in an
 * endless pulse, and the next movement cancels that pulse through hide.
 */
package com.dradario.piano.ui.panel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.dradario.gdx.scene.carousel.Carousel;
import com.dradario.gdx.scene.carousel.CarouselInputListener;
import com.dradario.gdx.scene.carousel.CarouselItem;
import com.dradario.gdx.scene.carousel.CarouselPager;
import com.dradario.piano.PianoGame;
import com.dradario.piano.PianoSettings;
import com.dradario.piano.model.Instrument;

public final class ItemPanel extends Carousel {
	private TextureAtlas atlas;
	private ShadowImage[] shadows;
	private PianoGame context;
	private Array<Instrument> items;
	private final CarouselItem.SelectionListener callback;

    public ItemPanel(final PianoGame context, final Array<Instrument> items, TextureAtlas atlas, CarouselItem.SelectionListener listener) {
		callback = listener;
		this.atlas = atlas;
		this.items = items;
		this.context = context;
		final TextureAtlas textureAtlas = this.atlas;
		
		final Array<Instrument> allItems = this.items;
		final int numSlots = allItems.size;

		setItemCount(numSlots);

		setPager(new CarouselPager(numSlots));
		
		final float width = 1136;

		setWidth(width);
		// The height follows the current screen height, while the width stays fixed at 1136.
		setHeight(Gdx.graphics.getHeight());
		
		addListener(new CarouselInputListener(this));
		
		ShadowImage[] slotShadows = new ShadowImage[numSlots];
		
		// per-slot offsets of the shadow images
		Vector2[] offsets = new Vector2[] {new Vector2(0,23),new Vector2(0,18),new Vector2(2,16),new Vector2(-3,24),new Vector2(0,58),new Vector2(0,16),new Vector2(0,15),new Vector2(2,20),new Vector2(0,16),new Vector2(4,10)};
		
		// The loop reads offsets[i], so the instrument count must not exceed the ten entries in
		// that table.
		for(int i=0;i<numSlots;i++){
			ShadowImage shadow = new ShadowImage(textureAtlas.findRegion("shadow_" + allItems.get(i).region));
			// Centres the shadow in the 1136-wide panel, then shifts it by the slot's offset. A
			// 300-wide shadow with offset (2,16) lands at x 420, y 16.
			shadow.setPosition((getWidth() - shadow.getWidth()) * .5f + offsets[i].x, offsets[i].y);
			slotShadows[i]=shadow;
			addActor(shadow);
		}
		
		// Shadows are added before the items group so they draw beneath the instruments.
		addActor(getItemsGroup());
		
		for (int i = 0; i < numSlots; i++) {
			Instrument item = allItems.get(i);
			String name = item.name;
			PianoSettings.isEnabled();
			Image img = new Image(textureAtlas.findRegion(item.region));
			ItemSlot item2 = new ItemSlot(img, item, true);
            item2.setPaddingX(20);
            item2.setPaddingY(60);
            item2.setOffset(0);
			// Centres the image vertically in the 320-high slot, the same 320 that is passed to
			// addItem. A 200-high image gets y 60.
			item2.setY((320 - img.getHeight()) * 0.5f);
			addItem(item2, i, 320);
		}
		
		shadows = slotShadows;
		
		setSelectionListener(callback);
	}
	
	final class ShadowImage extends Image{
		/**
		 * This flag is separate from the actor's own visibility. draw checks it, so a shadow is
		 * not drawn at any alpha until the pulse sequence sets it.
		 */
		volatile boolean visible;
		
		public ShadowImage (TextureRegion region) {
			super(region);
			setTouchable(Touchable.disabled);

			// Shadows start hidden, and only the panel's act makes them show.
			hide();
		}
		
		@Override
		public final void draw (Batch batch, float parentAlpha) {
			if(visible)
			super.draw(batch, parentAlpha);
		}

		public final void hide(){
			getColor().a = 0;
			// Clearing actions stops any running pulse, so the next pulse starts from the
			// beginning.
			clearActions();
			visible = false;
		}
	}
	
	public final class ItemSlot extends CarouselItem {
        /**
         * Dark grey tint applied to the image of a slot that is not rewarded.
         */
        final Color tint = new Color(0x515151ff);
		private Image rewardIcon;
		private boolean rewarded;
		private Instrument item;
		
		ItemSlot (Image img, Instrument item, boolean rewarded) {
			super(img);
			this.item = item;
			this.rewarded = rewarded;
			if (!this.rewarded) {
				rewardIcon = new Image(ItemPanel.this.atlas.findRegion("show_rewarded_video"));
				rewardIcon.setOrigin(Align.center);
				updateIconPosition();
				addActor(rewardIcon);
				image.setColor(tint);
			}
		}

		/**
		 * Centres the reward icon on the image and copies the image's scale, keeping the icon over
		 * the image as the carousel rescales it.
		 */
		private void updateIconPosition () {
			if (rewardIcon != null) {
				rewardIcon.setPosition((image.getWidth() - rewardIcon.getWidth()) / 2,
								(image.getHeight() - rewardIcon.getHeight()) / 2);
				rewardIcon.setScale(image.getScaleX(), image.getScaleY());
			}
		}
		
		@Override
		protected final void updateScale (final float dt) {
            super.updateScale(dt);
			// Runs after the base scale update so it reads the new image scale.
			updateIconPosition();
		}
		
		public final boolean isRewarded () {
			return rewarded;
		}

		public final Instrument getItem () {
			return item;
		}
	}

	@Override
	public final void act(float delta) {
        // Hides every shadow on each frame of motion, which also clears their pulse actions.
        if(getItemsGroup().isMoving()){
    		for(int i=0;i<shadows.length;i++){
    			shadows[i].hide();
    		}
        }else{
        	ItemSlot item = (ItemSlot) getSelectedItem();
        	
    		// Only rewarded slots pulse their shadow.
    		if(item.isRewarded()){
    			int index = item.getIndex();
    			final ShadowImage shadow = shadows[index];
    			// visible is set by the action inside the sequence, not when the action is added, so
    			// a sequence still waiting to set it is not added again.
    			if(!shadow.visible && !shadow.hasActions())
    			{
        			// Sets alpha to 0 first, then marks the shadow visible, then fades it to full
        			// over 2 seconds and back over 2 seconds without end.
        			shadow.addAction(Actions.sequence(Actions.alpha(0),new Action() {
        				
        				@Override
        				public boolean act(float delta) {
        					shadow.visible = true;
        					
        					return true;
        				}
        			},Actions.forever(Actions.sequence(Actions.alpha(1,2f),Actions.alpha(0,2f)))));
    			}
    		}
        }
        
		// Runs after the shadow updates, so actions added this frame start ticking in the same
		// call.
		super.act(delta);
	}
	
}
