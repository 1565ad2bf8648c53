package app.showcase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.ui.audio.EqualizerFragment;
import app.ui.audio.PresetsFragment;
import app.ui3.ResumableFragment;

/**
 * The effects page of the main pager: the equalizer, the turntable presets and the vinyl picker,
 * one above the other, each in a third of the page.
 */
public final class EffectsPageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout column = new LinearLayout(inflater.getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < 3; i++) {
            FrameLayout slot = new FrameLayout(inflater.getContext());
            // Fixed ids, so the child fragments find their slots again after a re-creation.
            slot.setId(slotId(i));
            column.addView(slot, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        return column;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After a re-creation the child fragment manager restores the three parts itself.
        if (getChildFragmentManager().findFragmentById(slotId(0)) == null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(slotId(0), new EqualizerFragment());
            transaction.add(slotId(1), new PresetsFragment());
            transaction.add(slotId(2), new ResumableFragment());
            transaction.commit();
        }
    }

    private static int slotId(int index) {
        // Ids outside the aapt range (0x7f......), one per slot.
        return 0x00ef0001 + index;
    }
}
