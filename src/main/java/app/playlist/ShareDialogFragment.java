package app.playlist;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.core.ReferenceUtils;
import app.locator.ServiceLocator;
import app.logging.ErrorLogger;
import app.playback.NowPlaying;
import app.share.ShareType;
import app.support.AppHelper;
import app.ui.player.ShareRequest;
import graphics.BitmapRecycler;
import ui.overlay.OverlayView;
import ui.search.OverlayPagerAdapter;

/**
 * Shares "now playing" as an image: one page per share type (OverlayPagerAdapter), a button for
 * the theme of the images, and Share, which writes the shown page to a PNG in the cache and opens
 * the share chooser.
 */
public class ShareDialogFragment extends androidx.fragment.app.DialogFragment implements View.OnClickListener {
    public AppHelper helper;
    public ArrayList<ShareType> shareTypes;
    /** The player page and helper the share was started from. */
    public ShareRequest shareRequest;
    public ViewPager pager;
    public OverlayPagerAdapter adapter;
    public ImageButton themeButton;
    public Button shareButton;
    public Button closeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        final LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        try {
            pager = new ViewPager(context);
            pager.setId(View.generateViewId());
            final int side = ReferenceUtils.dpToPx(context, 320);
            root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));

            adapter = new OverlayPagerAdapter(0);
            adapter.entries = shareTypes != null ? shareTypes : new ArrayList<>();
            adapter.views = new ArrayList<>();
            adapter.host = helper;
            adapter.context = context;
            pager.setAdapter(adapter);

            final LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            themeButton = new ImageButton(context);
            themeButton.setImageResource(R.drawable.ic_palette_green_accent);
            themeButton.setBackgroundResource(R.drawable.button_selector_flat);
            themeButton.setOnClickListener(this);
            buttons.addView(themeButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            shareButton = addButton(buttons, context.getString(R.string.menu_share_what_playing));
            closeButton = addButton(buttons, context.getString(R.string.button_close));
            root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        return root;
    }

    private Button addButton(LinearLayout row, String text) {
        final Button button = new Button(row.getContext());
        button.setText(text);
        button.setOnClickListener(this);
        button.setBackgroundResource(R.drawable.button_selector_flat);
        row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    @Override
    public void onClick(View v) {
        try {
            if (v == themeButton) {
                final NowPlaying nowPlaying = ServiceLocator.get(NowPlaying.class);
                if (nowPlaying != null) {
                    nowPlaying.showThemePicker(getParentFragmentManager(), this);
                }
            } else if (v == shareButton) {
                shareCurrentPage();
            } else if (v == closeButton) {
                dismiss();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** Writes the page on screen to cache/playlists/share.png and offers it to other apps. */
    public final void shareCurrentPage() {
        final Context context = getContext();
        final OverlayView page = findPage(pager.getCurrentItem());
        if (context == null || page == null || page.getWidth() <= 0 || page.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
            page.draw(new Canvas(bitmap));
            // The file provider serves cache/playlists/ only.
            final File dir = new File(context.getCacheDir(), "playlists");
            dir.mkdirs();
            final File file = new File(dir, "share.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            final Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.menu_share_what_playing)));
        } catch (Exception e) {
            ErrorLogger.log(e);
            Toast.makeText(context, R.string.playlist_export_failed, Toast.LENGTH_SHORT).show();
        } finally {
            BitmapRecycler.recycle(bitmap);
        }
    }

    /** The overlay of the page at position, if it is laid out. */
    private OverlayView findPage(int position) {
        if (adapter == null || adapter.views == null || adapter.entries == null
                || position < 0 || position >= adapter.entries.size()) {
            return null;
        }
        final ShareType type = adapter.entries.get(position);
        for (OverlayView view : adapter.views) {
            if (view.type == type) {
                return view;
            }
        }
        return null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        try {
            if (adapter != null && adapter.views != null) {
                for (OverlayView view : adapter.views) {
                    view.dispose();
                }
                adapter.views.clear();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
