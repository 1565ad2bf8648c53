/*
 * Draws a turntable variant with a speed indicator instead of separate controls: a base image, a
 * spinning record, a tonearm, and one bitmap showing the current speed while playing.
 * onSizeChanged scales the indicator and glazing sizes, onBind then picks and decodes the speed
 * bitmap for the current speed, and onDraw paints the layers back to front each frame. The create
 * methods build the disc, sleeve and overlay composites, and hitTest adds the disc circle to the
 * base class's touch areas.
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
import model.RpmSpeed;
import model.TouchArea;
import playback.PlayState;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

public final class RpmIndicatorItem extends TurntableBitmapBase
{
	/**
	 * Indicator rectangle in screen pixels, set by onSizeChanged.
	 */
	public int speedX, speedY, speedWidth, speedHeight;
    public Bitmap speedBitmap;

	/**
	 * Side of the square glazing layer in the overlay bitmap, so the glazing covers only a centred
	 * region rather than the whole canvas.
	 */
	public int glazingSize;
    @Override
	protected final Bitmap createDiscBitmap(final Resources resources)
    {
       	// There is no backdrop layer here, so outside the disc and label the bitmap stays
       	// transparent.
       	final Bitmap bmp = Bitmap.createBitmap(this.canvasSize, this.canvasSize, Bitmap.Config.ARGB_8888);
		final Canvas mask = new Canvas(bmp);
		final Rect DstRect = new Rect();

    	if (this.hasRecord())
    	{
    		// Centre offsets use integer division: canvasSize 801 with discDiameter 700 gives 50,
    		// not 50.5.
    		final int offset = (this.canvasSize - this.discDiameter) / 2;
    	
    		DstRect.set(0, 0, this.discDiameter, this.discDiameter);
    		DstRect.offset(offset, offset);
    	
    		// MultiColored records are generated at canvasSize and scaled into the disc rect;
    		// every other mode draws the single disc resource.
    		if (this.drawListener.colorMode == ColorMode.MultiColored)
    			AppUtils.drawAndRecycle(mask, ColoredBitmapFactory.create(this.context, this.drawListener, this.track, this.canvasSize), DstRect);
    		else
    			AppUtils.drawResource(resources, mask, this.drawListener.discResId, DstRect);
    	}

    	if (this.shouldDrawLabel())
    	{
    		final int offset = (this.canvasSize - this.labelDiameter) / 2;
    	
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
		this.setImages(R.drawable.disc_rpm, R.drawable.disc_rpm_overlay, -1, -1, -1);
    }

    @Override
    public final void onSizeChanged(final int viewWidth, final int viewHeight, final Alignment alignment)
    {
    	super.onSizeChanged(viewWidth, viewHeight, alignment);
    	// Each size is a fixed layout value times scale, rounded. At scale 0.5, glazingSize is
    	// 300, speedWidth is round(72.5) = 73, and speedX is 1612 + originX.
    	this.glazingSize = (int)Math.round(600.0 * this.scale);
        this.speedWidth = (int)Math.round(145.0 * this.scale);
        this.speedHeight = (int)Math.round(221.0 * this.scale);
        this.speedX = (int)Math.round(3223.0 * this.scale) + this.originX;
        this.speedY = (int)Math.round(1830.0 * this.scale) + this.originY;
    }

    @Override
	public final void onDraw(final Canvas canvas, final boolean hasFocus, final PlayState playState, final float ft, final float idleTime, final DrawContext drawContext)
    {
        super.onDraw(canvas, hasFocus, playState, ft, idleTime, drawContext);
        canvas.drawBitmap(this.baseBitmap, this.originX, this.originY, null);

        final Matrix mtx = this.rotationMatrix;
        // The shared matrix is reset each frame so rotations don't pile up; it rotates around the
        // bitmap's centre before moving it to the pivot, because the reverse order would spin it
        // around the wrong point.
        this.rotationMatrix.reset();
    	mtx.postRotate(TurntableBase.discAngle, this.canvasSize / 2, this.canvasSize / 2);
    	mtx.postTranslate(this.originX + this.pivotOffsetX, this.originY + this.pivotOffsetY);
    	
    	// Holding this item's monitor serializes the draw with any other code synchronized on the
    	// same instance.
    	synchronized (this)
    	{
    		canvas.drawBitmap(this.discBitmap, this.rotationMatrix, PaintFactory.getBitmapPaint());
    	}

    	canvas.drawBitmap(this.tonearmBitmap, this.originX + this.pivotOffsetX, this.originY + this.pivotOffsetY, null);

    	// The indicator shows only while playing, and only when onBind found an image for the
    	// speed.
    	if (this.speedBitmap != null && playState == PlayState.Play)
    		canvas.drawBitmap(this.speedBitmap, this.speedX, this.speedY, null);
    	
    	final RotatedBitmapRenderer tonearmRenderer = this.tonearm;
		if (tonearmRenderer != null)
			tonearmRenderer.draw(canvas, idleTime, drawContext, this.drawListener);
    }
    
    @Override
	public final void onBind(final Track track)
    {
    	super.onBind(track);
    	final Resources resources = this.context.getResources();
    	if (this.drawListener != null)
    	{
    		// Only Rpm33 and Rpm45 have images, and any other speed clears the bitmap so nothing
    		// is drawn. With no draw listener, the bitmap keeps whatever the previous bind left.
    		if (this.drawListener.rpmSpeed == RpmSpeed.Rpm33)
    			this.speedBitmap = PaintFactory.decodeScaled(resources, R.drawable.disc_rpm_33, this.speedWidth, this.speedHeight);
        	else if (this.drawListener.rpmSpeed == RpmSpeed.Rpm45)
        		this.speedBitmap = PaintFactory.decodeScaled(resources, R.drawable.disc_rpm_45, this.speedWidth, this.speedHeight);
        	else
        		this.speedBitmap = null;
    	}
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
		// Base bitmaps are released first, then the speed bitmap, which may be null.
		BitmapRecycler.recycle(this.speedBitmap);
    }

    @Override
	protected final Bitmap createSleeveBitmap(final Resources resources)
    {
    	// Sized to the scaled disc dimensions; disc_rpm_after fills it, and any sleeve resource is
    	// laid over the centred disc rect moved by the pivot offset.
    	final Bitmap bmp = Bitmap.createBitmap(this.discScaledWidth, this.discScaledHeight, Bitmap.Config.ARGB_8888);
		final Canvas mask = new Canvas(bmp);
		final Rect DstRect = new Rect(0, 0, this.discScaledWidth, this.discScaledHeight);

        AppUtils.drawResource(resources, mask, R.drawable.disc_rpm_after, DstRect);

    	// 0xffffffff is -1 as a Java int, so a sleeve id of -1 skips the sleeve layer.
    	if (this.drawListener != null && this.drawListener.sleeveResId != 0xffffffff)
    	{
    		// disc icon, scaled to the disc area and moved to the pivot offset.
    		final int offset = (canvasSize - this.discDiameter) / 2;
    	
    		DstRect.set(0, 0, this.discDiameter, this.discDiameter);
    		DstRect.offset(offset, offset);
    		DstRect.offset(this.pivotOffsetX, this.pivotOffsetY);

    		AppUtils.drawResource(resources, mask, this.drawListener.sleeveResId, DstRect);
    	}

    	mask.setBitmap(null);
    	return bmp;
    }
    
    @Override
	protected final Bitmap createOverlayBitmap(final Resources resources)
    {
    	// Overlay stack: the tinted overlay and the shadow over the disc, the deck label when a
    	// sleeve is set, then the centred glazing.
    	final Bitmap bmp = Bitmap.createBitmap(this.canvasSize, this.canvasSize, Bitmap.Config.ARGB_8888);
		final Canvas mask = new Canvas(bmp);
		final Rect DstRect = new Rect();

    	if (this.drawListener != null)
    	{
    		// disc texture and overlay.
    		final int offset = (this.canvasSize - this.discDiameter) / 2;
    	
    		DstRect.set(0, 0, this.discDiameter, this.discDiameter);
    		DstRect.offset(offset, offset);
    	
    		if (this.drawListener.overlayResId != 0xffffffff)
    			AppUtils.drawResourceWithAlpha(resources, mask, this.drawListener.overlayResId, DstRect, this.drawListener.overlayAlpha);
    		// The shadow layer is skipped at alpha 0.001 or below.
    		if (this.drawListener.shadowAlpha > .001)
    			AppUtils.drawResourceWithAlpha(resources, mask, R.drawable.multiply_overlay, DstRect, this.drawListener.shadowAlpha);
    	}

    	if (this.sleeve != null)
    	{
    		final int offset = (this.canvasSize - this.labelDiameter) / 2;
    	
    		DstRect.set(0, 0, this.labelDiameter, this.labelDiameter);
    		DstRect.offset(offset, offset);

    		AppUtils.drawResource(resources, mask, R.drawable.deck_label, DstRect);
    	}

    	// Draw turntable glazing.
    	final int offset = (this.canvasSize - this.glazingSize) / 2;
    	
    	// With canvasSize 1000 and glazingSize 300, the glazing spans (350,350) to (650,650). It
    	// is drawn last, so it sits above the label.
    	DstRect.set(0, 0, this.glazingSize, this.glazingSize);
    	DstRect.offset(offset, offset);
    	
    	AppUtils.drawResource(resources, mask, R.drawable.disc_rpm_overlay_before, DstRect);

    	mask.setBitmap(null);
    	
    	return bmp;
    }
}
