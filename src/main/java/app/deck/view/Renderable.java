/*
 * Contract for a deck element: size it with onSizeChanged, bind a track with onBind, draw frames
 * with onDraw and map touches with hitTest; disposal comes from Disposable.
 */
package app.deck.view;

import android.graphics.Canvas;

import model.Alignment;
import model.DrawContext;
import model.TouchArea;
import app.model.Track;
import playback.PlayState;
import app.render.Disposable;

public interface Renderable extends Disposable {

	void onSizeChanged(int width, int height, Alignment alignment);

	void onDraw(Canvas c, boolean premium, PlayState state, float discSpeed, float fadeRate, DrawContext drawContext);

	void onBind(Track track);

	TouchArea hitTest(int x, int y);
}
