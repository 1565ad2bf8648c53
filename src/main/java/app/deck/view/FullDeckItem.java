/*
 * Draws a full turntable deck: a base image, a record that spins about a pivot, a tonearm, and
 * extra controls such as a stylus backlight, a toggle area, a play lamp and two speed LEDs.
 * onSizeChanged turns fixed layout coordinates into screen pixels, onBind then decodes the control
 * bitmaps at those sizes, and onDraw paints every layer back to front each frame. The three create
 * methods build the disc, sleeve and overlay bitmaps as layered composites sized from canvasSize
 * and the disc and label diameters. hitTest maps a touch to the same areas that onDraw paints.
 */
package app.deck.view;

import app.core.AppUtils;
import app.prefs.PlayerSettings;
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

public final class FullDeckItem extends TurntableBitmapBase
{
	/**
	 * Play lamp rectangle in screen pixels, after scaling and the origin shift; set by
	 * onSizeChanged.
	 */
	public int playX, playY, playWidth, playHeight;
    public int stylusX, stylusY, stylusWidth, stylusHeight;
    public int toggleX, toggleY, toggleWidth, toggleHeight;
    /**
     * Centre and radius of the circle that hitTest reports as ToggleButton; the toggle bitmap
     * itself is drawn at toggleX/toggleY and does not set this area.
     */
    public int x, y, r;
    /**
     * The two speed LEDs share one size and one bitmap and differ only in position.
     */
    public int rpm33X, rpm33Y, rpm45X, rpm45Y, rpmWidth, rpmHeight;
    /**
     * Decoded in onBind at the sizes onSizeChanged set, and recycled in releaseBitmaps.
     */
    public Bitmap playBitmap, stylusBitmap, toggleBitmap, rpmBitmap;

    @Override
	protected final Bitmap createDiscBitmap(final Resources resources)
    {
    	// Composite in three layers, each painted over the one before: the full_vinyl backdrop
    	// over the whole canvas, then the record centred at discDiameter, then the label centred
    	// at labelDiameter.
    	final Bitmap bmp = Bitmap.createBitmap(this.canvasSize, this.canvasSize, Bitmap.Config.ARGB_8888);
		final Canvas mask = new Canvas(bmp);
		final Rect DstRect = new Rect(0, 0, this.canvasSize, this.canvasSize);

    	AppUtils.drawResource(resources, mask, R.drawable.full_vinyl, DstRect);

    	if (this.hasRecord())
    	{
    		// Centres the disc in the canvas; canvasSize 1000 and discDiameter 900 give offset 50
    		// and a rect from (50,50) to (950,950). An odd difference rounds down, so the disc
    		// sits half a pixel up and left.
    		final int offset = (canvasSize - this.discDiameter) / 2;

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
    		final int offset = (canvasSize - this.labelDiameter) / 2;

    		DstRect.set(0, 0, this.labelDiameter, this.labelDiameter);
    		DstRect.offset(offset, offset);
    	
    		final Bitmap icon = this.discImage.getBitmap();
			AppUtils.drawAndRecycle(mask, icon, DstRect);
    	}
    	
    	// Detaches the canvas from the bitmap before the bitmap is returned.
    	mask.setBitmap(null);
    	return bmp;
    }
    
    @Override
	protected final void loadImages()
    {
		this.setImages(R.drawable.full_base, R.drawable.full_glazing, -1, -1, -1);
    }

