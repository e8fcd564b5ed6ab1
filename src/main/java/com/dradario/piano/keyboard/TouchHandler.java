/*
 * Turns scene2d touches on piano key rows into note-on and note-off calls, or into song player
 * steps in song mode. addRow registers rows, and handle keeps one TouchPointer per pointer index.
 * It finds the row from the stage position and the key from the row-local point. A down or drag
 * onto a new key activates it, sends a velocity-based note-on and releases the pointer's previous
 * key unless another pointer holds the same note. touchUp does the same release. releaseAll sets
 * sustain and, when sustain goes off, stops every inactive key.
 */
package com.dradario.piano.keyboard;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Array;
import com.dradario.piano.audio.BaseSoundPlayer;
import com.dradario.piano.audio.EventPlayer;
import com.dradario.piano.board.BoardBase;
import com.dradario.piano.board.KeyGroup;
import com.dradario.piano.model.Instrument;
import com.dradario.piano.model.Key;

public final class TouchHandler implements EventListener {

	/**
	 * Per-pointer state: the row and key the pointer holds; consumed becomes true once it has
	 * pressed a key.
	 */
	static final class TouchPointer {

		public BoardBase row;

		public KeyGroup note;

		public boolean consumed;

		public TouchPointer() {

			reset();

		}

		public final void reset() {

			row = null;
			note = null;
			consumed = false;

		}

	}

	/**
	 * When non-null, replaces the velocity computed from the touch position.
	 */
	private Integer fixedVelocity;

	/**
	 * Indexed by pointer id; ids outside 0 to 19 are ignored.
	 */
	private final TouchPointer[] pointers = new TouchPointer[20];
	
	private final Vector2 localPoint = new Vector2();
	
	private final Vector2 stagePoint = new Vector2();

	private final EventPlayer songPlayer;
	
	private final BaseSoundPlayer audio;
	
	private final Instrument config;
	
	private BoardBase[] rows;
	
	private boolean songMode;
	
	public TouchHandler(BaseSoundPlayer audio, EventPlayer songPlayer, Instrument config) {
		
		for (int i = 0; i < pointers.length; i++) {
			
			this.pointers[i] = new TouchPointer();
			
		}
		
		this.songPlayer = songPlayer;
		// Starts empty, so handle rejects every touch until addRow is called.
		this.rows = new BoardBase[0];
		this.audio = audio;
		this.config = config;
		
	}
	
	public void enableSongMode() {
		
		songMode = true;
		
	}
	
	public void disableSongMode() {
		
		songMode = false;
		
	}
	
