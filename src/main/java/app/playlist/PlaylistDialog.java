package app.playlist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import app.handlers.PlaylistCallback;
import app.logging.ErrorLogger;
import app.model.Track;
import library.TrackListFragment;

/**
 * "Create playlist": lists the tracks callback supplies (the play queue) and offers Save, which
 * opens the name dialog, and Close.
 */
public class PlaylistDialog extends TrackListFragment implements View.OnClickListener {
    public PlaylistCallback callback;
    public View rootView;
    public Button saveButton;

    /** Shows the dialog in this style (the NowPlaying dialog style). */
    public void setDialogStyle(int style) {
        setStyle(STYLE_NORMAL, style);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.list_layout, null);
        try {
            if (callback != null) {
                callback.fill(this);
            }
            final Context context = rootView.getContext();
            ((TextView) rootView.findViewById(R.id.dialog_title)).setText(getString(R.string.menu_create_playlist));
            rootView.findViewById(R.id.close_button).setOnClickListener(this);

            final ArrayList<String> titles = new ArrayList<>();
            for (Track track : tracks) {
                titles.add(track.title != null ? track.title : String.valueOf(track.path));
            }
            final ListView listView = rootView.findViewById(R.id.content);
            listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, titles));

            saveButton = new Button(context);
            saveButton.setText(R.string.menu_item_save);
            saveButton.setBackgroundResource(R.drawable.button_selector_flat);
            saveButton.setOnClickListener(this);
            // An empty queue gives nothing to save.
            saveButton.setEnabled(!tracks.isEmpty());
            ((LinearLayout) rootView).addView(saveButton, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        try {
            if (v == saveButton) {
                if (callback != null) {
                    callback.onSave(this);
                }
            } else if (v.getId() == R.id.close_button) {
                dismiss();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