    @Override
    public final void onSizeChanged(final int viewWidth, final int viewHeight, final Alignment alignment)
    {
		super.onSizeChanged(viewWidth, viewHeight, alignment);
		// Each length is a fixed layout value times scale, rounded, and each position also adds
		// originX or originY; at scale 0.25, playWidth is round(97.5) = 98 and playX is 23 +
		// originX.
		this.playWidth = (int)Math.round(390.0 * this.scale);
		this.playHeight = (int)Math.round(390.0 * this.scale);
		this.playX = (int)Math.round(91.0 * this.scale) + this.originX;
		this.playY = (int)Math.round(201.0 * this.scale) + this.originY;
		this.stylusWidth = (int)Math.round(250.0 * this.scale);
		this.stylusHeight = (int)Math.round(310.0 * this.scale);
		this.stylusX = (int)Math.round(2508.0 * this.scale) + this.originX;
		this.stylusY = (int)Math.round(3236.0 * this.scale) + this.originY;
		this.toggleWidth = (int)Math.round(724.0 * this.scale);
		this.toggleHeight = (int)Math.round(1323.0 * this.scale);
		this.toggleX = (int)Math.round(1932.0 * this.scale) + this.originX;
		this.toggleY = (int)Math.round(1990.0 * this.scale) + this.originY;
		// This circle is used only by hitTest for the toggle, not the toggle bitmap's rectangle.
		this.r = (int)Math.round(500.0 * this.scale);
		this.x = (int)Math.round(0.0 * this.scale) + this.originX;
		this.y = (int)Math.round(2850.0 * this.scale) + this.originY;
		this.rpmWidth = (int)Math.round(67.0 * this.scale);
		// The LED size is clamped to at least one pixel; at scale 0.005, 67 × 0.005 rounds to 0
		// and becomes 1.
		if (this.rpmWidth <= 0)
			this.rpmWidth = 1;
		this.rpmHeight = (int)Math.round(67.0 * this.scale);
		if (this.rpmHeight <= 0)
			this.rpmHeight = 1;
		this.rpm33X = (int)Math.round(436.0 * this.scale) + this.originX;
		this.rpm33Y = (int)Math.round(3171.0 * this.scale) + this.originY;
		this.rpm45X = (int)Math.round(689.0 * this.scale) + this.originX;
		this.rpm45Y = (int)Math.round(3214.0 * this.scale) + this.originY;
    }

    @Override
	public final void onDraw(final Canvas canvas, final boolean hasFocus, final PlayState playState, final float ft, final float ia, final DrawContext drawContext)
    {
        super.onDraw(canvas, hasFocus, playState, ft, ia, drawContext);
        // Layers go back to front: base, spinning disc, tonearm image, optional backlit controls,
        // play lamp and speed LEDs, and last the tonearm renderer on top.
        canvas.drawBitmap(this.baseBitmap, this.originX, this.originY, null);

        final Matrix mtx = this.rotationMatrix;
        // The shared matrix is reset each frame so rotations don't pile up; it rotates by
        // discAngle around the bitmap's own centre first, then moves the bitmap to the pivot.
        // Swapping the two steps would spin it around the wrong point.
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
    	// Stylus and toggle images appear only while the stylus backlight setting is on; their
    	// touch areas in hitTest stay active either way.
    	if (PlayerSettings.isStylusBacklight())
    	{
    	canvas.drawBitmap(this.stylusBitmap, this.stylusX, this.stylusY, null);
    	canvas.drawBitmap(this.toggleBitmap, this.toggleX, this.toggleY, null);
    	}
    	if (playState == PlayState.Play)
    	{
    		canvas.drawBitmap(this.playBitmap, this.playX, this.playY, null);
    		if (this.drawListener != null)
    		{
    			final RpmSpeed rpm = this.drawListener.rpmSpeed;
    			// Rpm33 lights the 33 LED, Rpm45 the 45 LED, and Rpm78 lights both; any other
    			// speed lights neither.
    			if (rpm == RpmSpeed.Rpm33 || rpm == RpmSpeed.Rpm78)
    				canvas.drawBitmap(this.rpmBitmap, this.rpm33X, this.rpm33Y, null);
    			if (this.drawListener.rpmSpeed == RpmSpeed.Rpm45 || rpm == RpmSpeed.Rpm78)
    				canvas.drawBitmap(this.rpmBitmap, this.rpm45X, this.rpm45Y, null);
    		}
    	}
    	final RotatedBitmapRenderer tonearmRenderer = this.tonearm;
		if (tonearmRenderer != null)
			tonearmRenderer.draw(canvas, ia, drawContext, this.drawListener);
    }
    
    @Override
	public final void onBind(final Track track)
    {
    	super.onBind(track);
    	final Resources resources = this.context.getResources();
		this.stylusBitmap = PaintFactory.decodeScaled(resources, R.drawable.full_stylus, this.stylusWidth, this.stylusHeight);
		this.toggleBitmap = PaintFactory.decodeScaled(resources, R.drawable.full_toggle, this.toggleWidth, this.toggleHeight);
		this.playBitmap = PaintFactory.decodeScaled(resources, R.drawable.full_play, this.playWidth, this.playHeight);
		this.rpmBitmap = PaintFactory.decodeScaled(resources, R.drawable.full_rpm_led, this.rpmWidth, this.rpmHeight);
    }

