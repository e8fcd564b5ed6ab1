package com.dradario.carousel;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

/**
 * An item laid out at offsetX inside the content group. On each moved frame it is scaled, hidden
 * and shifted according to its distance from the carousel center.
 */
public class CarouselItem extends Group {
	private boolean selected;
	protected String title;
	protected String subtitle;
	private int index;
	float offsetX;

	/**
	 * The absolute pixel distance from this item's midpoint to the carousel center. The carousel
	 * uses it to pick the center item.
	 */
	float distance;

	private Carousel carousel;

	public CarouselItem(final TextureRegion texture, final Carousel carousel) {
		this(texture.getRegionWidth(), texture.getRegionHeight(), carousel);
		addActor(new Image(texture));
	}

	private CarouselItem(final float width, final float height, final Carousel carousel) {
		this.carousel = carousel;
		setSize(width, height);
		setOrigin(Align.left);
		CarouselInput.attachListeners(this, this.carousel);
	}

	@Override
	public void act(final float delta) {
		super.act(delta);
	}

	/**
	 * Perform item positioning depending on its distance to the carousel center and inclination.
	 * @param delta gap between previous and current update calls.
	 */
	final void updatePosition(final float delta) {
		// Assumes the parent is the content group and the grandparent is the carousel. Example:
		// carousel width 800, content X 400, offsetX -100 and width 200 give a distance of 0.
		final float halfWidth = getParent().getParent().getWidth() / 2f;
		final float leftEdge = offsetX + getParent().getX() - halfWidth;

		// Distance from the item's center to the carousel's center.
		final float finalDistance = leftEdge + getWidth() / 2f;

		// Inclination is 1 or -1 depending on the side of the center the item is on.
		// In order to perform "rotation" effect we just change the origin of the object:
		// so, in order to make right side come first, we need the origin to be located to the left; and vise versa.
		final int inclination = finalDistance >= 0f ? 1 : -1;

		// At a distance of exactly 0, scale, visibility and X keep their previous values. With the
		// defaults 0.1 and 0.65 and a width of 200, a distance of 400 gives scale 0.8, still
		// visible. The scale never goes below 0.
		if ((this.distance = Math.abs(finalDistance)) != 0f) {
			// Calculate scale: how small the item is relative to distance to the center and maximum width.
			// Falloff defines how noticeable this effect will be (i.e. lower falloff corresponds to smaller items).
			final float scale = Math.max(0f, 1f - carousel.getScaleFalloff() * (distance / getWidth()));
			setScale(scale);

			setVisible(scale >= carousel.getVisibilityThreshold());

			// Let's stack things up. 100f just is a general multiplier so it is slower. Spread is supposed to be between
			// .3f and 1f.
			final float stackDistance = distance / (100f * carousel.getSpread());
			// A squared damping term, v_x=k*x^2, applied in the direction of the inclination to our X position.
			setX(offsetX - stackDistance * stackDistance * inclination);
		}

		// Origins for the left and right sides differ: in order to get a specific side to be behind the
		// other, we move origin to the opposite side.
		if (inclination > 0) setOrigin(Align.left);
		else setOrigin(Align.right);

		super.act(delta);
	}

	/* Simple getters & setters */

	public final boolean isSelected() {
		return selected;
	}

	public final void setSelected(final boolean selected) {
		this.selected = selected;
	}

	public final int getIndex() {
		return index;
	}

	public final void setIndex(final int index) {
		this.index = index;
	}

	public final String getTitle() {
		return title;
	}
	public final String getSubtitle() {
		return subtitle;
	}

	public final void setTitle(final String title) {
		this.title = title;
	}
	public final void setSubtitle(final String subtitle) {
		this.subtitle = subtitle;
	}
}
