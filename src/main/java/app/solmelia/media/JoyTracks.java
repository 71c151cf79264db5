/*
 * Describes one ordered program of thirteen audio items as parallel static arrays indexed alike,
 * plus static maps keyed by media ID for metadata and icon resource IDs. From the metadata map it
 * builds playable browser items for a media browser, and it builds full per-track metadata with
 * album art decoded through the icon map.
 */
package app.solmelia.media;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;


import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

/** Array-backed metadata for the mysteries of joy. */
public abstract class JoyTracks {
    // ---- Media source data ----
    public static final int[] resIds = {
            2131886134,
            2131886146,
            2131886139,
            2131886149,
            2131886139,
            2131886150,
            2131886139,
            2131886151,
            2131886139,
            2131886152,
            2131886139,
            2131886140,
            2131886153
    };

    /**
     * Index-aligned with resIds. Indices 2, 4, 6, 8 and 10 repeat one value because those slots
     * hold the shared decade.mp3 item.
     */
    public static final int[] titleIds = {
            2131886136,
            2131886118,
            2131886111,
            2131886121,
            2131886111,
            2131886122,
            2131886111,
            2131886123,
            2131886111,
            2131886124,
            2131886111,
            2131886112,
            2131886125
    };

    public static final String[] fileNames = {
            "intro.mp3",
            "joy1.mp3",
            "decade.mp3",
            "joy2.mp3",
            "decade.mp3",
            "joy3.mp3",
            "decade.mp3",
            "joy4.mp3",
            "decade.mp3",
            "joy5.mp3",
            "decade.mp3",
            "end.mp3",
            "litany.mp3"
    };

    /**
     * Uses the same indexing as fileNames: joy1.mp3 has 17, and each decade.mp3 slot has 198.
     * Every array must keep thirteen entries in the same order.
     */
    public static final int[] durations = {
            174,
            17,
            198,
            17,
            198,
            20,
            198,
            16,
            198,
            22,
            198,
            72,
            282
    };

    // Per-item icons
    public static final int[] iconIds = {
            2131165308,
            2131165410,
            2131165410,
            2131165411,
            2131165411,
            2131165412,
            2131165412,
            2131165413,
            2131165413,
            2131165414,
            2131165414,
            2131165308,
            2131165308
    };

    // Metadata keyed by media ID
    public static final TreeMap tracks = new TreeMap<>();
    /**
     * Values must be Number instances, because decodeArt unboxes them through Number.intValue.
     */
    public static final HashMap resourceIdsByMediaId = new HashMap<>();
    public static final HashMap mediaIdIndex = new HashMap<>();

    /** The set's metadata by media ID, as MusicService serves it. */
    public static TreeMap<String, MediaMetadataCompat> getTracks() {
        // Returns the shared map itself, not a copy.
        return tracks;
    }


    public static final Bitmap decodeArt(Context context, String mediaId) {
        Resources resources = context.getResources();
        HashMap resourceIds = resourceIdsByMediaId;
        // An unknown media ID skips the unboxing and falls back to resource ID 0.
        int iconId = resourceIds.containsKey(mediaId) ? ((Number)resourceIds.get(mediaId)).intValue() : 0;
        Bitmap bitmap = BitmapFactory.decodeResource(resources, iconId);
        return bitmap;
    }

    /**
     * Builds one MediaItem per stored metadata, in the TreeMap's key order. An empty map yields an
     * empty list.
     */
    public static final ArrayList<MediaBrowserCompat.MediaItem> getMediaItems() {
        ArrayList mediaItems = new ArrayList<>();
        Collection values = tracks.values();
        Iterator iterator = values.iterator();

        while(iterator.hasNext()) {
            Object element = iterator.next();
            MediaMetadataCompat metadata = (MediaMetadataCompat)element;
            // Flag 2 is MediaItem.FLAG_PLAYABLE, so clients can play these items but not browse
            // into them.
            MediaBrowserCompat.MediaItem mediaItem = new MediaBrowserCompat.MediaItem(metadata.getDescription(), 2);
            mediaItems.add(mediaItem);
        }

        return mediaItems;
    }

    /**
     * Rebuilds a track's metadata with album art attached, starting from the stored entry. mediaId
     * must be a key of tracks; otherwise metadata is null and the first getString call throws
     * NullPointerException.
     */
    public static final MediaMetadataCompat buildMetadata(Context context, String mediaId) {
        MediaMetadataCompat metadata = (MediaMetadataCompat)tracks.get(mediaId);
        Bitmap bitmap = decodeArt(context, mediaId);
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        // These strings are the MediaMetadataCompat keys for media ID, album, artist, genre and
        // title, spelled out literally.
        String[] keys = {"android.media.metadata.MEDIA_ID", "android.media.metadata.ALBUM", "android.media.metadata.ARTIST", "android.media.metadata.GENRE", "android.media.metadata.TITLE"};
        int i = 0;

        for(int count = keys.length; i < count; ++i) {
            String key = keys[i];
            builder.putString(key, metadata.getString(key));
        }

        // Duration is stored as a long, so it is copied outside the string loop.
        builder.putLong("android.media.metadata.DURATION", metadata.getLong("android.media.metadata.DURATION"));
        // The bitmap comes from decodeArt, which resolves it through resourceIdsByMediaId rather
        // than through tracks.
        builder.putBitmap("android.media.metadata.ALBUM_ART", bitmap);
        MediaMetadataCompat result = builder.build();
        return result;
    }

    // Converts an index to spreadsheet-style letters: 0 -> A, 25 -> Z, 26 -> AA
    public static String toLetters(int index) {
        // The recursion builds the leading letters first: 27 gives toLetters(0) + 'B' = AB, and 52
        // gives toLetters(1) + 'A' = BA. A negative index yields an empty string.
        return index < 0 ? "" : toLetters(index / 26 - 1) + (char)(index % 26 + 65);
    }

}