    @Override
	public final TouchArea hitTest(final int x, final int y)
    {
    	// The base class's areas take priority. The remaining checks run in order, so where the
    	// stylus rectangle, toggle circle and disc circle overlap, the earlier one is returned.
    	TouchArea ret = super.hitTest(x, y);
    	if (ret != TouchArea.None)
    		return ret;
    	if (AppHelper.isInRect(this.stylusX, this.stylusY, this.stylusWidth, this.stylusHeight, x, y))
    		return TouchArea.StylusBacklight;
    	if (AppHelper.isInCircle(this.x, this.y, this.r, x, y))
    		return TouchArea.ToggleButton;
    	// The disc circle is centred on the pivot, with radius discDiameter / 2.
    	if (AppHelper.isInCircle(this.originX + this.pivotX, this.originY + this.pivotY, this.discDiameter / 2, x, y))
    		return TouchArea.Vinyl;
    	return TouchArea.None;
    }

    @Override
	public final void releaseBitmaps()
    {
        // Base bitmaps are released first, then the four control bitmaps decoded in onBind.
        super.releaseBitmaps();
		BitmapRecycler.recycle(this.playBitmap);
		BitmapRecycler.recycle(this.stylusBitmap);
		BitmapRecycler.recycle(this.toggleBitmap);
		BitmapRecycler.recycle(this.rpmBitmap);
    }

    @Override
	protected final Bitmap createSleeveBitmap(final Resources resources)
    {
    	// Sized to the scaled disc dimensions rather than the square canvas; full_vinyl_after
    	// fills it, and any sleeve resource is laid over the centred disc rect moved by the pivot
    	// offset.
    	final Bitmap bmp = Bitmap.createBitmap(this.discScaledWidth, this.discScaledHeight, Bitmap.Config.ARGB_8888);
		final Canvas mask = new Canvas(bmp);
		final Rect DstRect = new Rect(0, 0, this.discScaledWidth, this.discScaledHeight);

    	AppUtils.drawResource(resources, mask, R.drawable.full_vinyl_after, DstRect);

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
    	// Overlay stack: the tinted overlay and the shadow over the disc, the deck label over the
    	// label area when a sleeve is set, and the glazing across the full canvas last, so it
    	// covers everything below it.
    	final int canvasSize = this.canvasSize;
		final Bitmap bmp = Bitmap.createBitmap(canvasSize, canvasSize, Bitmap.Config.ARGB_8888);
		final Canvas mask = new Canvas(bmp);
		final Rect DstRect = new Rect();
    	
		// Draw disc texture and overlay.
    	if (this.drawListener != null)
    	{
    		final int offset = (this.canvasSize - this.discDiameter) / 2;
    	
    		DstRect.set(0, 0, this.discDiameter, this.discDiameter);
    		DstRect.offset(offset, offset);
    	
    		if (this.drawListener.overlayResId != 0xffffffff)
    			AppUtils.drawResourceWithAlpha(resources, mask, this.drawListener.overlayResId, DstRect, this.drawListener.overlayAlpha);
    		// The shadow layer is skipped at alpha 0.001 or below.
    		if (this.drawListener.shadowAlpha > .001)
    			AppUtils.drawResourceWithAlpha(resources, mask, R.drawable.multiply_overlay, DstRect, this.drawListener.shadowAlpha);
    	}

    	// Draw sleeve label.
    	if (this.sleeve != null)
    	{
    		final int offset = (this.canvasSize - this.labelDiameter) / 2;
    	
    		DstRect.set(0, 0, this.labelDiameter, this.labelDiameter);
    		DstRect.offset(offset, offset);
    	
    		AppUtils.drawResource(resources, mask, R.drawable.deck_label, DstRect);
    	}

    	// Draw turntable glazing.
    	DstRect.set(0, 0, this.canvasSize, this.canvasSize);
    	
    	AppUtils.drawResource(resources, mask, R.drawable.full_vinyl_glazing, DstRect);

    	mask.setBitmap(null);
    	return bmp;
    }
}
