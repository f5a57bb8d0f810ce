package app.listeners;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * The file path of a picked image: a file Uri gives its own path, a document Uri of the media
 * documents provider (document id image:<id>) the _data of that row of the media store's images,
 * any other content Uri the _data column that the media store keeps for it (null when the provider
 * has none).
 */
public class FilePathResolver {

    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String selection = null;
        String[] selectionArgs = null;
        if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
            // A media document id reads type:id; image:42, say, becomes the _ID 42 of the images
            // table. Any other type keeps the document Uri itself.
            String[] typeAndId = DocumentsContract.getDocumentId(uri).split(":");
            if ("image".equals(typeAndId[0])) {
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                selection = MediaStore.Images.Media._ID + "=?";
                selectionArgs = new String[]{typeAndId[1]};
            }
        }
        String path = null;
        // Only the _data column of the first row is read; a null cursor or an empty result leaves
        // the path null.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, selection, selectionArgs, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            // Closed on both the found and the empty branch.
            cursor.close();
        }
        return path;
    }
}
