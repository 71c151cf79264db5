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

/** Array-backed metadata for the mysteries of glory. */
public abstract class GloryTracks {
    // ---- Media source data ----
    public static final int[] resIds = {
            2131886134,
            2131886145,
            2131886139,
            2131886141,
            2131886139,
            2131886142,
            2131886139,
            2131886143,
            2131886139,
            2131886144,
            2131886139,
            2131886140,
            2131886153
    };


    /**
     * Index-aligned with resIds. The value at indices 2, 4, 6, 8 and 10 repeats because, as
     * fileNames shows, those slots hold the same shared item.
     */
    public static final int[] titleIds = {
            2131886135,
            2131886117,
            2131886111,
            2131886113,
            2131886111,
            2131886114,
            2131886111,
            2131886115,
            2131886111,
            2131886116,
            2131886111,
            2131886112,
            2131886125
    };

    public static final String[] fileNames = {
            "intro.mp3",
            "glory1.mp3",
            "decade.mp3",
            "glory2.mp3",
            "decade.mp3",
            "glory3.mp3",
            "decade.mp3",
            "glory4.mp3",
            "decade.mp3",
            "glory5.mp3",
            "decade.mp3",
            "end.mp3",
            "litany.mp3"
    };

    /**
     * Uses the same indexing as fileNames: index 1 (glory1.mp3) has 23, and every decade.mp3 slot
     * has 198. Adding or removing an entry in one array but not the others misaligns every later
     * item.
     */
    public static final int[] durations = {
            174,
            23,
            198,
            18,
            198,
            21,
            198,
            16,
            198,
            25,
            198,
            72,
            282
    };

    // Per-item icons
    public static final int[] iconIds = {
            2131165308,
            2131165349,
            2131165349,
            2131165350,
            2131165350,
            2131165351,
            2131165351,
            2131165352,
            2131165352,
            2131165353,
            2131165353,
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
