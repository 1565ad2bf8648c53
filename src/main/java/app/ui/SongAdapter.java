/*
 * Builds each row in code and binds it from items, then loads the cover off the main thread.
 * onCreateViewHolder lays out a square cover above a one-line title, using the shared contextRef
 * context when one is still held. onBindViewHolder shows the theme's placeholder icon, attaches a
 * click listener for that position, and starts SongArtworkTask on the thread pool. getItemCount
 * reports no rows until items is set, so binding never runs on a null list.
 */
package app.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.artwork2.SongArtworkTask;
import app.bitmapcache.ArtworkSize;
import app.core.ReferenceUtils;
import app.listeners.ListenerHolder;
import app.logging.ErrorLogger;
import app.model.Album;
import app.theme.ThemeDrawables;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * The recent-albums strip of the swipe-up sheet: one cover with its album name per album. A tap
 * goes to every listener in clickListeners.
 */
public class SongAdapter extends RecyclerView.Adapter<SongAdapter.ViewHolder> {

    /** The context the rows are made in; shared by every adapter. */
    public static SoftReference<Context> contextRef;

    /** OnSongClickListeners told of a tapped album. */
    public static final ListenerHolder clickListeners = new ListenerHolder();

    public List<Album> items;

    public interface OnSongClickListener {
        void onSongSelected(Album album);
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView cover;
        public final TextView title;

        public ViewHolder(View itemView, ImageView cover, TextView title) {
            super(itemView);
            this.cover = cover;
            this.title = title;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Falls back to the parent's context when no shared context was set or the soft reference
        // has been cleared.
        Context context = contextRef != null && contextRef.get() != null
                ? contextRef.get() : parent.getContext();
        // Cover and title share this width, so long album names are cut with an ellipsis; at a
        // density of 2, both are 192 px wide.
        int size = ReferenceUtils.dpToPx(context, 96);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = ReferenceUtils.dpToPx(context, 4);
        row.setPadding(padding, padding, padding, padding);
        ImageView cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        row.addView(cover, new LinearLayout.LayoutParams(size, size));
        TextView title = new TextView(context);
        title.setSingleLine(true);
        title.setEllipsize(android.text.TextUtils.TruncateAt.END);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        row.addView(title, new LinearLayout.LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(row, cover, title);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            Album album = items.get(position);
            holder.title.setText(album.name);
            // The placeholder is set before the cover task starts, so a reused row drops the cover
            // of the album it showed before.
            holder.cover.setImageDrawable(ThemeDrawables.selectedIcon);
            // A new listener is made on each bind, so it carries the position bound this time
            // rather than one from an earlier use of the row.
            holder.itemView.setOnClickListener(new ItemClickListener(this, position));
            // Posted so the cover has its size when the task reads it.
            holder.cover.post(() -> new SongArtworkTask(holder.cover.getContext(), holder.cover,
                    ThemeDrawables.selectedIcon, ArtworkSize.Small)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Album[] {album}));
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    @Override
    public int getItemCount() {
        // Zero while items is null, so the strip can be attached before the album list is given.
        return items != null ? items.size() : 0;
    }
}
