package vinyl;

import com.syterel.vinylage.R;

import java.util.ArrayList;

/**
 * The vinyls of the "nebula" pack. The pack's own images and names are not in this tree: until
 * they are added, its entries are placeholders drawn from the app's multicoloured plates.
 */
public final class VinylCatalog {
    private static final ArrayList<Vinyl> vinyls = new ArrayList<>();

    static {
        // id, name, style (MultiColored), type (LP12), speed (Rpm33), preview, background,
        // movable, foreground, shine, reflection, new
        vinyls.add(new Vinyl(1, R.string.plate_multicolored_name, 1, 0, 0,
            R.drawable.plate10_thumb, -1, R.drawable.plate10_disc, -1, 1f, 1f, true));
        vinyls.add(new Vinyl(2, R.string.plate_multicolored_name, 1, 0, 0,
            R.drawable.plate11_thumb, -1, R.drawable.plate11_disc, -1, 1f, 1f, true));
        vinyls.add(new Vinyl(3, R.string.plate_multicolored_name, 1, 0, 0,
            R.drawable.plate12_thumb, -1, R.drawable.plate12_disc, -1, 1f, 1f, true));
    }

    public static ArrayList<Vinyl> getVinyls() {
        return vinyls;
    }
}