	@Override
	public boolean handle(Event e) {

		if (!(e instanceof InputEvent)) {
			
			return false;
			
		}
		
		InputEvent event = (InputEvent) e;
		
		// The stage point is used for the row hit test, and the point local to the row that was
		// hit for picking the group inside the row.
		stagePoint.set(event.getStageX(), event.getStageY());
		
		final int pointerIndex = event.getPointer();
		
		TouchPointer currentPointer = null;

		if (pointerIndex <= pointers.length - 1 && pointerIndex >= 0) {
			
			currentPointer = pointers[pointerIndex];
			
		} else {
			
			return false;
			
		}

		
		if (currentPointer == null) {
			
			return false;
			
		}
		
		
		switch (event.getType()) {
			
			case touchDown:
			case touchDragged: {
				final float rawX = event.getStageX();
				final float rawY = event.getStageY();
				
				BoardBase targetRow = null;
				
				for (BoardBase row : rows) {
					
					// Horizontal margin of the key row inside the 1136-wide stage
					final float inset = (1136f - row.getContentWidth()) * 0.5f;
					
					// For example, a content width of 1000 gives an inset of 68, so a hit needs 68
					// < x < 1068 within the row's vertical span.
					if (stagePoint.x > inset && stagePoint.x < 1136f - inset && rawY > row.getY() && rawY < row.getY() + row.getHeight()) {
						
						targetRow = row;
						break;
						
					}
					
				}
				
				if (targetRow == null) {
					
					return false;
					
				}
				
				// A drag keeps the listener of the row it started in, so the point is taken in the
				// row that was hit.
				event.toCoordinates(targetRow, localPoint);
				final float x = localPoint.x;
				final float y = localPoint.y;
				
				KeyGroup targetKeyGroup = null;
				
				if (targetRow != null) {
					
					targetKeyGroup = targetRow.getKeyGroupAt(x, y);
					
				}
				
				if (targetKeyGroup == null) {
					
					return false;
					
				}
				
				// A consumed pointer still on the same group, or on one with the same MIDI note,
				// is ignored, so dragging within a key does not retrigger it.
				if (currentPointer.consumed && (targetKeyGroup != null ? (currentPointer.note == targetKeyGroup || ((currentPointer.note.key.midiNote == targetKeyGroup.key.midiNote))) : false)) {

					return false;

				}
				
				// An already active key, held by another pointer, is taken over without a new
				// note-on.
				if (!targetKeyGroup.isActive()) {
					
					int velocity = 0;

					if (fixedVelocity != null) {

						velocity = fixedVelocity.intValue();

					} else {
					
						// Touches close to the key's lower edge play at full velocity
						float currentVelocity = y - targetKeyGroup.getY();
						
						// For a key 200 high, an offset of 125 gives 127 × 75 / 150 = 63, while an
						// offset of 180 gives 16, which is raised to the minimum of 50.
						if (currentVelocity < 50) {
							
							velocity = 127;
							
						} else {
						
							final float maxVelocity = targetKeyGroup.getHeight();
							
							velocity = Math.max(50, (int) (127f * ((maxVelocity - currentVelocity) / (maxVelocity - 50f))));
							
						}
					
					}
					
					Key key = targetKeyGroup.key;

					// The MIDI note is written here from the index plus startIndex;
					// FallingNoteManager later reads it.
					key.midiNote = targetKeyGroup.getIndex() + config.startIndex;
					key.position = MathUtils.clamp(velocity, 0, 127);

					if (!songMode) {

						audio.recordNoteOnVelocity(key.midiNote, key.position);

					} else {

						// The computed velocity is at least 50, so only a fixedVelocity of 0 or
						// less restarts the song player here.
						if (velocity > 0) {

							songPlayer.tick();

						} else {

							songPlayer.start();

						}

					}

				}
				
				targetKeyGroup.activate();

				currentPointer.consumed = true;

				// Another pointer still holding the previous note keeps it sounding
				TouchPointer duplicatePointer = null;
				
				// Same row: another pointer counts only if it holds the same group. Other rows: a
				// matching MIDI note is enough.
				for (TouchPointer pointer : pointers) {

					if (pointer.note == null) {

						continue;

					}

					if (pointer == currentPointer) {

						continue;

					}

					if (pointer.row == currentPointer.row) {

						if (pointer.note == currentPointer.note) {

							duplicatePointer = pointer;

						}

					} else {

						if (currentPointer.note != null) {

							if (pointer.note.key.midiNote == currentPointer.note.key.midiNote) {

								duplicatePointer = pointer;

							}

						}

					}
					
				}

				// The previous key is deactivated unless the duplicate holds that very group, and
				// its sound stops only when no duplicate exists.
				if (currentPointer.note != null) {

					if (duplicatePointer != null) {

						if (currentPointer.note != duplicatePointer.note) {

							currentPointer.note.deactivate();

						}

					} else {

						currentPointer.note.deactivate();

						stopNote(currentPointer.note);

					}

				}

				currentPointer.note = targetKeyGroup;
				currentPointer.row = targetRow;

				// libGDX gives touch focus only to InputListeners by itself; without it this
				// pointer's drags and touchUp would never arrive here.
				if (event.getType() == InputEvent.Type.touchDown) {

					event.getStage().addTouchFocus(this, event.getListenerActor(), event.getTarget(), pointerIndex, event.getButton());

				}
				
				break;
			}
			
			case touchUp: {
				
				KeyGroup targetKeyGroup = currentPointer.note;
				
				if (targetKeyGroup != null) {
					
					boolean duplicate = false;
					TouchPointer duplicatePointer = null;
					
					search: {
					
						// Unlike the drag case, pointers in the same row are matched by MIDI note
						// rather than by group identity.
						for (TouchPointer pointer : pointers) {
							
							if (pointer.note == null) {
								
								continue;
								
							}
							
							if (pointer.row == currentPointer.row) {

								if (pointer != currentPointer) {

									if (pointer.note.key.midiNote == targetKeyGroup.key.midiNote) {

										duplicate = true;
										duplicatePointer = pointer;

										break search;

									}

								}
								
							} else {
								
								if (pointer.note != targetKeyGroup) {

									if (pointer.note.key.midiNote == targetKeyGroup.key.midiNote) {

										duplicate = true;
										duplicatePointer = pointer;

										break search;

									}

								}
								
							}
							
						}
						
					}

					// With no duplicate, the sound stops first and then the key is deactivated.
					if (!duplicate) {

						stopNote(targetKeyGroup);
						targetKeyGroup.deactivate();

					} else {

						if (targetKeyGroup != duplicatePointer.note) {

							targetKeyGroup.deactivate();

						}

					}

					// Clears row, note and consumed, so the pointer's next touchDown starts fresh.
					currentPointer.reset();

				}
				
				break;
			}
			
			default:
				// Events other than down, drag and up are left unhandled.
				return false;
			
		}
		
		return true;
		
	}

	/**
	 * Outside song mode this sends note-off for index plus startIndex. In song mode it restarts the
	 * song player instead.
	 */
	private void stopNote(KeyGroup keyGroup) {

		if (!songMode) {

			audio.recordNoteOff(keyGroup.getIndex() + config.startIndex);

		} else {

			songPlayer.start();

		}

	}

	/**
	 * Rebuilds the array with the row appended; earlier rows win when hit areas overlap.
	 */
	public void addRow(BoardBase row) {

		Array<BoardBase> rowsArray = new Array<BoardBase>(rows);
		
		rowsArray.add(row);
		
		rows = rowsArray.toArray(BoardBase.class);
		
		rowsArray.clear();
		
		row.setListener(this);
		
	}
	
	/**
	 * Sends sustain 127 or 0. On release, every key that is not active gets stopNote, so held keys
	 * keep sounding; in song mode this restarts the player once per key.
	 */
	public void releaseAll(boolean sustainOn) {
		
		audio.recordSustain(sustainOn ? 127 : 0);
		
		if (!sustainOn) {
		
			for (BoardBase row : rows) {
			
				Array<KeyGroup> groups = row.getGroups();
				
				for (KeyGroup group : groups.toArray(KeyGroup.class)) {
					
					if (group.isActive()) {
						
						continue;
						
					}

					stopNote(group);

				}
			
			}
		
		}
		
	}

	/**
	 * Passing null goes back to position-based velocity.
	 */
	public void setFixedVelocity(Integer fixedVelocity) {

		this.fixedVelocity = fixedVelocity;

	}
	
}
