/*
 * Describes one ordered program of thirteen audio items as parallel static arrays, where index i
 * of resIds, titleIds, fileNames, durations and iconIds all refer to the same item. Static maps
 * keyed by media ID hold the metadata and each item's icon resource ID. getTracks exposes the
 * metadata map, and decodeArt reads the icon map to produce a bitmap.
 */
package app.solmelia.media;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.media.MediaMetadataCompat;

import java.util.HashMap;
import java.util.TreeMap;

/** Array-backed metadata for the mysteries of luminous. */
public abstract class LuminousTracks {
    // ---- Media source data ----
    public static final int[] resIds = {
            2131886134,
            2131886147,
            2131886139,
            2131886154,
            2131886139,
            2131886155,
            2131886139,
            2131886156,
            2131886139,
            2131886157,
            2131886139,
            2131886140,
            2131886153
    };


    /**
     * Index-aligned with resIds. The value at indices 2, 4, 6, 8 and 10 repeats because, as
     * fileNames shows, those slots hold the same shared item.
     */
    public static final int[] titleIds = {
            2131886137,
            2131886119,
            2131886111,
            2131886126,
            2131886111,
            2131886127,
            2131886111,
            2131886128,
            2131886111,
            2131886129,
            2131886111,
            2131886112,
            2131886125
    };

    public static final String[] fileNames = {
            "intro.mp3",
            "luminous1.mp3",
            "decade.mp3",
            "luminous2.mp3",
            "decade.mp3",
            "luminous3.mp3",
            "decade.mp3",
            "luminous4.mp3",
            "decade.mp3",
            "luminous5.mp3",
            "decade.mp3",
            "end.mp3",
            "litany.mp3"
    };

    /**
     * Uses the same indexing as fileNames: luminous1.mp3 has 19, and every decade.mp3 slot has
     * 198. Adding or removing an entry in one array but not the others misaligns every later item.
     */
    public static final int[] durations = {
            174,
            19,
            198,
            20,
            198,
            23,
            198,
            23,
            198,
            27,
            198,
            72,
            282
    };

    // Per-item icons
    public static final int[] iconIds = {
            2131165308,
            2131165415,
            2131165415,
            2131165416,
            2131165416,
            2131165417,
            2131165417,
            2131165418,
            2131165418,
            2131165419,
            2131165419,
            2131165308,
            2131165308
    };

    /**
     * Iterates in the natural order of its keys, so media IDs come out in key order, not array
     * order.
     */
    public static final TreeMap tracks = new TreeMap<>();
    /**
     * Values must be Number instances, because decodeArt unboxes them through Number.intValue.
     */
    public static final HashMap resourceIdsByMediaId = new HashMap<>();
    public static final HashMap mediaIdIndex = new HashMap<>();

    /** The set's metadata by media ID, as MusicService serves it. */
    public static TreeMap<String, MediaMetadataCompat> getTracks() {
        // Returns the shared map itself, so any change a caller makes is seen by every other user.
        return tracks;
    }

    public static final Bitmap decodeArt(Context context, String mediaId) {
        Resources resources = context.getResources();
        HashMap resourceIds = resourceIdsByMediaId;
        // The containsKey check keeps an unknown media ID from unboxing null; such an ID falls
        // back to resource ID 0.
        int iconId = resourceIds.containsKey(mediaId) ? ((Number)resourceIds.get(mediaId)).intValue() : 0;
        Bitmap bitmap = BitmapFactory.decodeResource(resources, iconId);
        return bitmap;
    }

    // Converts an index to spreadsheet-style letters: 0 -> A, 25 -> Z, 26 -> AA
    public static String toLetters(int index) {
        // The recursion builds the leading letters first: 27 gives toLetters(0) + 'B' = AB, and 52
        // gives toLetters(1) + 'A' = BA. Any negative index yields an empty string.
        return index < 0 ? "" : toLetters(index / 26 - 1) + (char)(index % 26 + 65);
    }

}
