/*
 * Drives notes that fall toward piano keys and checks the player's presses against them. schedule
 * takes a task from the processor, pulls a FallingNote from the pool, builds its view on the
 * target key and appends it to activeNotes. update, called each frame after setTempo, moves every
 * queued note down at a speed set by key height and tempo, and cancels and recycles any note that
 * has dropped out of sight. onNoteResult compares a successful press with the head of the queue:
 * on a match it animates and executes that note, otherwise the host plays a remove animation and
 * moves the key offset. The queue and pool are shared under the instance lock.
 */
package com.dradario.piano.keyboard;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Pool;
import com.dradario.carousel.SizeUtils;
import com.dradario.piano.board.BoardBase;
import com.dradario.piano.board.KeyGroup;
import com.dradario.piano.game.ParticleGroup;
import com.dradario.piano.model.Key;
import com.dradario.processor.ControllableProcessor;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FallingNoteManager
		implements ControllableProcessor.Scheduler, BoardBase.KeyRowListener {

	@SuppressWarnings("unused")
	public static final String TAG = FallingNoteManager.class.getSimpleName();

	/**
	 * Read by update whenever notes are queued, so it has to be set before the first note is
	 * scheduled.
	 */
	private ControllableProcessor.Tempo tempo;

	/**
	 * FIFO queue in schedule order; its head is the only note a press is compared with.
	 */
	private LinkedList<FallingNote> activeNotes;
	/**
	 * Scratch copy reused by update, so notes can be removed from activeNotes while the copy is
	 * being walked.
	 */
	private List<FallingNote> visibleNotes;
	private Pool<FallingNote> notePool;

	private Host host;
	private int keyOffset;

	public FallingNoteManager(Host host, int keyOffset) {
		activeNotes = new LinkedList<>();
		visibleNotes = new ArrayList<>();

		notePool = new Pool<FallingNote>() {
			@Override
			protected FallingNote newObject() {
				return new FallingNote();
			}
		};

		this.host = host;
		this.keyOffset = keyOffset;
	}

	/**
	 * Maps a MIDI note to a key index; for example keyOffset 20 and note 60 give index 39.
	 */
	private int toKeyIndex(int note) {
		return note - keyOffset - 1;
	}

	private KeyGroup getKeyAt(int note) {
		return host.getNoteAt(toKeyIndex(note));
	}

	@Override
	public synchronized void onNoteResult(KeyGroup note, boolean success) {
		if (success) {
			Key key = note.key;
			KeyGroup target = getKeyAt(key.midiNote);
			if (activeNotes == null || activeNotes.isEmpty()) {
				return;
			}
			FallingNote topNote = activeNotes.peek();
			// Matching goes by the key's label, not by its MIDI number.
			boolean matched = key.label.equals(topNote.key.label);
			if (matched) {
				// Animate press effect
				topNote.view.image.addAction(Actions.sequence(
						Actions.scaleTo(0.1f, 0.1f, 0.15f, Interpolation.pow3In),
						new Action() {
							@Override
							public boolean act(float delta) {
								// Runs once, after the shrink, to start the particle burst;
								// returning true ends this step so the fade can follow.
								topNote.pressEffect.restart();
								return true;
							}
						},
						Actions.fadeOut(0.05f),
						Actions.removeActor()));
				// Once the effect has played out (its actor leaves the group), the view leaves the
				// key and the note goes back to the pool.
				topNote.view.addAction(new Action() {
					@Override
					public boolean act(float delta) {
						// Returning false keeps this action polling each frame until the particle
						// group has no children left.
						if (topNote.pressEffect.hasChildren()) {
							return false;
						}
						topNote.view.remove();
						// This runs later from the view's act, outside the lock held here, so it
						// takes the lock itself before touching the pool.
						synchronized (FallingNoteManager.this) {
							notePool.free(topNote);
						}
						return true;
					}
				});
				topNote.note.execute();
				// Remove from queue
				activeNotes.remove(topNote);
			} else {
				// On a mismatch the head note stays queued; only the shared images from
				// createImages play the removal.
				host.playRemoveAnimation(topNote.view, FallingNote.createImages(topNote.view.background));
				// The head note's key index becomes the host's new key offset.
				int indexAt = toKeyIndex(topNote.note.event.c());
				host.setKeyOffset(indexAt);
			}
			// The host always receives the key that was pressed, not the head note's key.
			host.onNoteResult(target, matched);
		}
	}

	@Override
	public synchronized void schedule(ControllableProcessor.ControlTask note) {
		KeyGroup target = getKeyAt(note.event.c());
		FallingNote fallingNote = notePool.obtain();
		fallingNote.setup(note, host.getDrawable(target), host.getPressEffect(), target);
		// Appended at the tail, so the head stays the oldest pending note.
		activeNotes.add(fallingNote);
	}

	public void setTempo(ControllableProcessor.Tempo tempo) {
		this.tempo = tempo;
	}

	public final synchronized void update(float delta) {
		if (activeNotes.isEmpty()) {
			return;
		}

		// setTempo must be called first. With a key height of 1000 and tempo equal to the default,
		// notes fall 500 units per second.
		float groundSpeed = host.getKeyHeight() * (tempo.getTempo() / tempo.getDefaultTempo()) / 2f;

		for (int i = 0; i < activeNotes.size(); i++) {
			visibleNotes.add(activeNotes.get(i));
		}

		float screenHeight;
		for (FallingNote node : visibleNotes) {
			Actor noteView = node.view;

			screenHeight = node.fall(groundSpeed, delta);

			// Any actions still on the view are dropped every frame, and its position comes only
			// from the note's stored y.
			noteView.clearActions();
			noteView.setY(screenHeight);

			// The note is retired once its top falls below zero, e.g. height 80 retires it at y <
			// -80: it is dequeued, pooled, detached and its task cancelled.
			if (screenHeight < -noteView.getHeight()) {
				activeNotes.remove(node);
				notePool.free(node);
				node.view.remove();
				node.note.cancel();
			}
		}
		visibleNotes.clear();
	}

	/**
	 * Note container.
	 * Object that holds some information about note and how it should be displayed
	 * on screen
	 */
	static final class FallingNote {
		public ControllableProcessor.ControlTask note;
		public NoteView view;

		public Key key;

		public ParticleGroup pressEffect;

		/**
		 * Starts at the key's height in setup and is lowered only by fall.
		 */
		private float y;

		/**
		 * Instances come only from the pool, so the view survives reuse.
		 */
		private FallingNote() {
		}

		/**
		 * Reuses the pooled view. It resets scale and alpha left by a press animation, sizes the
		 * view to the image, centres it on top of the key, then attaches it.
		 */
		public void setup(ControllableProcessor.ControlTask note, Drawable texture, ParticleGroup effect, KeyGroup keyView) {
			this.note = note;
			// A reused note drops the effect of its last use and shows the new one.
			if (pressEffect != null) {
				pressEffect.remove();
			}
			pressEffect = effect;
			if (view == null) {
				view = new NoteView();
			}
			this.key = keyView.key;

			NoteView view = this.view;
			view.background = texture;
			if (view.image != null) {
				view.image.setDrawable(texture);
			} else {
				view.image = new Image(texture);
			}
			view.image.setScale(1f);
			view.image.addAction(Actions.alpha(1f));
			view.addActor(view.image);

			Image img = view.image;
			SizeUtils.copySize(img, this.view);

			// Centres the image over the key: a key width of 100 and an image width of 40 give
			// posx 30.
			float posx = keyView.getWidth() / 2f - img.getWidth() / 2f;
			float posy = keyView.getHeight();
			this.view.setPosition(posx, posy);

			// The effect and both origins sit at the horizontal centre, 20% up the view, so the
			// press shrink closes toward the effect.
			effect.setPosition(this.view.getWidth() * .5f, this.view.getHeight() * 0.2f);

			// Override origin of image and view!
			this.view.setOrigin(this.view.getWidth() * .5f, this.view.getHeight() * 0.2f);
			img.setOrigin(this.view.getWidth() * .5f, this.view.getHeight() * 0.2f);

			y = this.view.getY();

			// Scale relative to the key's parent
			if (keyView.hasParent()) {
				// For example, a parent width of 3172 gives an x scale of 2, and a parent scaleY
				// of 1 gives a y scale of 0.7.
				float markz = 6344f / keyView.getParent().getWidth();
				float markx = 1f / keyView.getParent().getScaleY() * 0.7f;
				this.view.setScale(markz, markx);

			}

			keyView.addActor(this.view);
			this.view.addActor(img);
			this.view.addActor(effect);

			//region Dynamic size of note depending on the width of the key's parent
			if (this.view.hasParent()) {
				// Once attached, the x scale is recomputed from the grandparent's width with an
				// extra 0.7 factor, replacing the earlier value; a width of 3172 gives 1.4.
				if (this.view.getParent().hasParent()) {
					this.view.setOrigin(this.view.getWidth() * .5f, this.view.getHeight() * 0.2f);
					float keyScaleFactorx = this.view.getParent().getParent().getWidth();
					keyScaleFactorx = 6344f / keyScaleFactorx * 0.7f;
					this.view.setScaleX(keyScaleFactorx);
				}
			}
			//endregion
		}

		public float fall(float groundSpeed, float deltaTimeSeconds) {
			y -= groundSpeed * deltaTimeSeconds;
			return y;
		}

		/**
		 * Two images shared by every note; each createImages call points them at a new drawable
		 * and returns the same array.
		 */
		private static Image[] imagePool;

		public static Actor[] createImages(Drawable background) {
			if (imagePool == null) {
				imagePool = new Image[2];
			}
			for (int i = 0; i < imagePool.length; i++) {
				if (imagePool[i] == null) {
					imagePool[i] = new Image(background);
				} else {
					imagePool[i].setDrawable(background);
				}
			}
			return imagePool;
		}
	}

	/**
	 * Group of necessary views to make falling note possible
	 */
	public static final class NoteView extends Group {
		Image image;
		Drawable background;
	}

	/**
	 * Supplies key views, drawables and effects for falling notes
	 */
	public interface Host {

		ParticleGroup getPressEffect();

		Drawable getDrawable(KeyGroup note);

		KeyGroup getNoteAt(int musicNodeIndex);

		float getKeyHeight();

		void playRemoveAnimation(Group target, Actor[] actors);

		void onNoteResult(KeyGroup note, boolean success);

		void setKeyOffset(int keyOffset);

	}

}
