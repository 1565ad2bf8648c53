/*
 * Adds a direction hint on top of the volume screen: bindViews builds a fade-in whose listener is
 * given a fade-out, and onDirectionChanged sets the hint icon for the change and starts the
 * fade-in.
 */
package app.ui.player;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import app.animation.DirectionIcons;
import app.animation.HideAfterFadeListener;
import app.animation.LoopFadeListener;

import graphics.BitmapRecycler;

import app.logging.ErrorLogger;

import app.playback.DirectionChange;

import com.syterel.vinylage.R;

public abstract class FadingHintFragment extends VolumeFragment {

	public View hintView;
	public AlphaAnimation fadeInAnimation;

	@Override
	public void bindViews() {
		// Runs after the base binding, so rootView is already inflated.
		super.bindViews();
		try {
			hintView = rootView.findViewById(R.id.hintView);
			if (hintView != null) {
				hintView.bringToFront();
				// The hint starts hidden and on top. The fade-in lasts 350 ms and hands the 500 ms
				// fade-out to its listener, and the fade-out's listener holds the hint view.
				hintView.setVisibility(View.GONE);
				View hintView2 = hintView;
				final AlphaAnimation fadeOutAnimation =
						new AlphaAnimation(1.0F, 0.0F);
				fadeOutAnimation.setDuration(500);
				fadeOutAnimation.setAnimationListener(
						new HideAfterFadeListener(hintView2));
				AlphaAnimation fadeInAnimation2 =
						new AlphaAnimation(0.0F, 1.0F);
				fadeInAnimation2.setDuration(350);
				fadeInAnimation2.setAnimationListener(
						new LoopFadeListener(hintView2, fadeOutAnimation));
				fadeInAnimation = fadeInAnimation2;
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	@Override
	public void onDirectionChanged(final DirectionChange change) {
		try {
			final ImageView hintImageView =
					rootView.findViewById(R.id.hintImageView);
			if (hintImageView != null) {
				hintImageView.setImageResource(
						BitmapRecycler.getResourceId(
								c0().getTheme(),
								DirectionIcons.getIconAttr(change)));
			}
			// If no hint view was bound, the icon may still change but nothing animates.
			if (hintView != null) {
				hintView.startAnimation(fadeInAnimation);
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}
}
