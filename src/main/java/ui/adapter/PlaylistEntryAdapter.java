/*
 * Binds stored playlists to list rows and routes taps on them to two listeners. getView inflates a
 * row once, keeps its views in a PlaylistEntryViewHolder stored as the row's tag, and reuses that
 * holder when the list recycles the row. Each bind sets the name, the label colour and fresh click
 * handlers. The listener and colour fields are public and are read at bind or click time, so they
 * can be set after construction. updateItem recolours one holder's name, and the next bind of that
 * row restores labelColor.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syterel.vinylage.R;

import java.util.ArrayList;

import app.render.Disposable;
import app.logging.ErrorLogger;
import graphics.BitmapRecycler;
import model.Playlist2;
import ui.listener.OnItemMenuClickListener;

/**
 * Rows of the stored playlists: the name, and a menu button that reports the row to
 * menuListener. A tap on the row itself goes to clickListener.
 */
public final class PlaylistEntryAdapter extends ArrayAdapter<Playlist2> {
    public Context context;
    public AdapterView.OnItemClickListener clickListener;
    public OnItemMenuClickListener menuListener;
    /**
     * Both colours are 0, fully transparent, until set: accentColor is used by updateItem,
     * labelColor by every bind.
     */
    public int accentColor;
    public int labelColor;

    public PlaylistEntryAdapter(Context context, int idView, ArrayList<Playlist2> itemList) {
        super(context, idView, itemList);
        this.context = context;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        try {
            PlaylistEntryViewHolder viewHolder;

            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.file_list_item, parent, false);

                viewHolder = new PlaylistEntryViewHolder();
                viewHolder.nameView = convertView.findViewById(R.id.fileNameView);
                viewHolder.detailView = convertView.findViewById(R.id.detailView);
                viewHolder.menuButton = convertView.findViewById(R.id.iconView);
                // Only the name is shown, so the detail line stays hidden for the life of the row.
                viewHolder.detailView.setVisibility(View.GONE);
                viewHolder.menuButton.setImageDrawable(
                        BitmapRecycler.getThemeDrawable(getContext().getTheme(), R.attr.menuIconEdit));

                convertView.setTag(viewHolder);
            } else {
                // The tag is the holder set when this row was first inflated.
                viewHolder = (PlaylistEntryViewHolder) convertView.getTag();
            }

            final Playlist2 playlist = getItem(position);
            // A null item shows an empty name instead of failing on playlist.name.
            viewHolder.nameView.setText(playlist != null ? playlist.name : "");
            viewHolder.nameView.setTextColor(labelColor);

            final View row = convertView;
            // Listeners are set on every bind, because a recycled row may still carry the ones of
            // another position.
            viewHolder.menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuListener != null) {
                        menuListener.onItemMenuClick(v, position);
                    }
                }
            });
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // For an ArrayAdapter, getItemId returns the position itself, so the
                        // listener gets the position twice.
                        clickListener.onItemClick((AdapterView<?>) parent, row, position, getItemId(position));
                    }
                }
            });

            return convertView;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        return convertView;
    }

    /** Draws the row at position as the picked one. */
    public final void updateItem(int position, PlaylistEntryViewHolder holder) {
        try {
            // nameView is null once the holder has been disposed, so the colour is then skipped.
            if (holder.nameView != null) {
                holder.nameView.setTextColor(accentColor);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public static final class PlaylistEntryViewHolder implements Disposable {
        public TextView nameView;
        public TextView detailView;
        public ImageView menuButton;

        @Override
        public final void dispose() {
            nameView = null;
            detailView = null;
            menuButton = null;
        }
    }
}
