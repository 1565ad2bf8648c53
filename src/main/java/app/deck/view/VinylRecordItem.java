/*
 * Draws a standalone vinyl record: the base image, sleeve art held still behind the record, the
 * record spinning about the pivot, a tonearm image, and a centre image on top. onSizeChanged sets
 * the centre image's size, onBind builds the sleeve-art bitmap and decodes the centre image at
 * that size, and onDraw centres every square layer on the pivot each frame. Unlike the other deck
 * items, the overlay composite has no label or glazing, and the sleeve bitmap is a single decoded
 * resource.
 */
package app.deck.view;

import app.core.AppUtils;
import app.support.AppHelper;
import ads.profile.RotatedBitmapRenderer;
import coloring.ColoredBitmapFactory;
import graphics.BitmapRecycler;
import imaging.PaintFactory;
import app.model.Track;
import model.Alignment;
import model.ColorMode;
import model.DrawContext;
import model.TouchArea;
import playback.PlayState;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public final class VinylRecordItem extends TurntableBitmapBase
{
    /**
     * Static, so every instance shares one angle; onDraw advances it by 10 × ft and wraps it.
     */
    public static float angl = 0.0f;
    /**
     * Side of the centre image, set by onSizeChanged; onBind decodes centerBitmap at whatever size
     * this holds at that moment.
     */
    public int centerSize;
    /**
     * Canvas-sized sleeve art, built in onBind and drawn unrotated under the disc.
     */
    public Bitmap iconBitmap;
    public Bitmap centerBitmap;

    @Override
	protected final Bitmap createDiscBitmap(final Resources resources)
    {
    	// Record centred at discDiameter, then the label centred at labelDiameter; with no
    	// backdrop, the rest of the bitmap stays transparent.
    	final Bitmap bmp = Bitmap.createBitmap(canvasSize, canvasSize, Bitmap.Config.ARGB_8888);
		final Canvas mask = new Canvas(bmp);
		final Rect DstRect = new Rect();
    	
    	if (this.hasRecord())
    	{
    		final int offset = (canvasSize - this.discDiameter) / 2;

    		DstRect.set(0, 0, this.discDiameter, this.discDiameter);
    		DstRect.offset(offset, offset);
    	
    		if (this.drawListener.colorMode == ColorMode.MultiColored)
    			AppUtils.drawAndRecycle(mask, ColoredBitmapFactory.create(this.context, this.drawListener, this.track, canvasSize), DstRect);
    		else
    			AppUtils.drawResource(resources, mask, this.drawListener.discResId, DstRect);
    	}

    	if (this.shouldDrawLabel())
    	{
    		final int offset = (canvasSize - this.labelDiameter) / 2;

    		DstRect.set(0, 0, this.labelDiameter, this.labelDiameter);
    		DstRect.offset(offset, offset);
    	
    		final Bitmap icon = this.discImage.getBitmap();
			AppUtils.drawAndRecycle(mask, icon, DstRect);
    	}
    	
    	mask.setBitmap(null);
    	return bmp;
    }

    @Override
	protected final void loadImages()
    {
		this.setImages(R.drawable.vinyl_record, R.drawable.vinyl_record_overlay, -1, -1, -1);
    }

    @Override
    public final void onSizeChanged(final int width, final int height, final Alignment alignment)
    {
    	super.onSizeChanged(width, height, alignment);
    	// At scale 0.25 this is 400 pixels.
    	this.centerSize = (int)Math.round(1600.0 * this.scale);
    }

    @Override
	public final void onDraw(final Canvas canvas, final boolean focused, final PlayState playState, final float ft, final float idleTime, final DrawContext drawContext)
    {
    	super.onDraw(canvas, focused, playState, ft, idleTime, drawContext);
    	
    	canvas.drawBitmap(this.baseBitmap, this.originX, this.originY, null);

    	final int halfWidth = this.canvasSize / 2;
    	// Places each canvas-sized layer so its centre falls on the pivot; originX 10, pivotX 500
    	// and canvasSize 800 give x = 110.
    	final int x = this.originX + this.pivotX - halfWidth;
    	final int y = this.originY + this.pivotY - halfWidth;

    	// Drawn before the disc and without the rotation matrix, so the sleeve art stays still
    	// behind the spinning record.
    	canvas.drawBitmap(this.iconBitmap, x, y, null);
    	
        // Reset each frame so rotations don't pile up; the matrix rotates around the bitmap's
        // centre first, then moves the bitmap to the same corner as the sleeve art.
        this.rotationMatrix.reset();
    	this.rotationMatrix.postRotate(TurntableBase.discAngle, halfWidth, halfWidth);
    	this.rotationMatrix.postTranslate(x, y);

    	synchronized (this)
    	{
    		canvas.drawBitmap(this.discBitmap, this.rotationMatrix, PaintFactory.getBitmapPaint());
    	}
    	
    	canvas.drawBitmap(this.tonearmBitmap, this.originX + this.pivotX - halfWidth, this.originY + this.pivotY - halfWidth, null);
    	// The centre image is centred on the pivot by subtracting half of centerSize.
    	canvas.drawBitmap(this.centerBitmap, this.originX + this.pivotX - (this.centerSize / 2), this.originY + this.pivotY - (this.centerSize / 2), null);

    	// Wraps after each step: from 355 with ft 1 the angle reaches 365 and becomes 5. A
    	// negative step wraps the same way at -360.
    	angl += 10.0f * ft;
    	if (angl >= 360.0f)
    		angl -= 360.0f;
    	if (angl <= -360.0f)
    		angl += 360.0f;
    	
    	RotatedBitmapRenderer tonearmRenderer = this.tonearm;
		if (tonearmRenderer != null)
			tonearmRenderer.draw(canvas, idleTime, drawContext, this.drawListener);
    }
    
    @Override
	public final void onBind(final Track track)
    {
    	super.onBind(track);
    	final Resources resources = this.context.getResources();
    	
    	// use this opportunity to create some layout bitmaps
   		Bitmap bmp = Bitmap.createBitmap(canvasSize, canvasSize, Bitmap.Config.ARGB_8888);
		final Canvas mask = new Canvas(bmp);

		final Rect DstRect = new Rect();
    	
   		if (this.drawListener != null && this.drawListener.sleeveResId != 0xffffffff)
    	{
    		// disc icon, scaled to the disc area.
    		final int offset = (canvasSize - this.discDiameter) / 2;
    	
    		DstRect.set(0, 0, this.discDiameter, this.discDiameter);
    		DstRect.offset(offset, offset);
    		AppUtils.drawResource(resources, mask, this.drawListener.sleeveResId, DstRect);
    	}

    	mask.setBitmap(null);
    	this.iconBitmap = bmp;

    	// Decoded at centerSize, so it matches the half-size offsets onDraw uses to centre it.
    	this.centerBitmap = PaintFactory.decodeScaled(resources, R.drawable.vinyl_needle, this.centerSize, this.centerSize);
    }

    @Override
	public final TouchArea hitTest(final int x, final int y)
    {
    	// The base class's areas take priority over the disc circle.
    	final TouchArea ret = super.hitTest(x, y);
    	if (ret != TouchArea.None)
    		return ret;

    	// touch inside the disc circle.
    	final int xCenter = this.originX + this.pivotX;
    	final int yCenter = this.originY + this.pivotY;
    	final int radius = this.discDiameter / 2;
    	if (AppHelper.isInCircle(xCenter, yCenter, radius, x, y))
    		return TouchArea.Vinyl;

    	return TouchArea.None;
    }

    @Override
	public final void releaseBitmaps()
    {
    	super.releaseBitmaps();

		// Base bitmaps are released first, then the two bitmaps made in onBind.
		BitmapRecycler.recycle(this.iconBitmap);
		BitmapRecycler.recycle(this.centerBitmap);
    }

    @Override
	protected final Bitmap createSleeveBitmap(final Resources resources)
    {
    	// Only the vinyl_record_after resource decoded at the scaled disc size, with no further
    	// layers.
    	return PaintFactory.decodeScaled(resources, R.drawable.vinyl_record_after, this.discScaledWidth, this.discScaledHeight);
    }
    
    @Override
	protected final Bitmap createOverlayBitmap(final Resources resources)
    {
    	// Only the tinted overlay and the shadow over the disc rect are drawn; outside them the
    	// bitmap stays transparent.
    	final Bitmap bmp = Bitmap.createBitmap(this.canvasSize, this.canvasSize, Bitmap.Config.ARGB_8888);
		final Canvas mask = new Canvas(bmp);
		final Rect DstRect = new Rect();

		// Draw disc texture and overlay.
    	if (this.drawListener != null)
    	{
    		final int offset = (canvasSize - this.discDiameter) / 2;
    	
    		DstRect.set(0, 0, this.discDiameter, this.discDiameter);
    		DstRect.offset(offset, offset);
    	
    		if (this.drawListener.overlayResId != 0xffffffff)
    			AppUtils.drawResourceWithAlpha(resources, mask, this.drawListener.overlayResId, DstRect, this.drawListener.overlayAlpha);
    		if (this.drawListener.shadowAlpha > .001)
    			AppUtils.drawResourceWithAlpha(resources, mask, R.drawable.multiply_overlay, DstRect, this.drawListener.shadowAlpha);
    	}
    	
    	mask.setBitmap(null);
    	return bmp;
    }
}
